/*
 * Runs an audio mix as a bound service and reports on it over AIDL. onBind stores the dialog JSON,
 * video path, background-audio path and role id from the binding intent and returns an
 * AudioMixServiceImpl. The client registers a MixServiceChangeListener and then calls startMix or
 * cancelMix, which post messages to MyHandler. startServiceMix parses the JSON and runs
 * MixRecordsOfUser, whose callbacks forward start, progress and the result path to that listener,
 * so registerListener has to come before startMix.
 */
package com.gallabex.me.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.media.MixRecordsOfUser;
import com.gallabex.me.service.aidl.MixServiceChangeListener;
import com.gallabex.me.service.aidl.MixServiceInterface;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioMixService extends Service {

    public static final String TAG = AudioMixService.class.getSimpleName();
    public static final String ACTION = "com.gallabex.me.service.AudioMixService";

    public static final String EXTRA_DIALOG_JSON = "dialogJson";
    public static final String EXTRA_MP4_FILE_PATH = "mp4FilePath";
    public static final String EXTRA_BG_MP3_FILE_PATH = "bgMp3FilePath";
    public static final String EXTRA_PLAYING_ROLE_ID = "mPlayingRoleId";

    /**
     * Set by registerListener; the task callbacks call it with no null check, so it must be set
     * before a mix starts.
     */
    MixServiceChangeListener mixServiceChangeListener = null;
    List<DialogItem> dialog_list = null;
    String mp4FilePath;
    String bgMp3FilePath;
    String dialogJson;
    /**
     * Read in onBind with a default of -1 when the intent carries no role id, then passed
     * unchanged to MixRecordsOfUser.
     */
    long mPlayingRoleId;
    /**
     * The latest mix task; each start replaces it, so the cancel paths reach only the most recent
     * one.
     */
    MixRecordsOfUser mMixRecordsOfUser;
    public AudioMixService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (mMixRecordsOfUser != null) {
            mMixRecordsOfUser.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // These fields are read later by startServiceMix; a missing dialog or video extra leaves
        // that field null, and startServiceMix then returns without mixing.
        dialogJson = intent.getStringExtra(EXTRA_DIALOG_JSON);
        mp4FilePath = intent.getStringExtra(EXTRA_MP4_FILE_PATH);
        bgMp3FilePath = intent.getStringExtra(EXTRA_BG_MP3_FILE_PATH);
        mPlayingRoleId=intent.getLongExtra(EXTRA_PLAYING_ROLE_ID,-1);
        return new AudioMixServiceImpl();
    }

    // AIDL 接口实现，把开始/取消请求转发给 handler
    public class AudioMixServiceImpl extends MixServiceInterface.Stub {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(MixServiceChangeListener listener) throws RemoteException {

            mixServiceChangeListener = listener;
        }

        @Override
        public void startMix() throws RemoteException {
            // Posting instead of calling startServiceMix directly moves the work from the binder
            // thread onto the thread that created the service, where the task is started.
            final Message message=new Message();
            message.what=1;
            handler.sendMessage(message);
        }
        @Override
        public void cancelMix() throws RemoteException {
            final Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }


    public boolean stopService(final Intent name) {

        if (mMixRecordsOfUser != null) {
            mMixRecordsOfUser.cancel(true);
        }
        return super.stopService(name);
    }
    /**
     * Created as a field initializer on the service's creating thread, so its messages are handled
     * there; code 1 starts a mix and 2 cancels it.
     */
    private Handler handler =  new  MyHandler(this);
    static class MyHandler extends Handler {
        /**
         * Weak so that a queued message does not keep a destroyed service from being collected.
         */
        WeakReference<AudioMixService> mixServiceWeakReference;

        MyHandler(AudioMixService mixService) {
            mixServiceWeakReference = new WeakReference<AudioMixService>(mixService);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioMixService service = mixServiceWeakReference.get();
            switch (msg.what) {
                case 1:
                    service.startServiceMix();
                    break;
                case 2:
                    if (service.mMixRecordsOfUser != null) {
                        service.mMixRecordsOfUser.cancel(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    void startServiceMix() {

        // An empty or null background path becomes "", so the check below never rejects it; e.g. a
        // null path becomes "" and passes, while a null dialogJson still returns early.
        if (TextUtils.isEmpty(bgMp3FilePath)){
            bgMp3FilePath = "";
        }
        if (dialogJson == null || mp4FilePath == null || bgMp3FilePath == null) return;

        Gson gson = Api.apiGson();
        // The JSON must be a list of DialogItem objects, decoded into an ArrayList.
        dialog_list = gson.fromJson(dialogJson, new TypeToken<ArrayList<DialogItem>>() {
        }.getType());
        mMixRecordsOfUser = new MixRecordsOfUser(mp4FilePath, bgMp3FilePath,mPlayingRoleId, dialog_list) {
            @Override
            protected void onPreExecute() {
                try {
                    mixServiceChangeListener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                try {
                    // Only the first progress value is forwarded.
                    mixServiceChangeListener.onChange(values[0]);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(final File file) {
                // A null file marks a failed mix: the user sees a toast and the listener still
                // gets onComplete, with null in place of a path.
                if (file == null) {
                    ToastUtils.show(getString(R.string.composite_failed), Toast.LENGTH_LONG);
                    try {
                        mixServiceChangeListener.onComplete(null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mixServiceChangeListener.onComplete(file.getAbsolutePath());

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mMixRecordsOfUser.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }
}
