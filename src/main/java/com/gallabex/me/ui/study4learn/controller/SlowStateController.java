package com.gallabex.me.ui.study4learn.controller;

import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;

/**
 * Plays the current dialog line slowly at 0.65x from its start time, then restores normal speed
 * and zero offset on handOver.
 */
public class SlowStateController extends NormalStateController {

    long orgPosition = 0;

    public SlowStateController(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        super.takeOver();

        // Needs a current dialog item. A null item here throws before the speed is changed.
        orgPosition = getHost().getCurDialogItem().time_begin;
        // At 0.65x, a 2000 ms line takes about 3077 ms (2000 / 0.65).
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(0.65f);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(orgPosition);
    }

    @Override
    public void handOver() {
        super.handOver();
        getHost().mVideoLoader.getVideoPlayer().setPlaybackSpeed(1.0f);
        getHost().mVideoLoader.getVideoPlayer().setPositionOffset(0);
    }
}
