/*
 * Stand-in for aacdecoder-android (com.spoledge.aacdecoder, native, not served): decodes an ADTS
 * AAC stream to 16-bit interleaved PCM with android.media.MediaCodec. start() throws when the
 * stream has no ADTS frame or the device has no AAC decoder.
 */
package com.spoledge.aacdecoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class Decoder {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public static class Info {
        int sampleRate;
        int channels;
        int roundSamples;

        public int getSampleRate() {
            return sampleRate;
        }

        public int getChannels() {
            return channels;
        }

        /** Samples (all channels) delivered by the last decode call; 0 at the end. */
        public int getRoundSamples() {
            return roundSamples;
        }
    }

    private final Info mInfo = new Info();
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private BufferReader mReader;
    private MediaCodec mCodec;
    private byte[] mNextFrame;
    private long mFrameCount;
    private short[] mPending = new short[0];
    private int mPendingPos;
    private boolean mInputDone;
    private boolean mOutputDone;

    public static Decoder create() {
        return new Decoder();
    }

    public Info start(BufferReader reader) throws IOException {
        mReader = reader;
        byte[] header = new byte[7];
        mNextFrame = readFrame(header);
        if (mNextFrame == null) {
            throw new IOException("no ADTS frame");
        }
        int objectType = ((header[2] & 0xC0) >> 6) + 1;
        int freqIndex = (header[2] & 0x3C) >> 2;
        int channels = ((header[2] & 0x01) << 2) | ((header[3] & 0xC0) >> 6);
        mInfo.sampleRate = freqIndex < RATES.length ? RATES[freqIndex] : 44100;
        mInfo.channels = channels;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mInfo.sampleRate, channels);
        int asc = (objectType << 11) | (freqIndex << 7) | (channels << 3);
        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{(byte) (asc >> 8), (byte) asc}));
        try {
            mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mCodec.configure(format, null, null, 0);
            mCodec.start();
        } catch (RuntimeException e) {
            stop();
            throw new IOException("no AAC decoder", e);
        }
        return mInfo;
    }

    /** Fills up to count samples of samples. */
    public Info decode(short[] samples, int count) throws IOException {
        int filled = 0;
        while (filled < count && mCodec != null) {
            if (mPendingPos < mPending.length) {
                int n = Math.min(count - filled, mPending.length - mPendingPos);
                System.arraycopy(mPending, mPendingPos, samples, filled, n);
                mPendingPos += n;
                filled += n;
            } else if (mOutputDone) {
                break;
            } else {
                feed();
                drain();
            }
        }
        mInfo.roundSamples = filled;
        return mInfo;
    }

    public void stop() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mCodec.release();
            mCodec = null;
        }
    }

    private void feed() throws IOException {
        if (mInputDone) {
            return;
        }
        int index = mCodec.dequeueInputBuffer(10000);
        if (index < 0) {
            return;
        }
        byte[] frame = mNextFrame != null ? mNextFrame : readFrame(new byte[7]);
        mNextFrame = null;
        if (frame == null) {
            mCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mInputDone = true;
            return;
        }
        ByteBuffer in = mCodec.getInputBuffer(index);
        in.clear();
        in.put(frame);
        mCodec.queueInputBuffer(index, 0, frame.length, mFrameCount++ * 1024000000L / mInfo.sampleRate, 0);
    }

    private void drain() {
        int index = mCodec.dequeueOutputBuffer(mBufferInfo, 10000);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = mCodec.getOutputFormat();
            mInfo.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mInfo.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        } else if (index >= 0) {
            ByteBuffer out = mCodec.getOutputBuffer(index);
            out.position(mBufferInfo.offset);
            out.limit(mBufferInfo.offset + mBufferInfo.size);
            ShortBuffer pcm = out.order(ByteOrder.nativeOrder()).asShortBuffer();
            mPending = new short[pcm.remaining()];
            pcm.get(mPending);
            mPendingPos = 0;
            mCodec.releaseOutputBuffer(index, false);
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                mOutputDone = true;
            }
        }
    }

    /** Next raw AAC frame with its ADTS header read into header; null at the end. */
    private byte[] readFrame(byte[] header) throws IOException {
        while (true) {
            if (mReader.readFully(header, 0, 1) < 1) {
                return null;
            }
            if ((header[0] & 0xFF) != 0xFF) {
                continue;
            }
            if (mReader.readFully(header, 1, 6) < 6) {
                return null;
            }
            if ((header[1] & 0xF6) != 0xF0) {
                continue;
            }
            int length = ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xE0) >> 5);
            int headerLength = (header[1] & 0x01) == 0 ? 9 : 7;
            if (headerLength == 9 && mReader.readFully(new byte[2], 0, 2) < 2) {
                return null;
            }
            int payload = length - headerLength;
            if (payload <= 0) {
                continue;
            }
            byte[] frame = new byte[payload];
            return mReader.readFully(frame, 0, payload) == payload ? frame : null;
        }
    }
}
