/*
 * Plays the current dialog item at 0.65 speed, offsetting the video position by the item's start
 * time on takeover; handOver restores normal speed and a zero offset.
 */
package com.gallabex.me.ui.course.controller;

import com.gallabex.me.ui.course.LearningActivity;

public class SlowStateController extends NormalStateController {

    /**
     * Start time of the dialog item that was current at takeover.
     */
    long orgPosition = 0;
    public SlowStateController(LearningActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        super.takeOver();
        // A current dialog item must exist at takeover, or this dereference throws.
        orgPosition = getHost().getCurDialogItem().time_begin;
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(0.65f);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(orgPosition);
    }

    @Override
    public void handOver() {
        super.handOver();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1f);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
    }
}
