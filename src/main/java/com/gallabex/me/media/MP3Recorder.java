/*
 * Records microphone audio to one fixed MP3 file through RecMicToMp3 and reports the outcome on a
 * private EventBus. start deletes the previous file, starts the encoder and runs a 100 ms counter
 * on a HandlerThread. The counter builds up recordDuration and forwards it to OnRecordTick on the
 * main handler. stop and abort both halt the encoder and counter; abort also sets isAborted, so
 * the encoder's finish message posts AbortEvent instead of FileCreatedEvent.
 */
package com.gallabex.me.media;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.midetia.utils.FileUtil;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MP3Recorder {
    /**
     * Every recording uses this one path, and start deletes the file here before recording.
     */
    String tmpFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".mofunshow/records" + "/" + "0000000" + ".mp3";
    MediaPlayer mediaPlay;
    RecMicToMp3 recMicToMp3;
    Handler monitorHandler;
    boolean isRecording = false;
    boolean isAborted = false;

    private long recordDuration = 0;

    public long getRecordDuration() {
        return recordDuration;
    }

    private OnRecordTick onRecordTick;
    /**
     * Bound to the constructing thread, so tick callbacks run on its Looper and the constructor
     * needs a Looper thread.
     */
    Handler mainHandler=new Handler();
    public MP3Recorder() {
        FileUtil.checkOrCreateFolder(tmpFilePath);
    }

    /**
     * Deletes the old file, creates the encoder once, starts it, resets the counter to 0 and posts
     * the first tick. The counter thread is created on demand because stop and abort quit it and
     * set it to null.
     */
    public void start() {
        delete();
        checkRecMicToMp3();
        recMicToMp3.start();
        isAborted = false;
        isRecording = true;
        //初始值
        recordDuration=0;
        if (monitorThread == null) {
            monitorThread = new HandlerThread("MP3Recorder monitorThread");
            monitorThread.start();
            monitorHandler = new Handler(monitorThread.getLooper());
        }

        // The first tick runs immediately and adds 100, so the first reported duration is 100 ms.
        monitorHandler.post(taskForRecorderCounter);
    }


    /**
     * Posts no event itself; results arrive later as encoder messages handled in checkRecMicToMp3.
     */
    public void stop() {
        if (recMicToMp3 != null)
            recMicToMp3.stop();
        if (monitorHandler != null) {
            monitorHandler.removeCallbacksAndMessages(null);
        }
        isRecording = false;
        if (monitorThread != null) {
            monitorThread.quit();
            monitorThread = null;
        }

    }

    /**
     * Same teardown as stop, but isAborted is set first so encoder message 1 posts AbortEvent; the
     * file is not deleted here.
     */
    public void abort() {
        isAborted = true;
        if (recMicToMp3 != null)
            recMicToMp3.stop();
        if (monitorHandler != null) {
            monitorHandler.removeCallbacksAndMessages(null);
        }
        isRecording = false;
        if (monitorThread != null) {
            monitorThread.quit();
            monitorThread = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public File getFile() {
        return new File(tmpFilePath);
    }

    public void delete() {
        File file = new File(tmpFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Creates the encoder only once per recorder. Its messages are routed as follows: 0 is
     * ignored, 1 posts AbortEvent or FileCreatedEvent depending on isAborted, and any other code
     * is posted as ErrorEvent carrying that code.
     */
    private void checkRecMicToMp3() {
        if (recMicToMp3 == null) {
            recMicToMp3 = new RecMicToMp3(tmpFilePath, 8000);
            recMicToMp3.setHandle(new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            break;
                        case 1: {
                            if (isAborted) {
                                getEventBus().post(new AbortEvent());
                            } else {
                                getEventBus().post(new FileCreatedEvent(tmpFilePath));
                            }
                            break;
                        }
                        default:
                            getEventBus().post(new ErrorEvent(msg.what));
                            break;
                    }
                }
            });
        }
    }


    static public class FileCreatedEvent {
        public FileCreatedEvent(String filePath) {
            this.filePath = filePath;
        }

        public String filePath;
    }
    static public class AbortEvent {

    }
    static public class ErrorEvent {
        ErrorEvent(int msg) {
            errMsg = msg;
        }

        public int errMsg;
    }

    private EventBus eventBus = new EventBus();
    private HandlerThread monitorThread;

    public OnRecordTick getOnRecordTick() {
        return onRecordTick;
    }

    public void setOnRecordTick(OnRecordTick onRecordTick) {
        this.onRecordTick = onRecordTick;
    }

    public interface OnRecordTick {
        /**
         * 单位毫秒
         */
        void tick(long duration);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Counts time by adding 100 per run rather than reading a clock, so after 25 runs
     * recordDuration is 2500. The tick reads the value only when it runs on the main thread,
     * possibly after later increments. The task reschedules itself only while isRecording is true.
     */
    Runnable taskForRecorderCounter = new Runnable() {
        @Override
        public void run() {
            recordDuration = recordDuration + 100;
            if (getOnRecordTick() != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getOnRecordTick().tick(getRecordDuration());
                    }
                });


            }
            if (isRecording() && monitorHandler != null) {
                monitorHandler.postDelayed(taskForRecorderCounter, 100);
            }
        }
    };
}
