/*
 * Runs normal playback on the exercise screen, without a play-all mode. takeOver resets the
 * player's speed to 1.0 and its offset to 0, swaps in a new MPCListener4Exercise and creates the
 * MPDurationPlaybackControl. That control must exist before start, playDialog, seekTo or handOver
 * are called. start plays only the current dialog's time range through that control. handOver
 * removes the listener and destroys the control, and release frees both the video player and the
 * background-audio player.
 */
package com.gallabex.me.ui.study4learn.controller;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.ui.study4learn.activity.ExerciseActivity;
import com.midetia.utils.NestObjectWithWeakHost;

/**
 * 普通播放逻辑
 */
public class NormalStateController4Exercise extends NestObjectWithWeakHost<ExerciseActivity> implements ILearningMediaController {

    MPDurationPlaybackControl durationPlaybackControl;

    public NormalStateController4Exercise(ExerciseActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        getHost().bindVideoClickEventForLearning();

        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1.0f);
        // With the offset at 0, the position shown by MPCListener4Exercise equals the player's raw
        // position.
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
        // The old listener is detached before the field is reassigned, so that only the new
        // listener receives player events.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListener4Exercise(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);

        durationPlaybackControl = new MPDurationPlaybackControl(getHost().mVideoLoader.getVideoPlayer());
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        DialogItem dialogItem = getHost().getCurDialogItem();
        // No dialog means start does nothing.
        if (dialogItem != null) {
            getHost().mVideoLoader.getVideoPlayer().getCurrentPosition();
            playDialog(dialogItem);
        }
    }

    public void playDialog(final DialogItem dialogItem) {
        // The dialog's begin and end times are passed as the range to play; for example, 4000 and
        // 9000 play from 4000 to 9000.
        long begin = dialogItem.time_begin;
        long end = dialogItem.time_end;

        durationPlaybackControl.setEndPosition(0);
        durationPlaybackControl.start(begin, end,null,null);
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
    }

    @Override
    public void release() {
        // The null checks skip any player the loader does not return.
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().release();
        }
    }

    @Override
    public void handOver() {
        // Must follow takeOver, which created both the listener registration and the control that
        // is destroyed here.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        durationPlaybackControl.destroy();
    }

    public void seekTo(int realProgress ,Runnable runnable) {
        // The runnable is passed through to the range control's seekTo unchanged.
        durationPlaybackControl.seekTo(realProgress,runnable);
    }
}
