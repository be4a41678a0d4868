/*
 * Plays a wrapped player over a start-to-end range and fires callbacks when playback starts, the
 * end is reached, a seek finishes or a pause occurs. The constructor registers this object as an
 * event listener on the player. start() seeks to the start position, and onSeekComplete then
 * starts playback. onPositionUpdate pauses the player once the position reaches the end and runs
 * the completion callback. The "once" runnables are nulled after they run, while the persistent
 * start and pause callbacks stay until cancel() or a release event clears them.
 */
package com.gallabex.me.media;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;

/**
 * MediaPlayerCompat时长控制器
 */
public class MPDurationPlaybackControl implements MediaPlayerCompat.EventListener {

    /**
     * -1 means no timed start is pending. onSeekComplete starts playback only while this is zero
     * or more, and seekTo and cancel set it back to -1.
     */
    long mStartPosition = -1;
    /**
     * A value of 0 or less disables the end check in onPositionUpdate, which sets it to 0 after it
     * fires so that the check fires once.
     */
    long mEndPosition;
    Runnable mOnPlayStartOnce;
    Runnable mOnPlayCompleteOnce;
    Runnable mOnSeekCompleteOnce;
    Runnable mOnPauseCallback;
    Runnable mOnPauseOnce;
    MediaPlayerCompat mMediaPlayer;
    private Runnable mOnStartCallback;
    private OnSeekCallback mOnSeekCallback;

    /**
     * Registers as a listener through the other constructor first, then marks the player as not a
     * live stream.
     */
    public MPDurationPlaybackControl(CommonMediaPlayerImpl mediaPlayerCompat) {
        this((MediaPlayerCompat) mediaPlayerCompat);
        mediaPlayerCompat.setLiveStream(false);
    }

    /** A player of any kind; only the ijkplayer one plays at another speed with an offset. */
    public MPDurationPlaybackControl(MediaPlayerCompat mediaPlayerCompat) {
        if (mediaPlayerCompat == null) {
            throw new IllegalArgumentException();
        }
        mMediaPlayer = mediaPlayerCompat;
        mediaPlayerCompat.addListener(this);
    }

    // 定时开始播放
    public void start(long startPosition, long endPosition, Runnable onPlayStartOnce,
                      Runnable onPlayCompeteOnce) {
        mStartPosition = startPosition;
        mEndPosition = endPosition;
        mOnPlayStartOnce = onPlayStartOnce;
        mOnPlayCompleteOnce = onPlayCompeteOnce;
        // When the player is already at the start position no seek is issued and playback starts
        // directly; otherwise it begins in onSeekComplete, because mStartPosition is now
        // non-negative.
        if (startPosition == mMediaPlayer.getCurrentPosition()) {
            mMediaPlayer.start();
        } else {
            mMediaPlayer.seekTo(startPosition);

            if (mOnSeekCallback != null) {
                mOnSeekCallback.onSeek(startPosition);
            }
        }

    }

    public void seekTo(long position, Runnable onSeekComplete) {
        // Setting -1 stops onSeekComplete from starting playback after this plain seek.
        mStartPosition = -1L;
        mOnSeekCompleteOnce = onSeekComplete;
        mMediaPlayer.seekTo(position);

        if (mOnSeekCallback != null) {
            mOnSeekCallback.onSeek(position);
        }
    }


    @Override
    public void onStart() {
        // The runnable is nulled after it runs, so later start events reach only the persistent
        // start callback.
        if (mOnPlayStartOnce != null) {
            mOnPlayStartOnce.run();
            mOnPlayStartOnce = null;
        }

        if (mOnStartCallback != null) {
            mOnStartCallback.run();
        }
    }

    @Override
    public void onRelease() {
        // Clears the callbacks on release, but leaves the pause-once runnable, the seek callback
        // and both positions as they are.
        mOnPlayStartOnce = null;
        mOnPlayCompleteOnce = null;
        mOnSeekCompleteOnce = null;
        mOnPauseCallback = null;
        mOnStartCallback = null;
    }

