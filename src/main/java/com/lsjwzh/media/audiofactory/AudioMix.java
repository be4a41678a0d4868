package com.lsjwzh.media.audiofactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Mixes recorded clips into a background track. Every file is raw 44100 Hz mono 16-bit PCM; the
 * output has the background's length.
 */
public class AudioMix {
    public static final int SAMPLE_RATE = 44100;

    /** A raw PCM clip placed on the timeline from beginTime to endTime (ms). */
    public static class FrontAudioDesc {
        public File pcmFile;
        public long beginTime;
        public long endTime;

        public FrontAudioDesc(File pcmFile, long beginTime, long endTime) {
            this.pcmFile = pcmFile;
            this.beginTime = beginTime;
            this.endTime = endTime;
        }
    }

    private static final AudioMix INSTANCE = new AudioMix();

    public static AudioMix getInstance() {
        return INSTANCE;
    }

    /**
     * Each clip sounds from its begin time until its end time or its own end, over the background
     * scaled by weight. Returns false on an I/O error.
     */
    public boolean mix(List<FrontAudioDesc> fronts, File bgPcmFile, float weight, File outPcmFile) {
        try {
            short[] bg = AudioUtils.sampleToShortArray(bgPcmFile, 0, false);
            short[] out = new short[bg.length];
            short[] pair = new short[2];
            for (int i = 0; i < bg.length; i++) {
                pair[0] = bg[i];
                pair[1] = 0;
                out[i] = AudioUtils.mixAudioByte(pair, weight);
            }
            for (FrontAudioDesc front : fronts) {
                short[] clip = AudioUtils.sampleToShortArray(front.pcmFile, 0, false);
                int begin = (int) (SAMPLE_RATE * front.beginTime / 1000);
                int end = Math.min(out.length, (int) (SAMPLE_RATE * front.endTime / 1000));
                for (int i = begin; i < end && i - begin < clip.length; i++) {
                    pair[0] = bg[i];
                    pair[1] = clip[i - begin];
                    out[i] = AudioUtils.mixAudioByte(pair, weight);
                }
            }
            byte[] bytes = new byte[out.length * 2];
            AudioUtils.shortsToBytes(out, bytes);
            FileOutputStream fos = new FileOutputStream(outPcmFile);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
