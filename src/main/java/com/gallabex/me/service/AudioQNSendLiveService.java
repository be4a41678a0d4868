/*
 * Publishes a live audio stream through CameraStreamingManager, configured from a JSON string
 * passed in the bind intent. A client binds, registers a listener and calls openLive, which parses
 * the JSON into a StreamingProfile, replaces any existing manager, prepares it and queues a start.
 * Starts and stops are posted to a main-looper Handler with a 50 ms delay, and each start runs the
 * manager's startStreaming on its own thread; a ready state reported by the manager queues another
 * start. Unbinding queues a stop, and onDestroy stops, destroys and drops the manager.
 */
package com.gallabex.me.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.gallabex.me.service.aidl.LiveServiceChangeListener;
import com.gallabex.me.service.aidl.LiveServiceInterface;
import com.gallabex.me.util.LogUtil;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.StreamingProfile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioQNSendLiveService extends Service implements CameraStreamingManager.StreamingSessionListener,
        CameraStreamingManager.StreamingStateListener {

    private int mCurrentZoom = 0;
    private int mMaxZoom = 0;
    private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33; //ms
    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;
    private static final int MSG_SET_ZOOM = 2;
    private static final int MSG_MUTE = 3;
    protected static final int MSG_PAUSE_STREAMING = 4;
    /**
     * Flipped by each MSG_MUTE before the manager is told, so the first mute message mutes and the
     * next one unmutes.
     */
    private boolean mIsNeedMute = false;
    protected CameraStreamingManager mCameraStreamingManager;
    String streamJsonStr = "";
    JSONObject configJson;


    public static final String ACTION = "com.gallabex.me.service.AudioSendLiveService";
    public static final String TAG = "AudioSendLiveService";


    public static final String INTENT_STREAM_JSON_STR = "INTENT_STREAM_JSON_STR";

    LiveServiceChangeListener liveServiceChangeListener;





    @Override
    public IBinder onBind(Intent intent) {
        // Overwritten on every bind; a missing extra gives null, which openLive treats as empty.
        streamJsonStr =intent.getStringExtra(INTENT_STREAM_JSON_STR);
        return new AudioLiveServiceImpl();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        stopStreaming();
        return super.onUnbind(intent);
    }


    public class AudioLiveServiceImpl extends LiveServiceInterface.Stub {
        @Override
        public void registerListener(LiveServiceChangeListener liveChangeListener) throws RemoteException {
            liveServiceChangeListener = liveChangeListener;
        }

        @Override
        public void openLive() throws RemoteException {
            if (!TextUtils.isEmpty(streamJsonStr)) {
                openLiveStream(streamJsonStr);
            }
        }

        @Override
        public void startLive() throws RemoteException {

            startStreaming();
        }

        @Override
        public void cancelLive() throws RemoteException {
            stopStreaming();

        }

        @Override
        public void pauseLive() throws RemoteException {
            // Calls the manager directly rather than through the Handler, so it is neither delayed
            // nor removed by stopStreaming's queue clearing.
            if (mCameraStreamingManager != null) {

                mCameraStreamingManager.pause();
            }
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    }


    void openLiveStream(String streamJson) {
        if (!TextUtils.isEmpty(streamJson)) {
            try {
                // A malformed string throws JSONException, which is printed and leaves the current
                // manager in place, because the release below is never reached.
                configJson = new JSONObject(streamJson);


                StreamingProfile.Stream stream = new StreamingProfile.Stream(configJson);
                // those codes are for setting streaming profile
                StreamingProfile profile = new StreamingProfile();
                profile.setStream(stream)
                        .setAudioQuality(1);

                // The old manager is stopped, destroyed and its queued messages removed before a
                // new one is created, so repeated openLive calls keep a single manager.
                releaseStreamingManager();
                mCameraStreamingManager = new CameraStreamingManager(this, CameraStreamingManager.EncodingType.SW_AUDIO_CODEC);



                mCameraStreamingManager.prepare(profile);
                mCameraStreamingManager.setStreamingStateListener(this);

                // Queues a start right after prepare; the ready state in onStateChanged queues one
                // more.
                startStreaming();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public void onDestroy() {
        releaseStreamingManager();
        super.onDestroy();
    }

    private void releaseStreamingManager() {
        if (mCameraStreamingManager != null) {
            // Queued messages are removed first because the Handler uses mCameraStreamingManager
            // without a null check and the field becomes null below.
            mHandler.removeCallbacksAndMessages(null);
            mCameraStreamingManager.stopStreaming();
            mCameraStreamingManager.destroy();
            mCameraStreamingManager = null;
        }
    }

    @Override
    public void onStateChanged(int state, Object extra) {
        LogUtil.iWhenDebug(TAG, "onStateChanged state:"+state);

        switch (state) {
            // camera failed to open
            case 17:
                LogUtil.dWhenDebug(TAG, "Open Camera Fail. id:" + extra);
                break;
            // ready
            case 1:

                // mMaxZoom stays 0 until this state arrives.
                mMaxZoom = mCameraStreamingManager.getMaxZoom();

                startStreaming();
                break;
            default:

                break;
        }
    }

    protected void startStreaming() {

        if(mCameraStreamingManager!= null){
            // The null check happens at posting time; the message itself runs 50 ms later on the
            // main looper.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
        }

    }


    protected void stopStreaming() {
        if(mCameraStreamingManager!= null) {
            // Clearing the queue first drops a start still waiting out its delay, so an open
            // followed quickly by a cancel ends stopped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
        }
    }

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_STREAMING: {
                    // The manager's startStreaming runs on a new thread, off the main looper, and
                    // the field is read on that thread when it runs.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean res = mCameraStreamingManager.startStreaming();
                            LogUtil.iWhenDebug(TAG, "res:" + res);
                        }
                    }).start();
                }

                break;
                case MSG_STOP_STREAMING:
                        mCameraStreamingManager.stopStreaming();
                    break;
                case MSG_SET_ZOOM:
                    mCameraStreamingManager.setZoomValue(mCurrentZoom);
                    break;
                case MSG_MUTE:
                    mIsNeedMute = !mIsNeedMute;
                    mCameraStreamingManager.mute(mIsNeedMute);
                    break;
                // MSG_PAUSE_STREAMING has no case of its own and lands here along with unknown
                // codes.
                default:
                    LogUtil.dWhenDebug(TAG, "Invalid message");
                    break;
            }
        }
    };



    @Override
    public boolean onStateHandled(int state, Object extra) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        return false;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        return false;
    }



}
