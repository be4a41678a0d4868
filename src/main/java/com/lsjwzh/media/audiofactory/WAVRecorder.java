/*
 * Records mono 16-bit PCM from the microphone at 44100 Hz into a WAV file on Config's thread pool.
 * start builds the static AudioRecord and submits two tasks: a monitor that adds 100 ms to
 * recordDuration per sleep and posts ticks, and AudioRecordThread. AudioRecordThread writes a
 * header and streams reads into the file until isRecording drops, then closes the file, passes it
 * to WavUtil and releases the recorder. It ends by messaging handler, which calls onAbort, onStop
 * with the path, or onError for negative codes. Because the AudioRecord and its lock are static,
 * one recording runs at a time across all instances.
 */
package com.lsjwzh.media.audiofactory;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Future;

public class WAVRecorder {
  private static final String TAG = "WAVRecorder";

  private OnStopListener mOnStopListener;
  private OnStartListener mOnStartListener;
  private OnErrorListener mOnErrorListener;
  private OnAbortListener mOnAbortListener;
  private OnRecordTickListener mOnRecordTickListener;

  /**
   * Codes are negative because handler treats any what below zero as an error and 1 as normal
   * completion.
   */
  private static final int FILE_DELETE_ERROR = -1;
  private static final int RECORD_READ_ERROR = -2;
  private static final int STREAM_CLOSE_ERROR = -3;
  private static final int FILE_NOT_FOUND_ERROR = -4;
  private static final int IO_STREAM_ERROR = -5;

  private Callback mCallback;

  private String mWavAudioName = Config.getRootPath() + "/0000000.wav";

  int minBufferSize = 0;
  int sampleRateInHz = 44100;
  /**
   * volatile because stop and abort clear it on the caller's thread while the record and monitor
   * loops poll it.
   */
  volatile boolean isRecording = false;
  /**
   * abort sets this before clearing isRecording, so when the record thread finishes the handler
   * picks onAbort over onStop.
   */
  boolean isAborted = false;

  private Future<?> monitorThread;

  private volatile long recordDuration = 0;

  public boolean isWrote() {
    return isWrote;
  }

  boolean isWriting = false;
  boolean isWrote = false;
  /**
   * Both Handlers bind to the Looper of the thread that constructs the recorder, and every
   * listener callback runs there.
   */
  Handler mainHandler = new Handler();

  public long getRecordDuration() {
    return recordDuration;
  }

  public File getFile() {
    return new File(mWavAudioName);
  }

  public void delete() {
    File fd = new File(mWavAudioName);
    if (fd.exists()) {
      fd.delete();
    }
  }

  /**
   * AudioRecordThread holds this for the whole recording, so setFilePath blocks until a running
   * recording ends instead of retargeting it midway.
   */
  static Object sRecordLocker = new Object();
  public void setFilePath(String dstFilePath) {
    synchronized (sRecordLocker) {
      this.mWavAudioName = dstFilePath;
    }
  }

  int recordInvalid = 0;
  long count = 0 ;

  public static class IOStreamError extends Exception {

    public IOStreamError(Throwable throwable) {
      super(throwable);
    }
  }

