/*
 * Plays one video URL onto a given SurfaceView and shows progress on a DonutProgress ring. It also
 * inflates the live_video layout for getRootView. Preparing needs both a play request and a valid
 * surface. startPlay prepares at once if the surface exists; otherwise surfaceCreated does it
 * later. mHasCallPrepareVideo keeps this to one prepare, until an error resets it. The player
 * listener starts playback once prepared, updates the ring from position updates, and clears it
 * and calls onStop on completion or stop. init must supply the URL before startPlay, because
 * prepareVideo reads mVideoUrl.
 */
package com.gallabex.me.ui.live.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;

public class LiveVideo {
    private View mViewRoot;
    private int position;
    private DonutProgress mDonutProgress;
    /**
     * Set by startPlay and cleared by stopPlay; surfaceCreated prepares or reattaches only while
     * it is true.
     */
    private boolean mIsPlay = false;
    private boolean mIsPause = false;
    private String mVideoUrl;
    CommonMediaPlayerImpl mVideoPalyer = new CommonMediaPlayerImpl();
    SurfaceHolder mSurfaceHolder;
    /* Set to true once prepareVideo has been called. */
    private boolean mHasCallPrepareVideo = false;
    /* Set to true when the surface has been created.*/
    boolean mIsSurfaceHolderCreated;
    /**
     * Saved position: set by onPause and setProgress, zeroed on completion and stop. In this class
     * it is only read by getProgress, never seeked to.
     */
    private long mUpdateProgress = 0;
    public EventListener OnVideoPlayEvent;

    public interface EventListener {
        void onStop();

        void onPrepared();
    }

    @SuppressWarnings("deprecation")
    public LiveVideo(Context context, SurfaceView surfaceView, DonutProgress donutProgress) {
        mDonutProgress = donutProgress;
        // Inflated with no parent; the caller gets it from getRootView and places it.
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.live_video, null);
        ButterKnife.bind(this, mViewRoot);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("SurfaceHolder must not be null");
        }
        mSurfaceHolder = surfaceHolder;
        // The surface may not be created yet; preparing then waits for
        // SurfaceHolder.Callback#surfaceCreated.
         mIsSurfaceHolderCreated =
                (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid());
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                /* The surface is ready to be used for video playback. */
                mIsSurfaceHolderCreated = true;
                // Covers startPlay having run before the surface existed, when maybePrepareVideo
                // skipped preparing.
                if (mIsPlay && !mHasCallPrepareVideo) {
                    /* Start playback. */
                    maybePrepareVideo();
                } else if (mIsPlay) {
                    // Already prepared: hand the recreated surface to the player.
                    mVideoPalyer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Cleared so that maybePrepareVideo will not prepare onto a destroyed surface.
                mIsSurfaceHolderCreated = false;
            }
        });

        // Registered once here, so all playback on this instance goes through this listener.
        getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onStart() {
                mIsPause = false;
            }

            @Override
            public void onPlayComplete() {
                if(OnVideoPlayEvent != null){
                    OnVideoPlayEvent.onStop();
                }
                mDonutProgress.setProgress(0);
                mDonutProgress.setAlpha(0f);
                mIsPause = false;
                mUpdateProgress = 0;

            }

            @Override
            public void onPause() {
                mIsPause = true;
                // Keeps the paused position for getProgress.
                mUpdateProgress = getVideoPlayer().getCurrentPosition();
            }

            @Override
            public void onStop() {
                if(OnVideoPlayEvent != null){
                    OnVideoPlayEvent.onStop();
                }
                mDonutProgress.setProgress(0);
                mDonutProgress.setAlpha(0f);
                mIsPause = false;
                mUpdateProgress = 0;
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onSeekComplete(long positionAfterSeek) {

            }

            @Override
            public void onPositionUpdate(long currentTimeMillis, long durationMills) {
                // Durations are cast to int, so the ring's max and progress are in milliseconds.
                mDonutProgress.setMax((int) durationMills);
                mDonutProgress.setProgress((int) currentTimeMillis);
            }

            @Override
            public void onVolumeChanged(float oldVolume, float newVolume) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onError(Exception e) {
                mVideoPalyer.reset();
                // A reset player is idle again, so the next startPlay prepares it anew.
                mHasCallPrepareVideo = false;
                mDonutProgress.setProgress(0);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onPrepared() {
                if(OnVideoPlayEvent != null){
                    OnVideoPlayEvent.onPrepared();
                }
                // Playback starts as soon as preparing finishes, and the ring is shown again from
                // zero.
                mVideoPalyer.start();
                mDonutProgress.setAlpha(1f);
                mDonutProgress.setProgress(0);
            }
        });
    }

    //点击进度条 暂停或播放处理
    public void setProgress(long progress) {
        this.mUpdateProgress = progress;
    }

    public long getProgress() {
        return this.mUpdateProgress;
    }

    public View getRootView() {
        return mViewRoot;
    }

    public void init(String videoUrl, int position) {
        mVideoUrl = videoUrl;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public synchronized CommonMediaPlayerImpl getVideoPlayer() {
        return mVideoPalyer;
    }

    /**
     * The flag is set only when preparing actually runs, so a startPlay without a surface leaves
     * it false for surfaceCreated to handle.
     */
    private void maybePrepareVideo() {
        if (mIsSurfaceHolderCreated) {
            mHasCallPrepareVideo = true;
            prepareVideo();
        }
    }

    /**
     * Stream type, source and display are set before prepareAsync, which returns at once; playback
     * begins later in onPrepared.
     */
    private void prepareVideo() {
        mVideoPalyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoPalyer.setDataSource(MEApplication.get(), mVideoUrl);
        mVideoPalyer.setDisplay(mSurfaceHolder);
        mVideoPalyer.prepareAsync();
    }

    //点击进度条 暂停或播放处理
    public void seekTo(long progress) {
        mVideoPalyer.seekTo(progress);
        // The ring jumps to the target at once, before any position update arrives.
        mDonutProgress.setProgress((int) progress);
    }


    public boolean isPause(){
        return mIsPause;
    }

    public void startPlay(){
        if (!mHasCallPrepareVideo) {
            maybePrepareVideo();
        }
        // Set after the prepare attempt; if the surface was missing, surfaceCreated reads this
        // flag to prepare later.
        mIsPlay = true;
    }

    /**
     * Leaves mHasCallPrepareVideo set, so a later startPlay does not prepare the released player
     * again.
     */
    public void stopPlay() {
        if (getVideoPlayer() != null) {
           getVideoPlayer().stop();
           getVideoPlayer().release();
           mIsPlay = false;
        }
    }

    public void setOnVideoPlayEventListener(EventListener OnAudioEvent) {
        this.OnVideoPlayEvent = OnAudioEvent;
    }
}
