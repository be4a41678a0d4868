package com.lsjwzh.media.audiofactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 16-bit PCM helpers: reading samples, resampling, mixing two samples and wrapping PCM in WAV.
 */
public class AudioUtils {

    /**
     * Reads the 16-bit little-endian samples after offset bytes and resamples them from srcRate
     * to dstRate, taking them as interleaved frames of channelCount samples. Equal rates return
     * the samples as read.
     */
    public static ShortBuffer sampleToShortArray(File file, int offset, int srcRate, int dstRate, int channelCount) throws IOException {
        short[] data = sampleToShortArray(file, offset, false);
        if (srcRate <= 0 || srcRate == dstRate) {
            return ShortBuffer.wrap(data);
        }
        int frames = data.length / channelCount;
        int outFrames = (int) ((long) frames * dstRate / srcRate);
        short[] out = new short[outFrames * channelCount];
        double step = (double) srcRate / dstRate;
        for (int i = 0; i < outFrames; i++) {
            double pos = i * step;
            int f = (int) pos;
            double frac = pos - f;
            for (int c = 0; c < channelCount; c++) {
                int a = data[f * channelCount + c];
                int b = f + 1 < frames ? data[(f + 1) * channelCount + c] : a;
                out[i * channelCount + c] = (short) Math.round(a + (b - a) * frac);
            }
        }
        return ShortBuffer.wrap(out);
    }

    /** All 16-bit samples of the file after offset bytes, little-endian unless bigEndian. */
    public static short[] sampleToShortArray(File file, int offset, boolean bigEndian) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            long length = Math.max(0, raf.length() - offset);
            byte[] bytes = new byte[(int) (length & ~1L)];
            raf.seek(offset);
            raf.readFully(bytes);
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer().get(samples);
            return samples;
        } finally {
            raf.close();
        }
    }

    /** Little-endian bytes of the samples, as many as fit in dst. */
    public static void shortsToBytes(short[] src, byte[] dst) {
        int n = Math.min(src.length, dst.length / 2);
        for (int i = 0; i < n; i++) {
            dst[2 * i] = (byte) src[i];
            dst[2 * i + 1] = (byte) (src[i] >> 8);
        }
    }

    public static byte[] shortToByteArray(short sample) {
        return new byte[]{(byte) sample, (byte) (sample >> 8)};
    }

    /**
     * Mixes one background sample (samples[0]), scaled by weight, with the front sample
     * (samples[1]), clipped to the 16-bit range.
     */
    public static short mixAudioByte(short[] samples, float weight) {
        int mixed = Math.round(samples[0] * weight) + samples[1];
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
    }

    /** Wraps raw 44100 Hz mono 16-bit PCM in a WAV file; false on an I/O error. */
    public static boolean pcmTWav(File pcmFile, File wavFile) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(pcmFile);
            out = new FileOutputStream(wavFile);
            WavUtil.appendWaveFileHeader(out, AudioMix.SAMPLE_RATE, 1);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | WAVRecorder.IOStreamError e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        WavUtil.ensureHeaderValid(wavFile);
        return true;
    }
}
