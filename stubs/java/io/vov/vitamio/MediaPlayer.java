/*
 * Stand-in for Vitamio's native player (io.vov.vitamio, not served): the same calls, played by
 * android.media.MediaPlayer.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();

    public MediaPlayer(Context context) {
    }

    /**
     * Only sources the system player can open will play, while Vitamio also takes streams such as
     * RTMP through its own decoders.
     */
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    public void prepare() throws IOException {
        mPlayer.prepare();
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * The system player takes an int of milliseconds, so the long is narrowed here, whereas
     * Vitamio's seekTo keeps the long.
     */
    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Below API 23 the speed is ignored in this stub, whereas Vitamio changes it on any version.
     */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = mPlayer.getPlaybackParams();
            // a player not yet prepared may have no parameters to read
            mPlayer.setPlaybackParams((params == null ? new PlaybackParams() : params).setSpeed(speed));
        }
    }

    public void setOnErrorListener(final OnErrorListener l) {
        mPlayer.setOnErrorListener(l == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        mPlayer.setOnBufferingUpdateListener(l == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                l.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        mPlayer.setOnCompletionListener(l == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        mPlayer.setOnPreparedListener(l == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                l.onPrepared(MediaPlayer.this);
            }
        });
    }

    /**
     * Only the system player's info codes reach l, so Vitamio's own codes, such as its download
     * rate change, never arrive.
     */
    public void setOnInfoListener(final OnInfoListener l) {
        mPlayer.setOnInfoListener(l == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return l.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        mPlayer.setOnSeekCompleteListener(l == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                l.onSeekComplete(MediaPlayer.this);
            }
        });
    }
}
