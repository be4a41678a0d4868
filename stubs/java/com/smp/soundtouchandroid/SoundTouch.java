/*
 * Stand-in for the SoundTouch JNI wrapper (com.smp.soundtouchandroid, not served). Changes tempo by
 * resampling 16-bit interleaved PCM with linear interpolation; unlike SoundTouch the pitch moves
 * with the tempo.
 */
package com.smp.soundtouchandroid;

import java.io.ByteArrayOutputStream;

public class SoundTouch {
    private final int mChannels;
    private float mTempo;
    private double mReadPos;
    private short[] mPending = new short[0];
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    /**
     * Only channels and tempo are used here. pitchSemi is ignored, so no pitch shift is applied,
     * whereas SoundTouch shifts the pitch by that many semitones.
     */
    public SoundTouch(int track, int channels, int samplingRate, int bytesPerSample, float tempo, float pitchSemi) {
        mChannels = Math.max(1, channels);
        mTempo = tempo > 0 ? tempo : 1.0f;
    }

    /** @param changePercent tempo change in percent, e.g. 50 plays 1.5 times as fast */
    public void setTempoChange(float changePercent) {
        mTempo = Math.max(0.1f, 1.0f + changePercent / 100.0f);
    }

    public void putBytes(byte[] input) {
        int frames = input.length / 2 / mChannels;
        short[] all = new short[mPending.length + frames * mChannels];
        System.arraycopy(mPending, 0, all, 0, mPending.length);
        for (int i = 0; i < frames * mChannels; i++) {
            all[mPending.length + i] = (short) ((input[2 * i] & 0xff) | (input[2 * i + 1] << 8));
        }
        int total = all.length / mChannels;
        while (mReadPos + 1 < total) {
            int f = (int) mReadPos;
            double frac = mReadPos - f;
            for (int c = 0; c < mChannels; c++) {
                int v = (int) Math.round(all[f * mChannels + c] * (1 - frac) + all[(f + 1) * mChannels + c] * frac);
                mOut.write(v & 0xff);
                mOut.write((v >> 8) & 0xff);
            }
            mReadPos += mTempo;
        }
        int keepFrom = Math.min((int) mReadPos, total);
        mPending = new short[(total - keepFrom) * mChannels];
        System.arraycopy(all, keepFrom * mChannels, mPending, 0, mPending.length);
        mReadPos -= keepFrom;
    }

    /** Moves processed bytes into output; returns how many. */
    public int getBytes(byte[] output) {
        byte[] ready = mOut.toByteArray();
        int n = Math.min(ready.length, output.length);
        System.arraycopy(ready, 0, output, 0, n);
        mOut.reset();
        mOut.write(ready, n, ready.length - n);
        return n;
    }

    public void clearBuffer() {
        mPending = new short[0];
        mOut.reset();
        mReadPos = 0;
    }

    /**
     * This drops the samples still held back and any output not yet read, whereas SoundTouch's
     * finish flushes them out to be read.
     */
    public void finish() {
        clearBuffer();
    }
}
