package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK's context (not available here): the audio and video controls of
 * a room that is never entered.
 */
public class AVContext {
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }
}
