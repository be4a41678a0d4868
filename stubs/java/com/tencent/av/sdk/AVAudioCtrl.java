package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK's audio control (not available here): there is no room audio,
 * so the mic cannot be switched (enableMic returns false) and the audio service does nothing.
 */
public class AVAudioCtrl {

    public boolean enableMic(boolean enable) {
        return false;
    }

    public void startTRAEService() {
    }

    public void stopTRAEService() {
    }
}
