/*
 * Runs the learning video in slow mode on top of the normal-state controller: taking over slows
 * playback to 0.65x and shifts positions by the current dialog item's start time, and handing over
 * undoes both.
 */
package com.gallabex.me.ui.learningcontent.controller;

import com.gallabex.me.ui.learningcontent.LearningContent1Activity;

public class LearningSlowStateController extends LearningNormalStateController{
    //原始的播放范围
    long orgPosition = 0;
    public LearningSlowStateController(LearningContent1Activity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        super.takeOver();
        orgPosition = getHost().getCurDialogItem().time_begin;
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(0.65f);

        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(orgPosition);
    }

    @Override
    public void handOver() {
        super.handOver();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1);
        // Both values are reset so the next state starts at normal speed with no shift.
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
    }
}
