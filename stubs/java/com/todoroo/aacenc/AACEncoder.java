/*
 * Stand-in for android-aac-enc (com.todoroo.aacenc, JNI, not served): encodes 16-bit PCM to an
 * ADTS AAC-LC file with android.media.MediaCodec. When the device has no AAC encoder, init throws
 * and nothing is written.
 */
package com.todoroo.aacenc;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AACEncoder {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private MediaCodec mCodec;
    private FileOutputStream mOut;
    private int mFreqIndex = 4;
    private int mChannels;
    private int mSampleRate;
    private long mFrames;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    public void init(int bitRate, int channels, int sampleRate, int bitsPerSample, String outputFile) throws IOException {
        mChannels = channels;
        mSampleRate = sampleRate;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) {
                mFreqIndex = i;
            }
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        try {
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
        } catch (RuntimeException e) {
            uninit();
            throw new IOException("no AAC encoder", e);
        }
        mOut = new FileOutputStream(outputFile);
    }

    public void encode(byte[] pcm) throws IOException {
        if (mCodec == null) {
            return;
        }
        int offset = 0;
        while (offset < pcm.length) {
            int index = mCodec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer in = mCodec.getInputBuffer(index);
                in.clear();
                int n = Math.min(in.remaining(), pcm.length - offset);
                in.put(pcm, offset, n);
                long ptsUs = mFrames * 1000000L / mSampleRate;
                mFrames += n / 2 / mChannels;
                mCodec.queueInputBuffer(index, 0, n, ptsUs, 0);
                offset += n;
            }
            drain(false);
        }
    }

    public void uninit() {
        try {
            if (mCodec != null) {
                int index = mCodec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    mCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drain(true);
                }
                mCodec.stop();
                mCodec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCodec = null;
        try {
            if (mOut != null) {
                mOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOut = null;
    }

    private void drain(boolean untilEnd) throws IOException {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mInfo, untilEnd ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
                continue;
            }
            if (index < 0) {
                continue;
            }
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mInfo.size > 0) {
                ByteBuffer out = mCodec.getOutputBuffer(index);
                byte[] frame = new byte[mInfo.size + 7];
                out.position(mInfo.offset);
                out.get(frame, 7, mInfo.size);
                writeAdtsHeader(frame);
                mOut.write(frame);
            }
            mCodec.releaseOutputBuffer(index, false);
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    /** 7-byte ADTS header, AAC LC, no CRC, for a frame of frame.length bytes. */
    private void writeAdtsHeader(byte[] frame) {
        int len = frame.length;
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) ((1 << 6) | (mFreqIndex << 2) | (mChannels >> 2));
        frame[3] = (byte) (((mChannels & 3) << 6) | (len >> 11));
        frame[4] = (byte) ((len & 0x7FF) >> 3);
        frame[5] = (byte) (((len & 7) << 5) | 0x1F);
        frame[6] = (byte) 0xFC;
    }
}
