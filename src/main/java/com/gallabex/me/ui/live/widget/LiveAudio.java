/*
 * Plays one audio file through a CustomAudioPlayer and mirrors playback on a DonutProgress ring,
 * for the item at a caller-given position. setMediaPath records the path and resets the saved
 * position when the path changes. startPlay stops the player, sets the source and plays with a
 * listener that seeks to the saved position once prepared. Completion and stop hide the ring and
 * call OnStop. isPlay moves through NONE while starting, PLAY on start and STOP on release or
 * pause, while isPause follows the pause callbacks. stopPlay drops the player, and since only the
 * constructor creates one, startPlay on the same instance afterwards returns early.
 */
package com.gallabex.me.ui.live.widget;

import android.content.Context;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.CustomAudioPlayer;

public class LiveAudio {
    private CustomAudioPlayer audioPlayer;
    public int isPlay = STOP; //1.播放 2.停止 3.未设置播放器
    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int NONE = 3;
    public boolean isPause = false;
    private DonutProgress mDonutProgress;
    private Context context;
    /**
     * Caller-given index, returned unchanged by getPosition.
     */
    public int position = 0;
    /**
     * Position in milliseconds that onPrepared seeks to; kept by pausePlay and seekTo, zeroed by a
     * new path or stopPlay.
     */
    private long progress;
    private String mediaPath;
    /**
     * May be null; every call site checks before use.
     */
    public EventListener OnAudioEvent;

    public interface EventListener {
        void OnStop();

        void OnPrepared();
    }


    public LiveAudio(Context context, DonutProgress donutProgress, int position) {
        this.context = context;
        this.mDonutProgress = donutProgress;
        this.position = position;
        init();
    }

    private synchronized void init() {
        setAudioPlayer(new CustomAudioPlayer(this.context));
    }

    private void setAudioPlayer(CustomAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }


    /**
     * Returns true when the path is new or changed, zeroing the saved position. Returns false for
     * the same path, keeps the position and stops the inner player. Example: "a", then "b", gives
     * true twice; "b" again gives false.
     */
    public boolean setMediaPath(String mediaPath) {
        if (this.mediaPath == null) {
            this.mediaPath = mediaPath;
            this.progress = 0;
            return true;
        }
        if (!this.mediaPath.equals(mediaPath)) {
            this.mediaPath = mediaPath;
            this.progress = 0;
            return true;
        } else {
            this.mediaPath = mediaPath;
            if (this.audioPlayer != null && this.audioPlayer.getMediaPlayerCompat() != null) {
                this.audioPlayer.getMediaPlayerCompat().stop();
            }
            return false;
        }
    }

    //点击进度条 暂停或播放处理
    public void seekTo(long progress) {
        // Stored as well, so a later onPrepared seeks to the same spot.
        this.progress = progress;
        if (this.audioPlayer != null && this.audioPlayer.getMediaPlayerCompat() != null) {
            this.audioPlayer.getMediaPlayerCompat().seekTo(progress);
        }
        mDonutProgress.setProgress((int) progress);
    }

    public String getMediaPath() {
        return mediaPath;
    }

    //获取当前播放进度
    public long getProgress() {
        // Returns 0 when there is no player or inner player, whatever position was saved.
        if (this.audioPlayer != null && this.audioPlayer.getMediaPlayerCompat() != null) {
            return this.audioPlayer.getMediaPlayerCompat().getCurrentPosition();
        }
        return 0;
    }


    //更换进度显示控件
    public void setDonutProgress(DonutProgress donutProgress) {
        mDonutProgress = donutProgress;
    }

    //继续播放
    public void resumePlay() {
        // Restarts the current player without setting a source or preparing again.
        this.audioPlayer.start();
    }

    public void startPlay() {
        if (getMediaPath() == null || getMediaPath().equals("")) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
            return;
        }
        if (this.audioPlayer == null) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
            return;
        }
        // Stays NONE until the onStart callback sets PLAY.
        isPlay = NONE;
        this.audioPlayer.stop();
        setDonutProgress(this.mDonutProgress);
        // The path is unchanged here, so this takes the same-path branch: the saved position is
        // kept and the inner player is stopped.
        setMediaPath(getMediaPath());
        audioPlayer.setDataSourse(getMediaPath());
        audioPlayer.play(new MediaPlayerCompat.EventListener() {
            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onStart() {
                isPlay = PLAY;
                isPause = false;
            }

            @Override
            public void onPlayComplete() {
                // stopPlay also releases the player reference, so this instance cannot play again.
                mDonutProgress.setProgress(0);
                mDonutProgress.setAlpha(0f);
                stopPlay();
                if (OnAudioEvent != null) {
                    OnAudioEvent.OnStop();
                }
                isPause = false;
            }

            @Override
            public void onPause() {
                isPause = true;
            }

            @Override
            public void onStop() {
                mDonutProgress.setAlpha(0f);
                if (OnAudioEvent != null) {
                    OnAudioEvent.OnStop();
                }
                isPause = false;
            }

            @Override
            public void onRelease() {
                isPlay = STOP;
            }

            @Override
            public void onSeekComplete(long positionAfterSeek) {

            }

            @Override
            public void onPositionUpdate(long currentTimeMillis, long durationMills) {
                // Millisecond values are cast to int, so the ring's max is the duration in
                // milliseconds.
                mDonutProgress.setMax((int) durationMills);
                mDonutProgress.setProgress((int) currentTimeMillis);
            }

            @Override
            public void onVolumeChanged(float oldVolume, float newVolume) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onError(Exception e) {
                // Resets the inner player and clears the ring; isPlay is left as it was.
                audioPlayer.getMediaPlayerCompat().reset();
                mDonutProgress.setProgress(0);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onPrepared() {
                mDonutProgress.setAlpha(1f);
                // Resumes at the saved position, so pausing at 15000 ms and calling startPlay
                // again restarts at 15000 ms.
                mDonutProgress.setProgress((int) progress);
                if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
                    audioPlayer.getMediaPlayerCompat().seekTo(progress);
                    audioPlayer.getMediaPlayerCompat().start();
                }
                if (OnAudioEvent != null) {
                    OnAudioEvent.OnPrepared();
                }
            }
        });
    }

    public int getPosition() {
        return position;
    }

    public boolean isPause() {
        return isPause;
    }

    //暂停播放
    public void pausePlay() {
        if (this.audioPlayer != null && this.audioPlayer.getMediaPlayerCompat() != null) {
            // Read before pausing so the position saved is the one at the moment of the pause.
            progress = getProgress();
            this.audioPlayer.pause();
            isPlay = STOP;
            isPause = true;
        }
    }

    //停止播放
    public void stopPlay() {
        progress = 0;
        if (mDonutProgress != null) {
            mDonutProgress.setProgress(0);
        }
        // STOP only when a player exists without an inner player; otherwise, including when the
        // player is already null, NONE.
        if (this.audioPlayer != null && this.audioPlayer.getMediaPlayerCompat() == null) {
            isPlay = STOP;
        } else {
            isPlay = NONE;
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.stop();
            this.audioPlayer = null;
        }
        isPause = false;
    }

    public void setOnAudioEventListener(EventListener OnAudioEvent) {
        this.OnAudioEvent = OnAudioEvent;
    }

}
