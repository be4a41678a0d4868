/*
 * Runs normal learning playback on the audio study screen. takeOver resets the player's speed to
 * 1.0 and its offset to 0, and replaces the screen's listener with a new MPCListenerForLearning.
 * It also creates the MPDurationPlaybackControl that playDialog and seekTo use. takeOver must run
 * before start, playDialog, seekTo or handOver, because that control field is null until it does.
 * start plays the current dialog's time range, or the whole media when isPlayAll is set. handOver
 * removes the listener and destroys the range control.
 */
package com.gallabex.me.ui.study4learn.controller;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.midetia.utils.NestObjectWithWeakHost;

/**
 * 普通播放逻辑
 * 1.点击播放按钮
 * 2.连播
 */
public class NormalStateController extends NestObjectWithWeakHost<StudyAudioActivity> implements ILearningMediaController {

    /**
     * When true, playDialog ignores the dialog's times and plays from 0 to the loader's real
     * duration.
     */
    public boolean isPlayAll;
    MPDurationPlaybackControl durationPlaybackControl;

    public NormalStateController(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {

        getHost().bindVideoClickEventForLearning();

        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1.0f);
        // A zero offset means the listener's position plus offset equals the raw player position.
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
        // The old listener is removed before the field is replaced; otherwise it would stay
        // registered and keep receiving events next to the new one.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForLearning(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);

        durationPlaybackControl = new MPDurationPlaybackControl(getHost().mVideoLoader.getVideoPlayer());
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        //获得当前dialog
        DialogItem dialogItem = getHost().getCurDialogItem();
        // With no current dialog, nothing is played.
        if (dialogItem != null) {
            getHost().mVideoLoader.getVideoPlayer().getCurrentPosition();
            playDialog(dialogItem);
        }
    }

    public void playDialog(final DialogItem dialogItem) {
        if (isPlayAll){
            durationPlaybackControl.setEndPosition(0);
            // Play-all passes null for both trailing arguments, the same as the single-dialog
            // path.
            durationPlaybackControl.start(0, getHost().mVideoLoader.getRealDuration(),null,null);
            return;
        }

        // For example, a dialog with time_begin 12000 and time_end 15500 plays the range 12000 to
        // 15500.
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
        // Each player is released only if the loader returns one, so a missing background player
        // is skipped.
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().release();
        }
    }

    @Override
    public void handOver() {
        // Removes whichever listener the field holds, normally the one takeOver installed.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        durationPlaybackControl.destroy();
    }

    /**
     * Delegates to the range control and passes the runnable through unchanged.
     */
    public void seekTo(int realProgress ,Runnable runnable) {
        durationPlaybackControl.seekTo(realProgress,runnable);
    }
}
