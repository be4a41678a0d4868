/*
 * Plays a live audio stream inside an Android bound service and reports player events to one
 * remote listener. A client binds with the stream URL in the intent, gets an AudioLiveServiceImpl
 * binder, registers a LiveServiceChangeListener, then calls openLive to build a new
 * MediaController, attach a MediaListener, load the URL and apply decoder options. MediaController
 * wraps a CommonMediaPlayerImpl that prepares asynchronously. MediaListener starts playback once
 * preparation ends and forwards start, pause, stop, complete, buffering and error events over the
 * binder. Unbinding or cancelLive pauses and releases the player.
 */
package com.gallabex.me.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.service.aidl.LiveServiceChangeListener;
import com.gallabex.me.service.aidl.LiveServiceInterface;
import com.gallabex.me.ui.live.AVOptions;
import com.gallabex.me.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioQQLiveService extends Service {
    public static final String INTENT_LIVE_RTMP_PATH = "INTENT_LIVE_RTMP_PATH";
    public static final String TAG = "AudioLiveService";
    /**
     * Filled from the bind intent; stays null if the extra is missing, which openLive treats like
     * an empty path.
     */
    private String LIVE_RTMP_PATH = "" ;
    public static final String ACTION = "com.gallabex.me.service.AudioLiveService";
    /**
     * Replaced on every openLive; the previous controller's player is released first by
     * stopLiveAudio.
     */
    MediaController mediaController;
    /**
     * Only one listener is held, so a new registration replaces the old one; events raised before
     * any registration are dropped because every callback checks for null.
     */
    LiveServiceChangeListener liveServiceChangeListener;
    @Override
    public IBinder onBind(Intent intent) {
        // The path is read here, before the binder is handed out, so it is set before any client
        // can call openLive.
        LIVE_RTMP_PATH = intent.getStringExtra(INTENT_LIVE_RTMP_PATH);
        return new AudioLiveServiceImpl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind runs once all clients have disconnected, so playback stops when the last client
        // leaves.
        stopLiveAudio();
        return super.onUnbind(intent);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }


    private void loadLiveAudio(String url){
        // Releasing any earlier player first keeps two streams from playing at once.
        stopLiveAudio();
        mediaController = new MediaController();
        // The listener must be added before loadMedia, which copies the stored listeners into the
        // player it creates; "media" is the only tag addListener accepts.
        mediaController.addListener(new MediaListener(), "media");
        mediaController.loadMedia(url);
        // Options are set after loadMedia because setAVOptions uses mVideoPlayer, which loadMedia
        // creates; calling it earlier would throw NullPointerException.
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 1);
        //解码器开启
        options.setInteger("rtmp_buffer", 1000);
        //延时缓冲
        options.setInteger("get-av-frame-timeout", 8000);
        //8秒网络链接时间
        options.setString("fflags", "nobuffer");
        //没有缓冲
        options.setInteger("live-streaming", 1);
        mediaController.setAVOptions(options);
        // prepareAsync has normally not finished yet, so this is usually false and
        // MediaListener.onPrepared starts playback instead.
        if (mediaController.isVideoPrepared()){
            mediaController.startVideo();
        }

    }


    /**
     * Both calls do nothing when there is no player. mediaController itself is kept, so a later
     * startLive finds no player and does nothing.
     */
    private void stopLiveAudio(){
        if (mediaController != null){
            mediaController.pauseVideo();
            mediaController.releaseVideo();
        }

    }

    /**
     * Binder handed to clients; every method acts on the outer service's shared fields, so all
     * bound clients drive the same player.
     */
    public class AudioLiveServiceImpl extends LiveServiceInterface.Stub{

        @Override
        public void registerListener(LiveServiceChangeListener listener) throws RemoteException {
            liveServiceChangeListener = listener;
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void openLive() throws RemoteException {
            // TextUtils.isEmpty is true for both null and "", so a bind without the extra makes
            // openLive do nothing.
            if (!TextUtils.isEmpty(LIVE_RTMP_PATH)){
                loadLiveAudio(LIVE_RTMP_PATH);
            }

        }

        @Override
        public void startLive() throws RemoteException {
            // Only resumes an already loaded stream; startVideo ignores the call until the player
            // reports it is prepared.
            if (mediaController != null){
                mediaController.startVideo();
            }
        }

        @Override
        public void cancelLive() throws RemoteException {
            stopLiveAudio();
        }

        @Override
        public void pauseLive() throws RemoteException {
            if (mediaController != null){
                mediaController.pauseVideo();
            }
        }
    }


    /**
     * Relays player callbacks to the registered client. A RemoteException, such as one from a
     * client process that has died, is printed and swallowed so playback goes on.
     */
    class MediaListener implements MediaPlayerCompat.EventListener{

        @Override
        public void onPrepared() {
            // Starts playback as soon as asynchronous preparation completes, which completes the
            // openLive sequence.
            if (mediaController!=null){
                mediaController.startVideo();
            }

        }

        @Override
        public void onStart() {
            if (liveServiceChangeListener != null){
                try {
                    liveServiceChangeListener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onPlayComplete() {
            if (liveServiceChangeListener != null){
                try {
                    liveServiceChangeListener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPause() {
            if (liveServiceChangeListener != null){
                try {
                    liveServiceChangeListener.onPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStop() {
            if (liveServiceChangeListener != null){
                try {
                    liveServiceChangeListener.onStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSeekComplete(long mSeekPos) {

        }

        @Override
        public void onPositionUpdate(long l, long l1) {
            // Positions are only logged in debug builds and are not sent to the client.
            LogUtil.dWhenDebug(TAG,"Position --l:" + l + "  l1:" + l1);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onVolumeChanged(float left, float right) {

        }

        @Override
        public void onBuffering(int percent) {
            if (liveServiceChangeListener != null){
                try {
                    liveServiceChangeListener.onBuffering(percent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (liveServiceChangeListener!=null){
                try {
                    // Only the exception message crosses the binder, and it may be null.
                    liveServiceChangeListener.onError(e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Owns one player per load. The stored listeners and a surface holder outlive the player, so a
     * player created later still receives them.
     */
    public class MediaController {

         /**
          * Set on the first load and never cleared, so a second loadMedia on the same controller
          * returns at once; loadLiveAudio avoids this by creating a new controller each time.
          */
         boolean mIsPreparing;
        private SurfaceHolder mSurfaceHolder;
         public CommonMediaPlayerImpl mVideoPlayer;
        String videoUrl = "";
        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<MediaPlayerCompat.EventListener>();

        public void loadMedia(final String dataSource) {
            loadMediaInterner(dataSource);
        }
        /**
         * Synchronized with releaseVideo and isVideoPrepared, so a player is not released while it
         * is still being built.
         */
        private synchronized void loadMediaInterner(final String dataSource) {
            if (mIsPreparing) {
                return;
            } else {
                try {
                    mIsPreparing = true;
                    videoUrl = dataSource;
                    mVideoPlayer = new CommonMediaPlayerImpl();
                    // Listeners added before loading are attached to the new player here.
                    for (MediaPlayerCompat.EventListener listener : mEventListeners) {
                        mVideoPlayer.addListener(listener);
                    }
                    mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Uses the application context rather than the service as the context for the
                    // data source.
                    mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                    // A surface handed to setDisplay before any player existed is applied now.
                    if (mSurfaceHolder != null) {
                        mVideoPlayer.setDisplay(mSurfaceHolder);
                    }
                    mVideoPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    for (MediaPlayerCompat.EventListener listener : mEventListeners) {
                        listener.onError(e);
                    }
                }
            }
        }

        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl","releaseVideo");
            // Setting the field to null afterwards makes every other method treat the controller
            // as having no player.
            if (mVideoPlayer != null) {
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl","mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void addListener(MediaPlayerCompat.EventListener listener, String mClassName) {
            // The first test adds nothing, so only the exact tag "media" is stored; "audio" or any
            // other value is ignored. When a player already exists, all stored listeners are
            // passed to it again, not only the new one.
            if (!mClassName.equals("audio") && mClassName.equals("media")) {
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        public void removeListener(MediaPlayerCompat.EventListener listener, String mClassName) {
            // The "audio" tag removes nothing.
            if (mClassName.equals("audio")) {

            } else if (mClassName.equals("media")) {
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }
        }

        public synchronized MediaPlayerCompat getDetailMediaPlay() {
            return mVideoPlayer;
        }

        /**
         * Pausing with no player does nothing; exceptions from the player are printed and not
         * rethrown.
         */
        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void startVideo() {
            try {
                if (mVideoPlayer != null) {
                    // An unprepared player is left untouched, so an early start request is dropped
                    // rather than queued.
                    if (mVideoPlayer.isPrepared()) {
                        mVideoPlayer.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Falls back to false when there is no player or the query throws.
         */
        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.isPlaying();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Returns 0 when there is no player or the query throws, the same value a zero-length
         * stream would give.
         */
        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getDuration();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Returns 0 when there is no player or the query throws.
         */
        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        public synchronized boolean isVideoPrepared() {
            if (mVideoPlayer == null) {
                return false;
            } else {
                return mVideoPlayer.isPrepared();
            }
        }

        /**
         * With no player yet, the holder is kept for loadMediaInterner to apply later.
         */
        public void setDisplay(SurfaceHolder surfaceHolder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(surfaceHolder);
                } else {
                    mSurfaceHolder = surfaceHolder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A null options object throws IllegalArgumentException; non-null options still need an
         * existing player.
         */
        public void setAVOptions(AVOptions options) {
            if (options != null) {
               mVideoPlayer.setAVOptions(options);
            } else {
                throw new IllegalArgumentException("Illegal options:" + options);
            }
        }
    }


}
