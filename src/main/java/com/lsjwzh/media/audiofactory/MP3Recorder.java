/*
 * A caller sets the path and listeners, then start() runs record() on a pooled thread from Config,
 * while stop() and abort() only raise flags that the read loop checks between reads. record()
 * opens the microphone, writes or keeps the WAV header, and appends each read buffer to the file
 * while tracking peak amplitude and elapsed time. It then releases the device and file and hands
 * off to finish(). finish() posts exactly one outcome (error, abort or stop) to the main thread,
 * as post() does for start and tick events.
 */
package com.lsjwzh.media.audiofactory;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone for voice messages and comments. The MP3 encoder (lame) cannot be had
 * here, so the take is stored as 16-bit mono PCM in a WAV container at the record path. In append
 * mode a new take continues the existing file. Listeners are called on the main thread.
 */
public class MP3Recorder {
    /**
     * Used both for the AudioRecord and for the WAV header, so the stored file matches what was
     * captured.
     */
    public static final int SAMPLE_RATE = 16000;
    public static final int ERROR_AUDIO_RECORD = -1;
    public static final int ERROR_FILE = -2;

    public interface OnStartListener {
        void onStart();
    }

    public interface OnStopListener {
        void onStop(String path);
    }

    public interface OnAbortListener {
        void onAbort();
    }

    public interface OnErrorListener {
        void onError(int what, Object msg);
    }

    public interface OnRecordTickListener {
        void tick(long elapsedMillis);
    }

    private final boolean mAppend;
    /**
     * Built from the root path when the recorder is constructed, so a later Config.setRootPath
     * does not move it.
     */
    private String mRecordFilePath = Config.getRootPath() + "/0000000_voice.wav";
    private OnStartListener mOnStartListener;
    private OnStopListener mOnStopListener;
    private OnAbortListener mOnAbortListener;
    private OnErrorListener mOnErrorListener;
    private OnRecordTickListener mOnRecordTickListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mIsRecording;
    /** Set by stop/abort; the take ends, and isRecording() turns false, when the recording thread sees it. */
    private volatile boolean mStopRequested;
    private volatile boolean mIsAborted;
    /**
     * Written by the recording thread, read and cleared by getMaxAmplitude.
     */
    private volatile int mMaxAmplitude;
    /**
     * Milliseconds since the read loop began, reset to 0 by start().
     */
    private volatile long mRecordDuration;

    public MP3Recorder() {
        this(false);
    }

    public MP3Recorder(boolean append) {
        mAppend = append;
    }

    /** A bare name (no directory) is a file in Config.getRootPath(). */
    public void setRecordFilePath(String path) {
        // "take.wav" becomes root + "/take.wav", while "/sdcard/take.wav" is kept as given.
        mRecordFilePath = new File(path).getParent() == null ? Config.getRootPath() + "/" + path : path;
    }

    public String getRecordFilePath() {
        return mRecordFilePath;
    }

    public File getFile() {
        return new File(mRecordFilePath);
    }

