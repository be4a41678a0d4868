/*
 * Stand-in for the unpublished com.lsjwzh exoplayercompat library: MediaPlayerCompat over
 * android.media.MediaPlayer, reporting every state change to the listeners.
 */
package com.lsjwzh.media.exoplayercompat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

class SysMediaPlayer extends MediaPlayerCompat {

    /** Error from the system player, with its what/extra codes. */
    public static class PlayerException extends Exception {
        public final int what;
        public final int extra;

        PlayerException(int what, int extra) {
            super("MediaPlayer error what=" + what + " extra=" + extra);
            this.what = what;
            this.extra = extra;
        }
    }

    private MediaPlayer mPlayer = new MediaPlayer();
    private final MediaMonitor mMonitor = new MediaMonitor();
    private boolean mPrepared;
    private boolean mReleased;

    SysMediaPlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                for (EventListener l : getListeners()) {
                    l.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMonitor.pause();
                for (EventListener l : getListeners()) {
                    l.onPlayComplete();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMonitor.pause();
                notifyError(new PlayerException(what, extra));
                return true;
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (EventListener l : getListeners()) {
                    l.onBuffering(percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (EventListener l : getListeners()) {
                    l.onVideoSizeChanged(width, height);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                long position = getCurrentPosition();
                for (EventListener l : getListeners()) {
                    l.onSeekComplete(position);
                }
            }
        });
        mMonitor.task = new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    long position = getCurrentPosition();
                    long duration = getDuration();
                    for (EventListener l : getListeners()) {
                        l.onPositionUpdate(position, duration);
                    }
                }
            }
        };
    }

    private void notifyError(Exception e) {
        for (EventListener l : getListeners()) {
            l.onError(e);
        }
    }

    @Override
    public void setDataSource(Context context, String url) {
        if (mReleased) {
            return;
        }
        try {
            mPrepared = false;
            mPlayer.setDataSource(url);
        } catch (Exception e) {
            notifyError(e);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (!mReleased) {
            mPlayer.setDisplay(sh);
        }
    }

    @Override
    public void prepare() {
        if (mReleased) {
            return;
        }
        try {
            mPlayer.prepare();
            mPrepared = true;
        } catch (Exception e) {
            notifyError(e);
        }
    }

    @Override
    public void prepareAsync() {
        if (mReleased) {
            return;
        }
        try {
            mPlayer.prepareAsync();
        } catch (Exception e) {
            notifyError(e);
        }
    }

    @Override
    public void start() {
        if (mReleased || !mPrepared) {
            return;
        }
        mPlayer.start();
        mMonitor.start();
        for (EventListener l : getListeners()) {
            l.onStart();
        }
    }

    @Override
    public void stop() {
        if (mReleased || !mPrepared) {
            return;
        }
        mMonitor.pause();
        mPlayer.stop();
        mPrepared = false;
        for (EventListener l : getListeners()) {
            l.onStop();
        }
    }

    @Override
    public void pause() {
        if (mReleased || !mPrepared) {
            return;
        }
        mMonitor.pause();
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        for (EventListener l : getListeners()) {
            l.onPause();
        }
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void reset() {
        if (mReleased) {
            return;
        }
        mMonitor.pause();
        mPlayer.reset();
        mPrepared = false;
        for (EventListener l : getListeners()) {
            l.onReset();
        }
    }

    @Override
    public void release() {
        if (mReleased) {
            return;
        }
        mMonitor.quit();
        mPlayer.release();
        mReleased = true;
        mPrepared = false;
        for (EventListener l : getListeners()) {
            l.onRelease();
        }
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (!mReleased) {
            mPlayer.setAudioStreamType(streamType);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mReleased) {
            return;
        }
        mPlayer.setVolume(leftVolume, rightVolume);
        for (EventListener l : getListeners()) {
            l.onVolumeChanged(leftVolume, rightVolume);
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return !mReleased && mPrepared && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getDuration() {
        return mReleased || !mPrepared ? 0 : mPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mReleased || !mPrepared ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        if (!mReleased && mPrepared) {
            mPlayer.seekTo((int) position);
        }
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        if (mReleased || !mPrepared || Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            PlaybackParams params = mPlayer.getPlaybackParams();
            mPlayer.setPlaybackParams(params.setSpeed(playbackSpeed));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