  /**
   * Shared by all instances; while it is non-null start returns at once, until the record thread
   * releases it and sets it back to null.
   */
  static AudioRecord sAudioRecord ;
  /**
   * getMinBufferSize returns a negative error code for unsupported settings, so any result at or
   * below zero falls back to 8096 bytes.
   */
  AudioRecord buildAudioRecord() {
    minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_IN_MONO,
                                                 AudioFormat.ENCODING_PCM_16BIT);
    if (minBufferSize <= 0) {
      minBufferSize = 8096;
    }
    Log.d(TAG,"minBufferSize:"+minBufferSize);
    return new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                           AudioFormat.CHANNEL_IN_MONO,
                           AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
  }
  Handler handler = new Handler() {
    @Override public void handleMessage(final Message msg) {
      if (msg.what == 1) {// 检查是否是放弃了
        if (isAborted) {
          if (getOnAbortListener() != null) {
            getOnAbortListener().onAbort();
          }
        } else {
          if (getOnStopListener() != null) {
            getOnStopListener().onStop(mWavAudioName);
          }
        }
      } else if (msg.what < 0) {
        if (getOnErrorListener() != null) {
          getOnErrorListener()
              .onError(msg.obj instanceof Exception ? (Exception) msg.obj :
                       new Exception("未知异常"));
        }
      }
    }
  };

  class AudioRecordThread implements Runnable {
    @Override public void run() {
      synchronized (sRecordLocker) {
        Message message = new Message();
        message.what = 1;
        if (sAudioRecord == null) {
          sAudioRecord = buildAudioRecord();
        }
        if (Config.isDebug()) {
          Log.e(TAG, "start:before startRecording");
        }
        FileOutputStream os = null;
        File wavFile = null;
        try {
          if (Config.isDebug()) {
            Log.e(TAG, "recording:before writeDataTOFile");
          }
          // failures while opening the output file are reported wrapped in IOStreamError
          try {
            wavFile = FileUtils.getOrCreateFile(mWavAudioName);
            os = new FileOutputStream(wavFile);
          } catch (Exception e) {
            e.printStackTrace();
            throw new IOStreamError(e);
          }
          // The header is written before any sample; after the stream is flushed and closed, the
          // file goes to WavUtil.ensureHeaderValid.
          WavUtil.appendWaveFileHeader(os, 44100, 1);
          sAudioRecord.startRecording();
          mainHandler.post(new Runnable() {
            @Override public void run() {
              if (getOnStartListener() != null) {
                getOnStartListener().onStart();
              }
            }
          });
          writeDataTOFile(os);
          if (Config.isDebug()) {
            Log.e(TAG, "recording:before appendWaveFileHeader");
          }

          if (Config.isDebug()) {
            Log.e(TAG, "recording:after appendWaveFileHeader");
          }
        } catch (Exception e) {
          // Every failure, including IOStreamError from opening or writing, is reported with the
          // same code -1.
          message.what = FILE_DELETE_ERROR;
          message.obj = e;
        } finally {
          if (os != null) {
            try {
              os.flush();
              os.close();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          WavUtil.ensureHeaderValid(wavFile);
          // Nulling sAudioRecord is what lets the next start() proceed; if stop throws it is still
          // released and cleared.
          try {
            if (sAudioRecord != null) {
              sAudioRecord.stop();
              sAudioRecord.release();
              sAudioRecord = null;
            }
          } catch (Exception ex) {
            ex.printStackTrace();
            sAudioRecord.release();
            sAudioRecord =null;
          }
          handler.sendMessage(message);
        }
      }
    }
  }
  /**
   * Counters and isWrote are reset before onBeforeStart fires on the caller's thread; onStart
   * comes later from the record thread via mainHandler.
   */
  public void start() {
    if (sAudioRecord != null) {
      return;
    }
    sAudioRecord = buildAudioRecord();
    isAborted = false;
    isRecording = true;
    recordDuration = 0;
    recordInvalid = 0;
    isWrote = false;
    if (getOnStartListener() != null) {
      getOnStartListener().onBeforeStart();
    }
    // Ticks count sleep cycles, not captured audio, so the duration is approximate.
    if (monitorThread == null) {
      if (Config.isDebug()) {
        Log.e(TAG, "start:build monitorThread");
      }
      monitorThread = Config.threadPool().submit(new Runnable() {
        @Override public void run() {
          while (isRecording()) {
            SystemClock.sleep(100);
            recordDuration += 100;
            if (getOnRecordTickListener() != null) {
              mainHandler.post(new Runnable() {
                @Override public void run() {
                  getOnRecordTickListener().tick(getRecordDuration());
                }
              });
            }
          }
        }
      });
    }
    Config.threadPool().submit(new AudioRecordThread());
  }

  public void stop() {
    isRecording = false;
    if (monitorThread != null) {
      monitorThread.cancel(true);
      monitorThread = null;
    }
  }

  /**
   * Like stop, but isAborted is set first so the final callback is onAbort; the data already
   * written stays on disk.
   */
  public void abort() {
    isAborted = true;
    isRecording = false;
    if (monitorThread != null) {
      monitorThread.cancel(true);
      monitorThread = null;
    }
  }

  public boolean isRecording() {
    return isRecording;
  }

  /**
   * Reads half of minBufferSize per pass: with the 8096 fallback that is 4048 bytes, 2024 mono
   * 16-bit samples, about 46 ms at 44100 Hz. The buffer is reused, so a Callback must copy what it
   * keeps.
   */
  private void writeDataTOFile(FileOutputStream os) throws IOStreamError {
    byte[] audiodata = new byte[minBufferSize / 2];
    byte[] cachedData = new byte[minBufferSize / 2];
    long recordStartCallTime = System.currentTimeMillis();

    int readSize = 0;
    isWriting = true;
    boolean isFirstRead = true;
    while (isRecording) {
      readSize = sAudioRecord.read(audiodata, 0, minBufferSize / 2);
      // A first read returning within 100 ms of entering the method is dropped and reaches neither
      // the file nor the Callback.
      if (isFirstRead && System.currentTimeMillis() - recordStartCallTime < 100) {
        isFirstRead = false;
        continue;
      }
      // Only ERROR_INVALID_OPERATION ends the loop with IOStreamError; other zero or negative
      // results are skipped.
      if (AudioRecord.ERROR_INVALID_OPERATION == readSize) {
        throw new IOStreamError(new IOException());
      } else {
        try {
          if (readSize > 0) {
            Callback callback = mCallback;
            if (callback != null) {
              callback.run(audiodata,readSize,sampleRateInHz);
            }
            os.write(audiodata, 0, readSize);
            // Stays false if no audio bytes were ever written, so callers can tell an empty
            // recording apart.
            isWrote = true;
          }
        } catch (IOException e) {
          e.printStackTrace();
          throw new IOStreamError(e);
        }
      }
    }
    isWriting = false;
  }


  public interface OnStopListener {
    void onStop(String path);
  }

  public interface OnAbortListener {
    void onAbort();
  }

  public interface OnStartListener {
    void onStart();

    void onBeforeStart();
  }

  public interface OnRecordTickListener {
    void tick(long duration);
  }

  public interface Callback {
    void run(byte[] buffer,int length,int sampleRateInHz);
  }

  public interface OnErrorListener {
    void onError(Exception e);
  }

  public OnRecordTickListener getOnRecordTickListener() {
    return mOnRecordTickListener;
  }

  public void setOnRecordTickListener(OnRecordTickListener mOnRecordTickListener) {
    this.mOnRecordTickListener = mOnRecordTickListener;
  }

  public OnStartListener getOnStartListener() {
    return mOnStartListener;
  }

  public void setOnStartListener(OnStartListener mOnStartListener) {
    this.mOnStartListener = mOnStartListener;
  }

  public OnAbortListener getOnAbortListener() {
    return mOnAbortListener;
  }

  public void setOnAbortListener(OnAbortListener mOnAbortListener) {
    this.mOnAbortListener = mOnAbortListener;
  }

  public OnStopListener getOnStopListener() {
    return mOnStopListener;
  }

  public void setOnStopListener(OnStopListener mOnStopListener) {
    this.mOnStopListener = mOnStopListener;
  }

  public OnErrorListener getOnErrorListener() {
    return mOnErrorListener;
  }

  public void setOnErrorListener(OnErrorListener mOnErrorListener) {
    this.mOnErrorListener = mOnErrorListener;
  }

  public void setmCallback(Callback mCallback) {
    this.mCallback = mCallback;
  }

  public Callback getmCallback() {
    return mCallback;
  }
}
