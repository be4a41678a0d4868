/*
 * Stores playback preferences in SharedPreferences. Speed and subtitle type go in a per-course
 * file named DATA_KEY_ROOT plus the course id; repeat count and cycle mode go in one shared file
 * named DATA_KEY_ROOT. Each setter writes only when the value differs from the stored one and
 * commits synchronously. The per-course setters then post a change event on that instance's own
 * EventBus, so only subscribers registered on the same PlaySettings object receive it.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallabex.me.core.EventBase;
import com.gallabex.me.core.MEApplication;

import de.greenrobot.event.EventBus;

public class PlaySettings {
    public final static String DATA_KEY_ROOT = "PlaySettings_";
    public final static String DATA_KEY_PLAY_SPEED = "PlaySettings.PlaySpeed";
    public final static String DATA_KEY_PLAY_LRC_TYPE = "PlaySettings.PlayLrcType";
    private final static String DATA_KEY_LEARN_MODE = "PlaySettings.LearnMode";
    public final static String DATA_KEY_REPEAT_COUNT = "PlaySettings.RepeatCount";
    public final static String DATA_KEY_CYCLE_MODE = "PlaySettings.CycleMode";
    public final static String DATA_KEY_LOCK_SENTENCE = "PlaySettings.LockSentence";

    private int courseId;
    private SharedPreferences dataSource;
    /**
     * Each instance has its own bus rather than the default one, so events never cross between
     * instances.
     */
    EventBus eventBus = new EventBus();

    /**
     * Static, so it is opened when the class first loads, and MEApplication.get() must already
     * return the application by then.
     */
    static SharedPreferences globalSettingContainer = MEApplication.get().getSharedPreferences(DATA_KEY_ROOT, Context.MODE_PRIVATE);

    /**
     * Every call builds a new instance with a fresh EventBus. Two callers for the same course
     * share stored data but not change events.
     */
    public static PlaySettings get(int courseId) {
        PlaySettings s = new PlaySettings(courseId);
        return s;
    }

    private PlaySettings(int courseId) {
        // For example, course id 12 reads and writes the file "PlaySettings_12".
        dataSource = MEApplication.get()
                .getSharedPreferences(DATA_KEY_ROOT + courseId, Context.MODE_PRIVATE);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setPlaySpeed(PlaySpeed speed) {
        // Comparing with the stored value skips both the write and the event when nothing changes.
        if (speed != getPlaySpeed()) {
            dataSource.edit().putString(DATA_KEY_PLAY_SPEED + courseId, speed.name()).commit();
            getEventBus()
                    .post(new PlaySettings.PlaySpeedChangedEvent().setArg(speed).setSender(this));
        }
    }

    public PlaySpeed getPlaySpeed() {
        // Falls back to Normal when nothing is stored. valueOf throws IllegalArgumentException if
        // the stored string is not a constant name.
        return PlaySpeed.valueOf(
                dataSource.getString(DATA_KEY_PLAY_SPEED + courseId,
                        PlaySpeed.Normal.name()));
    }

    public PlayLrcType getLrcType() {
        // This key has no course suffix, but it lives in the per-course file, so the subtitle type
        // is still kept per course.
        return PlayLrcType.valueOf(
                dataSource.getString(DATA_KEY_PLAY_LRC_TYPE,
                        PlayLrcType.ZhEng.name()));
    }

    public void setLrcType(PlayLrcType type) {
        if (type != getLrcType()) {
            dataSource.edit().putString(DATA_KEY_PLAY_LRC_TYPE, type.name()).commit();
            getEventBus()
                    .post(new PlaySettings.LrcTypeChangedEvent().setArg(type).setSender(this));
        }
    }

    public static int getRepeatCount() {
        // Returns 4 until a count has been saved.
        return globalSettingContainer.getInt(DATA_KEY_REPEAT_COUNT, 4);
    }

    public static void setRepeatCount(int count) {
        if (count != getRepeatCount()) {
            globalSettingContainer.edit().putInt(DATA_KEY_REPEAT_COUNT, count).commit();
        }
    }

    public static CycleMode getCycleMode() {
        // Returns Single until a mode has been saved.
        return CycleMode.valueOf(globalSettingContainer.getString(DATA_KEY_CYCLE_MODE, CycleMode.Single.name()));
    }

    public static void setCycleMode(CycleMode mode) {
        if (mode != getCycleMode()) {
            globalSettingContainer.edit().putString(DATA_KEY_CYCLE_MODE, mode.name()).commit();
        }
    }

    /**
     * The argument is the new speed and the sender is the PlaySettings instance that changed it.
     */
    public static class PlaySpeedChangedEvent extends EventBase<PlaySettings, PlaySpeed> {
    }

    public static class LrcTypeChangedEvent extends EventBase<PlaySettings, PlayLrcType> {
    }

    /**
     * Values are persisted by name(), so renaming a constant in these enums makes previously
     * stored values fail in valueOf.
     */
    public enum PlaySpeed {
        Normal,
        Slow
    }

    public enum PlayLrcType {
        ZhEng,
        Eng
    }

    public enum CycleMode {
        Single,
        Big
    }
}
