/*
 * Stand-in for the unpublished com.lsjwzh exoplayercompat library: the player interface the app
 * codes against, with its listener list. sysMediaPlayerInstance() gives a player built on
 * android.media.MediaPlayer.
 */
package com.lsjwzh.media.exoplayercompat;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaPlayerCompat {

    public interface EventListener {
        void onStart();

        void onPlayComplete();

        void onRelease();

        void onStop();

        void onPause();

        void onReset();

        void onSeekComplete(long positionAfterSeek);

        void onBuffering(int loadedPercentage);

        void onPositionUpdate(long position, long duration);

        void onVideoSizeChanged(int width, int height);

        void onError(Exception e);

        void onPrepared();

        void onVolumeChanged(float newV1, float newV2);
    }

    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();

    /** A new player on the system media framework. */
    public static MediaPlayerCompat sysMediaPlayerInstance() {
        return new SysMediaPlayer();
    }

    public void addListener(EventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    /** Safe to iterate while listeners are added or removed. */
    public List<EventListener> getListeners() {
        return mListeners;
    }

    public abstract void setDataSource(Context context, String url);

    public abstract void setDisplay(SurfaceHolder sh);

    public abstract void prepare();

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract boolean isPrepared();

    public abstract void reset();

    public abstract void release();

    public abstract boolean isReleased();

    public abstract void setAudioStreamType(int streamType);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void seekTo(long position);

    public abstract void setPlaybackSpeed(float playbackSpeed);
}
