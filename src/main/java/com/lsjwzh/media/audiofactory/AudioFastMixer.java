package com.lsjwzh.media.audiofactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Builds a dubbing mix in memory: the background (or, without one, the clip's own soundtrack)
 * scaled by a weight, with each recorded line laid over it at its time. Lines without a recording
 * keep the soundtrack there when a separate background is used. Output: 44100 Hz WAV.
 */
public class AudioFastMixer {
    private static final int RATE = 44100;
    private static final AudioFastMixer INSTANCE = new AudioFastMixer();

    public static AudioFastMixer getInstence() {
        return INSTANCE;
    }

    /**
     * @param mainLength   byte length of mainSrcFile, the soundtrack; the output has the soundtrack's length
     * @param bgParam      format of a background or soundtrack file that has no WAV header
     * @param channelCount channels of the output
     */
    public int mix2(List<AudioDesc> audioDescs, long mainLength, File mainSrcFile, File bgFile, AudioParamBase bgParam,
                    int channelCount, float weight, File outWavFile, AudioMixer.IMixChangeListener listener) {
        try {
            short[] main = readFrames(mainSrcFile, bgParam, channelCount);
            boolean hasBg = bgFile != null && bgFile.exists();
            short[] base = hasBg ? readFrames(bgFile, bgParam, channelCount) : main;
            int frames = main.length / channelCount;
            short[] out = new short[frames * channelCount];
            short[] pair = new short[2];
            for (int i = 0; i < out.length; i++) {
                pair[0] = i < base.length ? base[i] : 0;
                pair[1] = 0;
                out[i] = AudioUtils.mixAudioByte(pair, weight);
            }
            int done = 0;
            for (AudioDesc desc : audioDescs) {
                int begin = (int) (RATE * desc.beginTime / 1000);
                int end = Math.min(frames, (int) (RATE * desc.endTime / 1000));
                File record = desc.audioPath == null ? null : new File(desc.audioPath);
                short[] voice = record != null && record.exists() ? readFrames(record, new AudioParamBase(), 1) : null;
                for (int f = Math.max(0, begin); f < end; f++) {
                    for (int c = 0; c < channelCount; c++) {
                        int i = f * channelCount + c;
                        if (voice != null) {
                            pair[0] = i < base.length ? base[i] : 0;
                            pair[1] = f - begin < voice.length ? voice[f - begin] : 0;
                            out[i] = AudioUtils.mixAudioByte(pair, weight);
                        } else if (hasBg) {
                            out[i] = main[i];
                        }
                    }
                }
                done++;
                if (listener != null) {
                    listener.onProgress(done * 90 / Math.max(1, audioDescs.size()));
                }
            }
            FileOutputStream fos = new FileOutputStream(outWavFile);
            try {
                WavUtil.appendWaveFileHeader(fos, RATE, channelCount);
                byte[] bytes = new byte[out.length * 2];
                AudioUtils.shortsToBytes(out, bytes);
                fos.write(bytes);
            } finally {
                fos.close();
            }
            WavUtil.ensureHeaderValid(outWavFile);
            if (listener != null) {
                listener.onProgress(100);
                listener.onComplete();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
            return -1;
        }
    }

    /**
     * Samples of a PCM file, as RATE Hz frames of channelCount channels. A file starting with a
     * RIFF header gives its own format; any other is raw PCM in the format of param.
     */
    private static short[] readFrames(File file, AudioParamBase param, int channelCount) throws IOException {
        int rate = param.sampleRate;
        int channels = param.channelCount;
        int offset = 0;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] head = new byte[4];
            if (raf.length() >= 44 && raf.read(head) == 4 && "RIFF".equals(new String(head, "US-ASCII"))) {
                offset = 44;
                channels = WavUtil.readChannel(file);
                rate = WavUtil.readSamplerate(file);
            }
        } finally {
            raf.close();
        }
        channels = Math.max(1, channels);
        short[] data = AudioUtils.sampleToShortArray(file, offset, rate, RATE, channels).array();
        if (channels == channelCount) {
            return data;
        }
        int frames = data.length / channels;
        short[] out = new short[frames * channelCount];
        for (int f = 0; f < frames; f++) {
            for (int c = 0; c < channelCount; c++) {
                out[f * channelCount + c] = data[f * channels + Math.min(c, channels - 1)];
            }
        }
        return out;
    }
}
