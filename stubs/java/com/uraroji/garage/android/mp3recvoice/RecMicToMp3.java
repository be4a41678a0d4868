/*
 * Stand-in for lame's RecMicToMp3 (com.uraroji.garage.android.mp3recvoice, JNI, not served). MP3
 * encoding is not available, so the microphone is recorded as 16-bit mono PCM in a WAV container at
 * the given path. Messages to the handle: MSG_REC_STARTED, MSG_REC_STOPPED, or an error code.
 */
package com.uraroji.garage.android.mp3recvoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecMicToMp3 {
    public static final int MSG_REC_STARTED = 0;
    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
    public static final int MSG_ERROR_CREATE_FILE = 3;
    public static final int MSG_ERROR_REC_START = 4;
    public static final int MSG_ERROR_AUDIO_RECORD = 5;
    /**
     * Code 6, which the lame version sends when encoding fails, is never sent here because the
     * samples are written unencoded.
     */
    public static final int MSG_ERROR_WRITE_FILE = 7;

    private final String mFilePath;
    private final int mSampleRate;
    private Handler mHandler;
    private volatile boolean mIsRecording;

    public RecMicToMp3(String filePath, int sampleRate) {
        mFilePath = filePath;
        mSampleRate = sampleRate;
    }

    public void setHandle(Handler handler) {
        mHandler = handler;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void start() {
        if (mIsRecording) {
            return;
        }
        mIsRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(record());
                mIsRecording = false;
            }
        }).start();
    }

    public void stop() {
        mIsRecording = false;
    }

    private int record() {
        int minSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minSize < 0) {
            return MSG_ERROR_GET_MIN_BUFFERSIZE;
        }
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minSize * 2);
            record.startRecording();
        } catch (RuntimeException e) {
            return MSG_ERROR_REC_START;
        }
        RandomAccessFile out = null;
        try {
            File file = new File(mFilePath);
            file.getParentFile().mkdirs();
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException e) {
            record.release();
            return MSG_ERROR_CREATE_FILE;
        }
        send(MSG_REC_STARTED);
        int result = MSG_REC_STOPPED;
        byte[] buffer = new byte[minSize];
        try {
            while (mIsRecording) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    result = MSG_ERROR_AUDIO_RECORD;
                    break;
                }
                out.write(buffer, 0, n);
            }
            int dataSize = (int) out.length() - 44;
            out.seek(0);
            out.write(wavHeader(dataSize));
        } catch (IOException e) {
            result = MSG_ERROR_WRITE_FILE;
        } finally {
            try {
                record.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            record.release();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private byte[] wavHeader(int dataSize) {
        int byteRate = mSampleRate * 2;
        int[] fields = {0x46464952, 36 + dataSize, 0x45564157, 0x20746d66, 16, 0x00010001, mSampleRate, byteRate,
                0x00100002, 0x61746164, dataSize};
        byte[] header = new byte[44];
        for (int i = 0; i < fields.length; i++) {
            for (int b = 0; b < 4; b++) {
                header[i * 4 + b] = (byte) (fields[i] >> (8 * b));
            }
        }
        return header;
    }

    private void send(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }
}
