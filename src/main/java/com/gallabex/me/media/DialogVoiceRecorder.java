/*
 * Records microphone audio for one dialog item into a 3GP file on external storage, and a
 * background thread counts the elapsed seconds while it runs. Stopping saves the file path and
 * length to the local course cache, then notifies listeners with a MediaPlayer prepared on the new
 * file. isRecording and recordDuration are shared between the caller's thread and the counting
 * thread. Tick callbacks are posted through a Handler created when the object is built, so they
 * run on the constructing thread's Looper. stopRecording stores the path and fires the event even
 * when no recording was started.
 */
package com.gallabex.me.media;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.util.FileUtil;
import com.gallabex.me.util.WeakEventManager;

import java.io.File;
import java.io.IOException;

public class DialogVoiceRecorder {
    private static final String LOG_TAG = "DialogVoiceRecorder";

    MediaPlayer mediaPlayer;

    MediaRecorder mediaRecorder;
    /**
     * Volatile because the counting thread polls it; once stopRecording sets it false, the loop
     * ends after its current sleep.
     */
    volatile boolean isRecording;
    /**
     * Whole seconds, reset to 0 on each start and incremented only by the counting thread;
     * stopRecording saves it as the record length.
     */
    volatile long recordDuration = 0;
    DialogItem dialogItem;
    /**
     * fireEventImpl casts the arguments by position, so fireEvent must be given the DialogItem
     * first and the MediaPlayer second, as stopRecording does.
     */
    WeakEventManager<OnRecordCompletedListener> onRecStopEvent = new WeakEventManager<OnRecordCompletedListener>() {

        @Override
        public void fireEventImpl(OnRecordCompletedListener handler,Object... arg1) {
            handler.onRecordCompleted((DialogItem) arg1[0],(MediaPlayer) arg1[1]);
        }
    };
    private OnRecordTick onRecordTick;
    Thread recordingThread;
    Handler handler = new Handler();

    public DialogVoiceRecorder(DialogItem dialogItem) {
        this.dialogItem = dialogItem;
    }

    public void addRecordCompletedListener(OnRecordCompletedListener listener) {
        onRecStopEvent.addListener(listener);
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Does nothing if the folder check fails. On IOException the recorder is released and
     * isRecording stays false, so no counting thread is started.
     */
    public void startRecording() {

        File recordFolder = new File(getFilePath(dialogItem));
        boolean foldercheck = FileUtil.checkOrCreateFolder(recordFolder
                .getAbsolutePath());
        if (foldercheck) {

            try {
                // Any earlier file at this path is removed so that the new recording replaces it.
                if(recordFolder.exists()){
                    recordFolder.delete();
                }
                recordFolder.createNewFile();
                // MediaRecorder needs its source and output format set before the output file and
                // encoder, and all of them set before prepare and start.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(recordFolder.getAbsolutePath());
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.prepare();
                mediaRecorder.start();
                // The flag is set only after start succeeds, so the loop below begins while the
                // recording is live.
                isRecording = true;
                recordDuration = 0;
                // counts recorded seconds and reports each tick on the handler's thread
                recordingThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (isRecording()) {
                            // The count rises before the sleep, so the first tick reports 1 at
                            // once; after three passes the duration is 3.
                            recordDuration += 1;
                            if (getOnRecordTick() != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The value is read when the posted runnable runs, not
                                        // when it was posted, so a late tick can show a higher
                                        // count.
                                        getOnRecordTick().tick(recordDuration);
                                    }
                                });
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "AudioRecorder Thread");
                recordingThread.start();
            } catch (IOException e) {
                e.printStackTrace();
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
        }
    }

    /**
     * The flag is cleared first so the counting thread stops, then the recorder is stopped and
     * released, and only then are the results persisted and listeners told.
     */
    public void stopRecording() {
        isRecording = false;
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            recordingThread.interrupt();
            recordingThread = null;
            // Dropping the cached player makes getPreparedVoiceRecord below build a new one on the
            // file just written, instead of returning the old instance.
            releaseVoiceRecord();
        }
        dialogItem.setDialog_record_file(getFilePath(dialogItem));
        dialogItem.setDialog_record_file_length(recordDuration);
        new CoursesLocalCache().addOrUpdate(dialogItem);
        // Listeners get null as the player if no path is stored or preparation fails.
        onRecStopEvent.fireEvent(dialogItem,getPreparedVoiceRecord());
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    /**
     * Returns null when no file path is stored. Otherwise it keeps the player in mediaPlayer, so
     * repeated calls return the same instance until releaseVoiceRecord; if preparing fails, the
     * player is released and null is returned.
     */
    public MediaPlayer getPreparedVoiceRecord(){
        if (dialogItem.getDialog_record_file() == null
                || dialogItem.getDialog_record_file().length() == 0) {
            return null;
        }
        if (mediaPlayer != null) {
            return mediaPlayer;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(dialogItem.getDialog_record_file());
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException e) {
            e.printStackTrace();
            releaseVoiceRecord();
        }
        return null;        
    }
    
    public void releaseVoiceRecord(){
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }        
    }

    /**
     * For a dialog id of 42 this gives the external storage root followed by
     * /mofunshow/records/42.3gp; a null item gives an empty string.
     */
    public String getFilePath(DialogItem dialogItem) {
        if(dialogItem==null)
            return "";
        return new StringBuilder()
                .append(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()).append("/")
                .append("mofunshow/records").append("/")
                .append(dialogItem.getDialog_id()).append(".3gp").toString();
    }

    public static interface OnRecordTick {
        void tick(long duration);
    }

    public static interface OnRecordCompletedListener {
        void onRecordCompleted(DialogItem dicl, MediaPlayer mediaPlayer);
    }

    public OnRecordTick getOnRecordTick() {
        return onRecordTick;
    }

    public void setOnRecordTick(OnRecordTick onRecordTick) {
        this.onRecordTick = onRecordTick;
    }
}
