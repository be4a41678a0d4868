/*
 * Media controller for normal lesson playback that plays one dialog item at a time, or everything
 * from an item to the end when isPlayAll is set. takeOver resets the shared video player's speed
 * and offset, swaps in a LearningMPCListenerForLearning, and creates the
 * MPDurationPlaybackControl. start, playDialog and seekTo use that control, so takeOver must run
 * before them and before handOver.
 */
package com.gallabex.me.ui.learningcontent.controller;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPDurationPlaybackControl;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.midetia.utils.NestObjectWithWeakHost;

public class LearningNormalStateController extends NestObjectWithWeakHost<LearningContent1Activity> implements
        ILearningMediaController {
    /**
     * Created in takeOver and destroyed in handOver; it plays a span of the video between two
     * positions.
     */
    MPDurationPlaybackControl durationPlaybackControl;
    /**
     * Passed as the completion callback only in play-all mode; the callback is null for
     * single-item playback.
     */
    Runnable onPlayCompeteOnce;
    /**
     * When true, playDialog runs from the item's start to the video's real duration instead of
     * stopping at the item's end.
     */
    public boolean isPlayAll;

    public LearningNormalStateController(LearningContent1Activity learningContent1Activity) {
        super(learningContent1Activity);
    }

    public LearningNormalStateController(LearningContent1Activity learningContent1Activity, Runnable onPlayCompeteOnce) {
        super(learningContent1Activity);
        this.onPlayCompeteOnce = onPlayCompeteOnce;
    }

    @Override
    public void takeOver() {
        getHost().bindVideoClickEventForLearning();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1);

        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
        // The previous listener is removed before the new one is registered, so the old state's
        // listener stops receiving events.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new
                LearningMPCListenerForLearning(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        durationPlaybackControl = new MPDurationPlaybackControl(getHost()
                .mVideoLoader.getVideoPlayer());
    }

    @Override
    public void handOver() {
        // Unregisters this state's listener and destroys the duration control; the player itself
        // is left running.
        getHost().mVideoLoader.getVideoPlayer().removeListener
                (getHost().mpcListener);
        durationPlaybackControl.destroy();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        DialogItem dialogItem = getHost().mCurentItem;
        if (dialogItem == null) {
            dialogItem = getHost().getCurDialogItem();
        }
        if (dialogItem != null) {
            long currentPosition = getHost().mVideoLoader.getVideoPlayer().getCurrentPosition();
            if ((durationPlaybackControl.getEndPosition() <= 0 || currentPosition >= dialogItem.time_end || currentPosition <= dialogItem
                    .time_begin)) {
                playDialog(dialogItem);
            } else {
                getHost().mVideoLoader.getVideoPlayer().start();
            }
        }
    }

    /**
     * Single-item mode plays begin to end with no callbacks. Play-all mode plays from begin to the
     * loader's real duration and passes onPlayCompeteOnce.
     */
    public void playDialog(final DialogItem dialogItem) {
        long beginTime = dialogItem.time_begin;
        long endTime = dialogItem.time_end;
        if (!isPlayAll) {
            durationPlaybackControl.setEndPosition(0);
            durationPlaybackControl.start(beginTime, endTime, null, null);
        } else {
            durationPlaybackControl.setEndPosition(0);
            durationPlaybackControl.start(beginTime, getHost().mVideoLoader.getRealDuration(), null, onPlayCompeteOnce);
        }
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
    }

    @Override
    public void release() {
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        if (getHost().mVideoLoader.getBgAudioMediaPlayer() != null) {
            getHost().mVideoLoader.getBgAudioMediaPlayer().release();
        }
    }

    /**
     * Delegates to the duration control, which calls onSeekComplete when the seek finishes.
     */
    public void seekTo(final int timePosition, final Runnable onSeekComplete) {
        durationPlaybackControl.seekTo(timePosition, onSeekComplete);
    }
}