    public void delete() {
        getFile().delete();
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public long getRecordDuration() {
        return mRecordDuration;
    }

    /** Largest absolute sample since the last call, 0..32767. */
    public int getMaxAmplitude() {
        int max = mMaxAmplitude;
        mMaxAmplitude = 0;
        return max;
    }

    public void start() {
        if (mIsRecording) {
            return;
        }
        // Set here rather than in record(), so a second start() before the pooled task runs is
        // still ignored.
        mIsRecording = true;
        // Flags left from a previous take are cleared so the new take does not end at once.
        mStopRequested = false;
        mIsAborted = false;
        mRecordDuration = 0;
        Config.threadPool().submit(new Runnable() {
            @Override
            public void run() {
                record();
            }
        });
    }

    public void stop() {
        mStopRequested = true;
    }

    /** Ends the take and throws it away; onAbort instead of onStop. */
    public void abort() {
        mIsAborted = true;
        mStopRequested = true;
    }

    private void record() {
        // A negative error code from this call is also covered by the Math.max with 4096 below.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            // The internal buffer holds two read buffers; with the 4096-byte floor one read is
            // 2048 samples, 128 ms at 16000 Hz.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096) * 2);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // The constructor or startRecording can throw; the file is not touched on this path
            // and finish reports ERROR_AUDIO_RECORD.
            if (audioRecord != null) {
                audioRecord.release();
            }
            finish(ERROR_AUDIO_RECORD, e);
            return;
        }
        RandomAccessFile out = null;
        int error = 0;
        Object errorMsg = null;
        try {
            File file = FileUtils.makeFilePath(mRecordFilePath);
            // A fresh take, or an append onto a file shorter than a 44-byte WAV header, starts
            // over: FileOutputStream truncates the file and writes a new header.
            if (!mAppend || file.length() < 44) {
                FileOutputStream header = new FileOutputStream(file);
                try {
                    WavUtil.appendWaveFileHeader(header, SAMPLE_RATE, 1);
                } finally {
                    header.close();
                }
            }
            out = new RandomAccessFile(file, "rw");
            // Seeking to the end places samples after the header, or after the previous take in
            // append mode.
            out.seek(out.length());
            post(new Runnable() {
                @Override
                public void run() {
                    if (mOnStartListener != null) {
                        mOnStartListener.onStart();
                    }
                }
            });
            byte[] buffer = new byte[Math.max(bufferSize, 4096)];
            long startTime = SystemClock.elapsedRealtime();
            long lastTick = 0;
            // A stop or abort request takes effect only once the read in progress returns.
            while (!mStopRequested) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; the loop ends and finish reports
                // ERROR_AUDIO_RECORD with the code in the message.
                if (n < 0) {
                    error = ERROR_AUDIO_RECORD;
                    errorMsg = "AudioRecord.read: " + n;
                    break;
                }
                for (int i = 0; i + 1 < n; i += 2) {
                    // Rebuilds each little-endian 16-bit sample from its two bytes; the short cast
                    // restores the sign before Math.abs.
                    int amplitude = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
                    if (amplitude > mMaxAmplitude) {
                        mMaxAmplitude = amplitude;
                    }
                }
                out.write(buffer, 0, n);
                mRecordDuration = SystemClock.elapsedRealtime() - startTime;
                // Ticks are limited to one per 100 ms, e.g. reads ending at 128, 192 and 256 ms
                // tick at 128 and 256 only (192-128 < 100).
                if (mRecordDuration - lastTick >= 100) {
                    lastTick = mRecordDuration;
                    final long elapsed = mRecordDuration;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRecordTickListener != null) {
                                mOnRecordTickListener.tick(elapsed);
                            }
                        }
                    });
                }
            }
        } catch (IOException | WAVRecorder.IOStreamError e) {
            error = ERROR_FILE;
            errorMsg = e;
        } finally {
            // Cleared before the device is released, so isRecording() can turn false before the
            // outcome is posted.
            mIsRecording = false;
            try {
                // stop() can throw on a device in a bad state; catching it lets release() still
                // run.
                audioRecord.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            audioRecord.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs only when the file was opened for samples, and after close so every written
                // byte is in the file.
                WavUtil.ensureHeaderValid(getFile());
            }
        }
        finish(error, errorMsg);
    }

    private void finish(final int error, final Object errorMsg) {
        mIsRecording = false;
        // An aborted take is deleted only when it ended without error; after an error the file
        // stays and onError is posted instead of onAbort.
        if (mIsAborted && error == 0) {
            delete();
        }
        post(new Runnable() {
            @Override
            public void run() {
                // An error outranks an abort, and onStop receives the path as it stands when the
                // runnable runs.
                if (error != 0) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(error, errorMsg);
                    }
                } else if (mIsAborted) {
                    if (mOnAbortListener != null) {
                        mOnAbortListener.onAbort();
                    }
                } else if (mOnStopListener != null) {
                    mOnStopListener.onStop(mRecordFilePath);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void setOnStartListener(OnStartListener listener) {
        mOnStartListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        mOnStopListener = listener;
    }

    public void setOnAbortListener(OnAbortListener listener) {
        mOnAbortListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnRecordTickListener(OnRecordTickListener listener) {
        mOnRecordTickListener = listener;
    }
}
