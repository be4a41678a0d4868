/*
 * Keeps process-wide playback state behind static methods on a lazily created singleton: the
 * application context, the PlayService reference, the play list and a download list. init starts
 * PlayService, and bindService binds to it so that the connection callback stores the service.
 * Until that callback runs, getPlayService returns null. When the in-memory play list is empty,
 * its first read loads it from AppConfig, and each add saves it back. switchPlayMode cycles the
 * saved play mode, and downList replaces the download list and then broadcasts a download action.
 */
package com.gallabex.me.ui.study4audio.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.gallabex.me.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayTools {

    private static final String TAG = "PlayTools";

    private static PlayTools mPlayTools;

    private Context mContext;
    private PlayService mPlayService;
    private PlayServiceConnection mConnection;
    private final List<LessonAudio> mAudioList = new ArrayList<>();

    private final List<LessonAudio> mDownloadList = new ArrayList<>();

    /******************** 初始化Service ********************/

    private PlayTools() {
    }

    private static PlayTools getInstance() {
        if (mPlayTools == null) {
            mPlayTools = new PlayTools();
        }
        return mPlayTools;
    }

    public static void init(Context context) {
        getInstance().onInit(context);
    }

    private void onInit(Context context) {
        // Only the application context is stored, so the singleton never holds an activity that
        // was passed in.
        mContext = context.getApplicationContext();
        startService(mContext);
    }

    private void startService(Context context) {
        Intent service = new Intent(context, PlayService.class);
        // On Android O and later, a start from the background needs startForegroundService, and
        // the service must then call startForeground within a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    /******************** 管理Service类和播放列表 ********************/


    public static PlayService getPlayService() {
        return getInstance().mPlayService;
    }

    public static void setPlayService(PlayService playService) {
        getInstance().mPlayService = playService;
    }

    public static List<LessonAudio> getAudioList() {
        // When the list is empty, it is filled from the saved play list. A null or empty saved
        // list leaves it empty, so the load is tried again on the next call.
        if (getInstance().mAudioList.size() == 0) {
            List<LessonAudio> audioList = AppConfig.getPlayList();
            if (audioList != null) {
                getInstance().mAudioList.addAll(audioList);
            }
        }
        return getInstance().mAudioList;
    }

    public static void clearAudioList() {
        // Going through getAudioList means an empty list is loaded from AppConfig first and then
        // cleared. The saved list is not changed here.
        if (getAudioList().size() > 0) {
            getAudioList().clear();
        }
    }

    public static void addAudioList(List<LessonAudio> audioList) {
        getInstance().mAudioList.addAll(audioList);
        // Persists the whole in-memory list, as addAudio does.
        AppConfig.savePlayList(getInstance().mAudioList);
    }

    public static void addAudio(LessonAudio playAudio) {
        getInstance().mAudioList.add(playAudio);
        AppConfig.savePlayList(getInstance().mAudioList);
    }

    public static List<LessonAudio> getDownloadList() {
        return getInstance().mDownloadList;
    }

    /**
     * 播放服务的绑定
     */

    public static void bindService(Context context) {
        getInstance().onBindService(context);
    }

    private void onBindService(Context context) {
        LogUtil.dWhenDebug(TAG, "onBindService: ");
        Intent service = new Intent();
        service.setClass(context, PlayService.class);
        // The bind happens only once, because after the first call mConnection is non-null and
        // later calls do nothing.
        if (mConnection == null) {
            mConnection = new PlayServiceConnection();
            // BIND_AUTO_CREATE creates the service if it is not running.
            context.getApplicationContext().bindService(service, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.dWhenDebug(TAG, "onServiceConnected: ");
            // 建立连接时调用
            PlayTools.setPlayService(((PlayService.PlayBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 建立连接意外断开时调用
        }
    }


    public static void switchPlayMode() {
        PlayModeEnum playMode = AppConfig.getPlayMode();
        // Cycles LOOP to SHUFFLE to SINGLE and back to LOOP. For example, a saved SHUFFLE becomes
        // SINGLE. Any other value is saved unchanged.
        switch (playMode) {
            case LOOP:
                playMode = PlayModeEnum.SHUFFLE;
                break;
            case SHUFFLE:
                playMode = PlayModeEnum.SINGLE;
                break;
            case SINGLE:
                playMode = PlayModeEnum.LOOP;
                break;
            default:
                break;
        }
        AppConfig.setPlayMode(playMode.value());
    }


    public static void downList(List<LessonAudio> audios) {
        // init runs on every call, so each call also sends another start request to PlayService.
        PlayTools.init(MEApplication.get());
        PlayTools.getDownloadList().clear();
        PlayTools.getDownloadList().addAll(audios);
        Intent intent = new Intent("com.gallabex.me.download");
        MEApplication.get().sendBroadcast(intent);
    }

}
