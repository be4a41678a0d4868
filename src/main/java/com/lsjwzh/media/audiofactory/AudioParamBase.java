package com.lsjwzh.media.audiofactory;

/**
 * Format of a 16-bit PCM stream: sample rate in Hz and channel count. Defaults to 44100 Hz mono,
 * the recorders' format.
 */
public class AudioParamBase {
    public int sampleRate = 44100;
    public int channelCount = 1;

    public AudioParamBase() {
    }

    public AudioParamBase(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
