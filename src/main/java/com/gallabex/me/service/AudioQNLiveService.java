/*
 * Plays a live audio stream whose address arrives in the bind intent and reports playback events
 * to one remote listener. A client binds, gets an AudioLiveServiceImpl, registers its listener,
 * then calls openLive, which builds a fresh MediaController around a CommonMediaPlayerImpl and
 * starts asynchronous preparation; startLive, pauseLive and cancelLive then act on that
 * controller. MediaListener receives the player's events, starts playback from onPrepared, and
 * forwards buffering, error, completion, start, pause and stop to the registered listener.
 * openLive has to come before startLive or pauseLive, which do nothing while no controller exists,
 * and unbinding pauses and releases the player.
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

public class AudioQNLiveService extends Service {

    public static final String ACTION = "com.gallabex.me.service.AudioLiveService";
    public static final String INTENT_LIVE_RTMP_PATH = "INTENT_LIVE_RTMP_PATH";

    /**
     * The single remote callback; registering again replaces it, and while it is null every event
     * is dropped.
     */
    LiveServiceChangeListener liveServiceChangeListener;

    /**
     * Overwritten on every bind from the intent extra; a missing extra gives null, which openLive
     * treats like an empty path and then loads nothing.
     */
    private String LIVE_RTMP_PATH = "";
    /**
     * Replaced by each openLive; after cancelLive or unbind it stays non-null but its player is
     * released, so start and pause do nothing until the next openLive.
     */
    MediaController mediaController;

    public static final String TAG = "AudioLiveService";

    @Override
    public IBinder onBind(Intent intent) {
        LIVE_RTMP_PATH = intent.getStringExtra(INTENT_LIVE_RTMP_PATH);
        return new AudioLiveServiceImpl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A client that unbinds without calling cancelLive therefore leaves no stream playing.
        stopLiveAudio();
        return super.onUnbind(intent);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    public class AudioLiveServiceImpl extends LiveServiceInterface.Stub {

        @Override
        public void registerListener(LiveServiceChangeListener liveChangeListener) throws RemoteException {
            AudioQNLiveService.this.liveServiceChangeListener = liveChangeListener;
        }

        @Override
        public void openLive() throws RemoteException {
            // With no path from the bind intent nothing is loaded, and a following startLive stays
            // a no-op.
            if (!TextUtils.isEmpty(LIVE_RTMP_PATH)) {
                loadLiveAudio(LIVE_RTMP_PATH);
            }
        }

        @Override
        public void startLive() throws RemoteException {
            if (mediaController != null) {
                // Starts only if preparation has finished; otherwise MediaListener.onPrepared
                // starts playback when the player reports it is prepared.
                mediaController.startVideo();
            }
        }

        @Override
        public void cancelLive() throws RemoteException {
            stopLiveAudio();
        }

        @Override
        public void pauseLive() throws RemoteException {
            if (mediaController != null) {
                mediaController.pauseVideo();
            }
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    }

    /**
     * The previous player is paused and released first so the old stream does not keep playing.
     * The listener is added before loadMedia because loadMedia attaches the stored listeners to
     * the player it creates, and the options come after loadMedia because setAVOptions uses that
     * player.
     */
    private void loadLiveAudio(String LIVE_RTMP_PATH) {
        stopLiveAudio();
        mediaController = new AudioQNLiveService.MediaController();
        mediaController.addListener(new MediaListener(), "media");
        mediaController.loadMedia(LIVE_RTMP_PATH);
        AVOptions options = new AVOptions();

        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", 1);

        options.setInteger("rtmp_buffer",1000);

        // the unit of timeout is ms
        options.setInteger("get-av-frame-timeout",8000);

        options.setString("fflags","nobuffer");

        // Some optimization with buffering mechanism when be set to 1
       options.setInteger("live-streaming",1);
        mediaController.setAVOptions(options);

        // If preparation has not finished yet this is skipped and MediaListener.onPrepared starts
        // playback instead.
        if(mediaController.isVideoPrepared()) {
            mediaController.startVideo();
        }
    }

    /**
     * After release the controller's player is null, so later controller calls are silently
     * skipped.
     */
    private void stopLiveAudio() {
        if (mediaController != null) {
            mediaController.pauseVideo();
            mediaController.releaseVideo();
        }
    }


    /**
     * Events with no remote counterpart (release, reset, seek, size, volume) are ignored and
     * position updates are only logged.
     */
    class MediaListener implements MediaPlayerCompat.EventListener {

        @Override
        public void onBuffering(int percent) {

            // Reading the field once into a local keeps the null check and the call on the same
            // object even if registerListener replaces it meanwhile.
            LiveServiceChangeListener listener = liveServiceChangeListener;
            if (listener != null) {

                try {
                    listener.onBuffering(percent);
                } catch (RemoteException e) {
                    // A failed remote call, such as to a client whose process has died, is only
                    // printed, so playback carries on.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            LiveServiceChangeListener listener = liveServiceChangeListener;
            if (listener != null) {

                try {
                    // getMessage can return null; it is forwarded unchanged.
                    listener.onError(e.getMessage());
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

        }

        @Override
        public void onPlayComplete() {
            LiveServiceChangeListener listener = liveServiceChangeListener;
            if (listener != null) {

                try {
                    listener.onComplete();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPrepared() {

            // Starting here lets openLive alone begin playback once the player reports it is
            // prepared, without a later startLive.
            if (mediaController != null) {
                mediaController.startVideo();
            }
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onSeekComplete(long position) {
        }

        @Override
        public void onStart() {
            LiveServiceChangeListener listener = liveServiceChangeListener;
            if (listener != null) {

                try {
                    listener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPause() {

            LiveServiceChangeListener listener = liveServiceChangeListener;
            if (listener != null) {

                try {
                    listener.onPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStop() {

            LiveServiceChangeListener listener = liveServiceChangeListener;
            if (listener != null) {

                try {
                    listener.onStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onPositionUpdate(long l, long l1) {

            LogUtil.dWhenDebug(TAG, "Position --l:" + l + "  l1:" + l1);

        }

        @Override
        public void onVolumeChanged(float leftVolume, float rightVolume) {
        }
    }

    /**
     * Wraps one CommonMediaPlayerImpl behind null-guarded controls that print and swallow
     * exceptions; listeners and a surface given before a player exists are kept and applied when
     * loadMedia creates it.
     */
    public class MediaController {
        public CommonMediaPlayerImpl mVideoPlayer;
        private SurfaceHolder mSurfaceHolder;
        String videoUrl = "";
        /**
         * Set when loading begins and not cleared anywhere in this class; loadLiveAudio creates a
         * new controller for every stream, so each stream starts with it false.
         */
        boolean  mIsPreparing;

        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();
        public void loadMedia(final String path) {
            loadMediaInterner(path);
        }

        private synchronized void loadMediaInterner(final String path) {
            // A second load on the same controller returns here, including after a first attempt
            // that threw.
            if (mIsPreparing) {
                return;
            }
            try {
                mIsPreparing = true;
                videoUrl = path;
                mVideoPlayer = new CommonMediaPlayerImpl();
                // Add the default listeners
                for(MediaPlayerCompat.EventListener listener: mEventListeners) {
                    mVideoPlayer.addListener(listener);
                }
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                // A holder saved by setDisplay before any player existed is applied here.
                if(mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                mVideoPlayer.prepareAsync();
            } catch (Exception e) {

                e.printStackTrace();
                // Setup failures go to every stored listener's onError, so MediaListener passes
                // them on to the remote client.
                for(MediaPlayerCompat.EventListener listener: mEventListeners) {
                    listener.onError(e);
                }

            }
        }
        public synchronized void releaseVideo(){
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            if(mVideoPlayer != null){
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl","mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void addListener(final MediaPlayerCompat.EventListener listener, final String dataType) {
            // Only the "media" type is stored; "audio" and any other value are ignored, and a null
            // dataType throws NullPointerException from equals.
            if(dataType.equals("audio")) {
            }else if(dataType.equals("media")){
                mEventListeners.add(listener);
                // With a player already created, every stored listener, including earlier ones, is
                // passed to its addListener again.
                if(mVideoPlayer != null) {
                    for(MediaPlayerCompat.EventListener eventListener: mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        public void removeListener(final MediaPlayerCompat.EventListener listener, final String dataType) {
            if(dataType.equals("audio")) {
            }else if(dataType.equals("media")){
                mEventListeners.remove(listener);
                if(mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }
        }
        public synchronized MediaPlayerCompat getDetailMediaPlay(){
            return mVideoPlayer;
        }

        public void pauseVideo(){
            try {
                if(mVideoPlayer != null){
                    mVideoPlayer.pause();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long v_stop_pos){
            try {
                if(mVideoPlayer != null){
                    mVideoPlayer.seekTo(v_stop_pos);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void startVideo(){
            try {
                if(mVideoPlayer != null&&mVideoPlayer.isPrepared()){
                    mVideoPlayer.start();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public boolean isVideoPlaying(){
            try {
                if(mVideoPlayer != null){
                    return mVideoPlayer.isPlaying();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // False is returned both when no player exists and when the query throws.
            return false;
        }
        public long getVideoDuration(){
            try {
                if(mVideoPlayer != null){
                    return mVideoPlayer.getDuration();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Zero is returned both with no player and on an exception, so callers cannot tell
            // either apart from a real zero duration.
            return 0;
        }
        public long getCurrentVideoPosition(){
            try {
                if(mVideoPlayer != null){
                    return mVideoPlayer.getCurrentPosition();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
        public synchronized boolean isVideoPrepared(){
            if(mVideoPlayer == null){
                return false;
            }
            return mVideoPlayer.isPrepared();
        }


        public void setDisplay(SurfaceHolder mSurfaceHolder) {
            try {
                if(mVideoPlayer != null){
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }else{
                    // Stored only when no player exists yet; with a player the holder is applied
                    // directly and not kept for a later loadMedia.
                    this.mSurfaceHolder = mSurfaceHolder;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        public void setAVOptions(AVOptions options) {
            // Precondition: loadMedia has already created the player.
            if (options == null) {
                throw new IllegalArgumentException("Illegal options:" + options);
            }
            mVideoPlayer.setAVOptions(options);
        }
    }

}
