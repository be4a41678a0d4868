/*
 * Abstract base for a course media controller. Subclasses load a Section and implement play,
 * dialog playback, pause and release, while this class holds the shared player, surface, default
 * video size and event receivers. Receivers are recorded in a list and are also registered on the
 * player's event bus when a player already exists. The total duration is summed over the section's
 * movie clips on first request and then cached.
 */
package com.gallabex.me.media;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class CourseMediaControllerBase {

    MEMediaPlayer mediaPlayer;

    public abstract void loadSection(Section section);

    Section section;
    MovieClip currentMovieClip;
    private OnMovieClipChangeListener onMovieClipChangeListener;

    public OnMovieClipChangeListener getOnMovieClipChangeListener() {

        return onMovieClipChangeListener;
    }

    public void setOnMovieClipChangeListener(OnMovieClipChangeListener onMovieClipChangeListener) {
        this.onMovieClipChangeListener = onMovieClipChangeListener;
    }

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder = null;

    public static interface OnMovieClipChangeListener {
        public void onMovieClipChange();
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }

    /**
     * The defaults of 800 by 450 give a 16:9 ratio until a setter changes them.
     */
    private int mVideoWidth = 800;
    private int mVideoHeight = 450;

    public abstract void play(boolean withAnimation);

    public abstract void playDialog(DialogItem dialogItem, Runnable onEndRunnable, Runnable onPlayRunnable);

    public abstract void pause();

    public abstract void release();

    /**
     * Holds every receiver passed to registerEventListener, of any type, whether or not a player
     * existed at the time.
     */
    List<Object> listeners = new ArrayList<>();

    /**
     * A value of -1 means not yet computed, and any value of 0 or more is returned as cached.
     */
    private int duration = -1;

    /**
     * The sum is computed on the first call only, so section must be set by then, and later
     * changes to the section are not seen. For example, clips whose last dialogs end at 12000 and
     * 8000 give 20000.
     */
    public long getDuration() {
        if (duration < 0) {
            duration = 0;
            for (MovieClip movieClip : section.getMovieClips().getList()) {
                duration += getDurationOfMovieClip(movieClip);
            }
        }
        return duration;
    }

    /**
     * A clip's length is taken as the real end time of its last dialog, cast to int. A null clip,
     * or a clip with no dialogs, counts as 0.
     */
    public int getDurationOfMovieClip(MovieClip movieClip) {
        if (movieClip == null) {
            return 0;
        }
        List<DialogItem> dialogItemList = movieClip.getDialogList().getList();
        if (dialogItemList.size() > 0) {
            DialogItem lastDialogItem = dialogItemList.get(dialogItemList.size() - 1);
            return (int) lastDialogItem.getRealEndTimeInMovieClip();
        } else {
            return 0;
        }
    }

    void registerEventListener(Object receiver) {
        listeners.add(receiver);
        // Without a player, the receiver is only kept in the list and is not registered on any bus
        // here.
        if (mediaPlayer != null) {
            mediaPlayer.getEventBus().register(receiver);
        }
    }

    void unregisterEventListener(Object receiver) {
        listeners.remove(receiver);
        if (mediaPlayer != null) {
            mediaPlayer.getEventBus().unregister(receiver);
        }
    }

    /**
     * An IllegalStateException from the player is printed and reported as not playing, and so is a
     * missing player.
     */
    public boolean isPlaying() {
        boolean b = false;
        try {
            if (mediaPlayer != null) {
                b = mediaPlayer.isPlaying();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return b;

    }
}
