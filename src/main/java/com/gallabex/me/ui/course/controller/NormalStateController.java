/*
 * Media controller for normal learning playback, which plays the video one dialog line at a time.
 * takeOver resets the speed and position offset, swaps the host's player listener for an
 * MPCListenerForLearning, and creates an MPDurationPlaybackControl on the video player. handOver
 * removes that listener and destroys the control. start, playDialog and seekTo all use the
 * control, so they only work between takeOver and handOver.
 */
package com.gallabex.me.ui.course.controller;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.ui.course.LearningActivity;
import com.midetia.utils.NestObjectWithWeakHost;

public class NormalStateController extends NestObjectWithWeakHost<LearningActivity> implements ILearningMediaController {
    /**
     * Created in takeOver and destroyed in handOver; it is null before the first takeOver.
     */
    MPDurationPlaybackControl durationPlaybackControl;

    public NormalStateController(LearningActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        getHost().bindVideoClickEventForLearning();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1.f);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
        // The old listener is removed before the host's field is replaced; otherwise it would stay
        // attached and keep receiving player events.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForLearning(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        durationPlaybackControl = new MPDurationPlaybackControl(getHost().mVideoLoader.getVideoPlayer());
    }

    @Override
    public void handOver() {
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        durationPlaybackControl.destroy();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {

        final DialogItem dialogItem =getHost().getCurDialogItem();
        // When there is no current dialog line, start does nothing.
        if (null != dialogItem) {
            final long curPos = getHost().mVideoLoader.getVideoPlayer().getCurrentPosition();
            // Plain resume happens only when the control's end position is positive and the player
            // is strictly inside the current line's range; otherwise the line replays from its
            // start. For example, with a line from 1000 to 4000 ms, position 2500 resumes, while
            // position 1000 or 4000 replays.
            if (durationPlaybackControl.getEndPosition() > 0
                    && curPos < dialogItem.time_end
                    && curPos > dialogItem.time_begin
                    ) {
                getHost().mVideoLoader.getVideoPlayer().start();
            } else {
                playDialog(dialogItem);
            }
        }
    }

    public void playDialog(final DialogItem dialogItem)
    {
        final long beginPos = dialogItem.time_begin ;
        long endPos = dialogItem.time_end ;
        // The end position is reset to 0 before the control plays the range from time_begin to
        // time_end.
        durationPlaybackControl.setEndPosition(0);
        durationPlaybackControl.start(beginPos, endPos, null, null
        );
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
    }

    @Override
    public void release() {
        // The background audio player is released too when present; each player is null-checked
        // first.
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null)
            getHost().mVideoLoader.getBgAudioMediaPlayer().release();

    }

    public void seekTo(final int pos, final Runnable onComplete) {
        durationPlaybackControl.seekTo(pos, onComplete);
    }
}
