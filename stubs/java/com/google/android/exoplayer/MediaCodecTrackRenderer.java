/*
 * Stand-in for ExoPlayer 1's MediaCodecTrackRenderer (com.google.android.exoplayer r1.x, not
 * served). The app only tests errors against its DecoderInitializationException; no player here
 * raises it.
 */
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {
    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