    @Override
    public void onPlayComplete() {
        if (mOnPlayCompleteOnce != null) {
            mOnPlayCompleteOnce.run();
            mOnPlayCompleteOnce = null;
        }
    }

    @Override
    public void onSeekComplete(long positionAfterSeek) {
        // start() leaves a non-negative value here, so the seek it began resumes playback at this
        // point.
        if (mStartPosition >= 0) {
            mMediaPlayer.start();
        }

        if (mOnSeekCompleteOnce != null) {
            mOnSeekCompleteOnce.run();
            mOnSeekCompleteOnce = null;
        }
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
        long playbackPosition = position;

        // At a speed other than 1, the reported position is shifted by the player's offset minus
        // the segment length times the speed. For example, position 5000, offset 2000, start 1000,
        // end 4000 and speed 2 give 5000 + 2000 - 3000*2 = 1000, which is below 4000, so playback
        // goes on.
        if (mMediaPlayer instanceof CommonMediaPlayerImpl && ((CommonMediaPlayerImpl) mMediaPlayer).getSpeed() != 1) {
            CommonMediaPlayerImpl player = (CommonMediaPlayerImpl) mMediaPlayer;
            playbackPosition = (long) (position + player.getPositionOffset() - (mEndPosition - mStartPosition) * player.getSpeed());
        }

        // Zeroing mEndPosition after pausing makes this trigger fire once. The completion runnable
        // is also nulled, so a later onPlayComplete does not run it again.
        if (playbackPosition >= mEndPosition && mEndPosition > 0) {
            mMediaPlayer.pause();
            mEndPosition = 0L;

            if (mOnPlayCompleteOnce != null) {
                mOnPlayCompleteOnce.run();
                mOnPlayCompleteOnce = null;
            }
        }
    }

    @Override
    public void onPause() {
        if (mOnPauseCallback != null) {
            mOnPauseCallback.run();
        }
        // The field is cleared before the runnable runs, so a runnable that registers a new
        // once-listener keeps it for the next pause.
        if (mOnPauseOnce != null) {
            Runnable once = mOnPauseOnce;
            mOnPauseOnce = null;
            once.run();
        }
    }

    @Override
    public void onStop() {}

    @Override
    public void onReset() {}

    @Override
    public void onError(Exception e) {}

    @Override
    public void onBuffering(int loadedPercentage) {}

    @Override
    public void onPrepared() {}

    @Override
    public void onVolumeChanged(float newV1, float newV2) {}

    @Override
    public void onVideoSizeChanged(int width, int height) {}

    public void setEndPosition(long endPosition) {
        mEndPosition = endPosition;
    }

    public long getEndPosition() {
        return mEndPosition;
    }

    /**
     * Resets both positions and most callbacks, but keeps the pause-once runnable, the seek
     * callback and the listener registration; only destroy() removes the listener.
     */
    public void cancel() {
        mStartPosition = -1;
        mEndPosition = 0;
        mOnPlayStartOnce = null;
        mOnPlayCompleteOnce = null;
        mOnSeekCompleteOnce = null;
        mOnPauseCallback = null;
        mOnStartCallback = null;
    }

    public void destroy() {
        if(mMediaPlayer != null) {
            mMediaPlayer.removeListener(this);
        }
    }


    public void setOnPauseCallback(Runnable pRunnable) {
        mOnPauseCallback = pRunnable;
    }

    /** Runs at the next pause only. */
    public void addPauseListenerOnce(Runnable pRunnable) {
        // A second call before any pause replaces the first runnable.
        mOnPauseOnce = pRunnable;
    }


    public void setOnStartCallback(Runnable pRunnable) {
        mOnStartCallback = pRunnable;
    }

    public void setOnSeekCallback(OnSeekCallback pOnSeekCallback) {
        mOnSeekCallback = pOnSeekCallback;
    }

    public interface OnSeekCallback {
        void onSeek(long targetTime);
    }

}
