/*
 * Stand-in for aacdecoder-android (com.spoledge.aacdecoder, not served): size conversions for
 * 16-bit PCM.
 */
package com.spoledge.aacdecoder;

public class PCMFeed {
    public static int msToBytes(int ms, int sampleRate, int channels) {
        return msToSamples(ms, sampleRate, channels) * 2;
    }

    public static int msToSamples(int ms, int sampleRate, int channels) {
        return (int) ((long) ms * sampleRate * channels / 1000);
    }
}
