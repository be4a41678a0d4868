package com.gallabex.me.ui.study4audio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.media.TestDevice;
import com.gallabex.me.ui.card.audio.AudioLessonItemCard;
import com.gallabex.me.ui.card.audio.DownStateView;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;
import com.gallabex.me.ui.study4learn.Learner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void aCoursesAudioLessonsPlayOneAfterAnother() {
        AppDriver app = playOrderingCoffee();
        assertTrue(app.on(PlayActivity.class));
        assertEquals("Ordering Coffee", PlayTools.getPlayService().getPlayingMusic().name);
        assertTrue(PlayTools.getPlayService().isPlaying());

        app.click("action_next_audio");
        app.waitFor(1000);
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
        assertEquals("Asking for Directions", ((TextView) app.find("title")).getText().toString());
    }

    /** The player reads the next lesson's length from its audio file (9 s, as the lesson gives it), and its time moves on. */
    @Test
    public void aLessonsAudioLastsAsLongAsTheLessonSaysAndItsTimeMoves() {
        AppDriver app = playOrderingCoffee();
        TestDevice.mediaFramework();
        app.click("action_next_audio");
        assertTrue(app.until(() -> "00:09".equals(app.text("time_length"))));
        assertTrue(app.until(() -> "00:05".equals(app.text("time_position"))));
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
    }

    @Test
    public void theModeButtonSwitchesRepeatAndTheListPlaysTheLessonTapped() {
        AppDriver app = playOrderingCoffee();
        PlayActivity play = (PlayActivity) app.top();
        app.click("action_mode_wrapper");
        assertEquals(PlayModeEnum.SINGLE, AppConfig.getPlayMode());
        assertEquals("单曲循环", ((TextView) app.find("action_mode_text")).getText().toString());

        app.click("action_list_wrapper");
        app.waitFor(500);
        View dialog = null;
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayListFragmentDialog) {
                dialog = f.getView();
            }
        }
        assertNotNull(find(dialog, "Ordering Coffee"));
        // the lesson tapped in the list is short, and plays again when it ends
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        click(find(dialog, "Asking for Directions"));
        app.waitFor(2000);
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
        assertTrue(PlayTools.getPlayService().isPlaying());

        // back to the whole list: when the short one ends, the next lesson (a long one) comes
        app.back();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        app.click("action_mode_wrapper");
        assertEquals(PlayModeEnum.LOOP, AppConfig.getPlayMode());
        assertEquals("列表播放", ((TextView) app.find("action_mode_text")).getText().toString());
        app.waitFor(1500);
        assertEquals("Ordering Coffee", PlayTools.getPlayService().getPlayingMusic().name);
    }

    @Test
    public void theDownloadButtonKeepsTheLessonsAudioOnThePhone() {
        AppDriver app = playOrderingCoffee();
        LessonAudio audio = PlayTools.getPlayService().getPlayingMusic();
        assertEquals(0, DownUtils.getProgress(audio));
        app.click("down_state");
        app.waitFor(3000);
        assertEquals(100, DownUtils.getProgress(audio));
        assertTrue(new java.io.File(DownUtils.getAudioPath(audio)).isFile());
    }

    @Test
    public void theHeadsetsNextKeySkipsAndPullingItOutPauses() {
        AppDriver app = playOrderingCoffee();
        PlayActivity play = (PlayActivity) app.top();
        Application phone = RuntimeEnvironment.getApplication();
        // the system hands the media keys to the receiver the player registered with AudioManager
        ComponentName keys = ReflectionHelpers.getField(play, "mRemoteReceiver");
        phone.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(keys)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        app.until(() -> runStartedCommands() && PlayTools.getPlayService().isPlaying()
                && "Asking for Directions".equals(PlayTools.getPlayService().getPlayingMusic().name));
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
        assertTrue(PlayTools.getPlayService().isPlaying());

        phone.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        app.until(() -> runStartedCommands() && !PlayTools.getPlayService().isPlaying());
        assertFalse(PlayTools.getPlayService().isPlaying());
    }

    @Test
    public void theListTurnedRoundStillGoesOnToTheNextLesson() {
        AppDriver app = playOrderingCoffee();
        app.click("action_list_wrapper");
        app.waitFor(500);
        // 倒序: the list reads Asking for Directions, Ordering Coffee (the one playing, now last)
        app.click("sort_wrapper");
        app.click("close");
        app.click("action_next_audio");
        app.waitFor(1000);
        assertEquals("Asking for Directions", PlayTools.getPlayService().getPlayingMusic().name);
    }

    @Test
    public void aPausedLessonShowsWhereItStoppedWhenThePlayerIsOpenedAgain() {
        AppDriver app = playOrderingCoffee();
        app.waitFor(3000);
        app.click("action_audio_play");
        assertFalse(PlayTools.getPlayService().isPlaying());
        app.back();
        app.until(() -> app.top() instanceof LessonListActivity_9_3);
        // the course page's playing mark opens the player again
        app.click("beat_view");
        app.until(() -> app.top() instanceof PlayActivity && "Ordering Coffee".equals(app.text("title")));
        // where it stopped, seconds in (the screen's last tick before the pause may lag the player by one)
        assertNotEquals("00:00", app.text("time_position"));
        assertFalse(app.find("action_audio_play").isSelected());
    }

    @Test
    public void theLessonOfTheAudioOpensFromThePlayer() {
        AppDriver app = playOrderingCoffee();
        app.click("查看详情");
        assertTrue(app.on(LessonDetailActivity.class));
        app.find("How to order a drink politely.");
    }

    /** The share link of the lesson playing names the lesson and the sharer, not the sharer's sign-in token. */
    @Test
    public void aSharedLessonsLinkCarriesNoSignInToken() {
        AppDriver app = playOrderingCoffee();
        NewShareFragment share = ReflectionHelpers.getField(app.top(), "shareFragment");
        app.click("moli_menu");
        app.until(() -> ReflectionHelpers.getField(share, "commonShareParams") != null);
        String link = ((CommonShareParamsEx) ReflectionHelpers.getField(share, "commonShareParams")).getShare_url();
        assertTrue(link, link.contains("section_id="));
        assertFalse(link, link.contains("token="));
    }

    /** The audio page turned round (倒序), then Ordering Coffee downloaded from the player: the other row stays undownloaded. */
    @Test
    public void aLessonDownloadedAfterTheListIsTurnedRoundShowsOnItsOwnRow() {
        Learner.signUp();
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.click("Everyday English Conversations");
        app.until(() -> app.top() instanceof LessonListActivity_9_3 && app.shows("audio_wrapper"));
        app.click("audio_wrapper");
        app.until(() -> audioRow(app, "Ordering Coffee") != null);
        app.click("audio_sort_wrapper");
        app.waitFor(1000);
        click(audioRow(app, "Ordering Coffee"));
        app.until(() -> app.top() instanceof PlayActivity && "Ordering Coffee".equals(app.text("title")));
        app.click("down_state");
        app.waitFor(3000);
        app.back();
        app.until(() -> app.top() instanceof LessonListActivity_9_3);
        app.waitFor(1000);
        View row = audioRow(app, "Asking for Directions");
        while (!(row instanceof AudioLessonItemCard)) {
            row = (View) row.getParent();
        }
        int shown = ((DownStateView) ReflectionHelpers.getField(row, "mDownState")).getType();
        Aria.download(app.top()).removeAllTask(true); // the other cases start with nothing downloaded
        assertEquals(DownStateView.INIT_STATE, shown);
    }

    /**
     * A new learner: 全部课程 → the course → its audio page → "Ordering Coffee", playing and shown. Each
     * lesson's audio lasts a minute, so none ends while the test looks at it.
     */
    private static AppDriver playOrderingCoffee() {
        Learner.signUp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver app = Learner.open();
        app.click("全部课程");
        app.click("Everyday English Conversations");
        app.until(() -> app.top() instanceof LessonListActivity_9_3 && app.shows("audio_wrapper"));
        app.click("audio_wrapper");
        app.until(() -> audioRow(app, "Ordering Coffee") != null);
        click(audioRow(app, "Ordering Coffee"));
        // the player screen takes the playing lesson half a second after it opens, and shows its name
        app.until(() -> app.top() instanceof PlayActivity && PlayTools.getPlayService().isPlaying()
                && "Ordering Coffee".equals(app.text("title")));
        return app;
    }

    /** As the system does with startService: the commands sent so far go to the running PlayService. */
    private static boolean runStartedCommands() {
        Intent command;
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            PlayTools.getPlayService().onStartCommand(command, 0, 1);
        }
        return true;
    }

    /** The row of the lesson list's audio page that shows name, else null. */
    private static View audioRow(AppDriver app, String name) {
        java.util.List<Fragment> fragments = ((LessonListActivity_9_3) app.top()).getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return null; // the support library's answer while the page has no fragment yet
        }
        for (Fragment f : fragments) {
            if (f instanceof AudioFragment && f.getView() != null && find(f.getView(), name) != null) {
                return find(f.getView(), name);
            }
        }
        return null;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void click(View v) {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
