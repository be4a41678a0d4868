/*
 * Deprecated set of playback modes, each mapped to an int code returned by toInt.
 */
package com.gallabex.me.media;

@Deprecated
public enum PlayMode {
    NormalVideo(1),
    SlowVideo(2),
    NormalAudio(3),
    SlowAudio(4);

    private int value;
    private PlayMode(int value) {
        this.value=value;
    }

    public int toInt() {
        return value;
    }
}
