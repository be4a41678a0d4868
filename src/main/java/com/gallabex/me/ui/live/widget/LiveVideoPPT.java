/*
 * Plays one video onto a SurfaceView and keeps a VideoControllerView in step with the player.
 * Preparation needs a live surface: startPlay prepares at once if the surface exists, and
 * otherwise the surfaceCreated callback prepares later, once only. After the asynchronous prepare,
 * onPrepared starts playback. Player events then update the controller, the saved position in
 * mUpdateProgress and startMillis, and SystemApi.addLearnTime is sent the watched span on pause
 * and stop. init must supply the URL before startPlay, because prepareVideo reads mVideoUrl.
 */
package com.gallabex.me.ui.live.widget;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.widget.VideoControllerView;

public class LiveVideoPPT {
    /**
     * Optional outside listener; each use is null-checked, so it may be left unset.
     */
    public EventListener OnVideoPlayEvent;
    /**
     * Video Player
     */
    CommonMediaPlayerImpl mVideoPalyer;
    private VideoControllerView mControllerView;
    private SurfaceView mVideoSurface;
    private FrameLayout mVideoWrapper;
    /**
     * 视频是否播放了
     */
    private boolean mIsPlay = false;
    private boolean mIsPause = false;
    /**
     * 是否调整了初始化的方法里
     */
    private boolean mHasCallPrepareVideo = false;
    /**
     * Playback position in milliseconds, saved on pause and set to 0 on stop or completion;
     * setProgress can overwrite it.
     */
    private long mUpdateProgress = 0;
    SurfaceHolder mSurfaceHolder;
    boolean mIsSurfaceHolderCreated;
    private String mVideoUrl;
    private int position;
    /**
     * Wall-clock start of the span being timed; 0 means no span is open, and onPause and onStop
     * only report when it is above 0.
     */
    private long startMillis;

    public LiveVideoPPT(Context context, SurfaceView surfaceview, FrameLayout framelayout, VideoControllerView videoController) {
        mVideoPalyer = new CommonMediaPlayerImpl();
        mControllerView = videoController;
        mVideoSurface = surfaceview;
        mVideoWrapper = framelayout;
        mControllerView.disableSubtitleSwitch();
        mControllerView.mVideoControllerRepeatSwitch.setVisibility(View.GONE);
        // SurfaceHolder 配置
        SurfaceHolder holder = mVideoSurface.getHolder();
        if (holder == null) {
            throw new IllegalArgumentException("SurfaceHolder must not be null");
        }
        mSurfaceHolder = holder;
        // 判断 Surface 是否可用
        mIsSurfaceHolderCreated = mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid();
        // 配置 Surface Holder Listener
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mIsSurfaceHolderCreated = true;
                // Prepares only if startPlay already ran while no surface existed; the flag keeps
                // a re-created surface from preparing a second time.
                if (mIsPlay && !mHasCallPrepareVideo) {
                    maybePrepareVideo();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // From here until the next surfaceCreated, maybePrepareVideo does nothing.
                mIsSurfaceHolderCreated = false;

            }

        });
        getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {

            @Override
            public void onBuffering(int percent) {

            }

            @Override
            public void onPlayComplete() {
                if (OnVideoPlayEvent != null) {
                    OnVideoPlayEvent.onStop();
                }
                mIsPause = false;
                mUpdateProgress = 0;
                mControllerView.stop();
                mControllerView.mVideoControllerProgress.setProgress(0);
            }

            @Override
            public void onError(Exception e) {
                // Puts the player back in its reset state and empties the progress bar, so the
                // controller shows no stale position.
                mVideoPalyer.reset();
                mControllerView.mVideoControllerProgress.setProgress(0);
            }

            @Override
            public void onPause() {
                mIsPause = true;
                // Sends the span since start and sets the clock to 0, so a later onStop does not
                // count the paused time again.
                if (startMillis > 0) {
                    SystemApi.addLearnTime(System.currentTimeMillis() - startMillis, "");
                    startMillis = 0;
                }
                mUpdateProgress = getVideoPlayer().getCurrentPosition();
                mControllerView.stop();
            }

            @Override
            public void onPositionUpdate(long position, long duration) {
                // The bar works in whole seconds: duration 125000 ms gives max 125 and position
                // 75300 ms gives progress 75. The int cast is applied before the division by 1000.
                mControllerView.mVideoControllerProgress.setMax((int) duration / 1000);
                mControllerView.mVideoControllerProgress.setProgress((int) position / 1000);
                mControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
                mControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
            }

            @Override
            public void onPrepared() {
                if (OnVideoPlayEvent != null) {
                    OnVideoPlayEvent.onPrepared();
                }
                // Playback starts as soon as the asynchronous prepare ends; the listener hears
                // onPrepared first.
                mVideoPalyer.start();
            }

            @Override
            public void onRelease() {
                startMillis = System.currentTimeMillis();

            }

            @Override
            public void onReset() {
                startMillis = System.currentTimeMillis();

            }

            @Override
            public void onSeekComplete(long position) {

            }

            @Override
            public void onStart() {
                mIsPause = false;
                startMillis = System.currentTimeMillis();
                mControllerView.start();

            }

            @Override
            public void onStop() {
                mIsPause = false;
                mUpdateProgress = 0;
                mControllerView.stop();
                // startMillis is 0 until start, reset or release fires, and while paused, so no
                // learn time is reported for those spans. Example: start at 10000 and stop at 70000 reports 60000
                // ms. The clock then restarts, so the next report covers only the new span.
                if (startMillis > 0) {
                    SystemApi.addLearnTime(System.currentTimeMillis() - startMillis, "");
                    startMillis = System.currentTimeMillis();
                }
                if (OnVideoPlayEvent != null) {
                    OnVideoPlayEvent.onStop();
                }

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onVolumeChanged(float leftVolume, float rightVolume) {

            }

        });
    }

    public void setProgress(long progress) {
        mUpdateProgress = progress;
    }

    public long getProgress() {
        return mUpdateProgress;
    }

    public void init(String pPath, int position) {
        this.mVideoUrl = pPath;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public synchronized CommonMediaPlayerImpl getVideoPlayer() {
        return mVideoPalyer;
    }

    /**
     * Prepare video player for playing,
     */
    private void maybePrepareVideo() {
        // Without a surface, setDisplay would have nothing to draw on, so the call does nothing
        // and surfaceCreated picks it up later.
        if (mIsSurfaceHolderCreated) {
            mHasCallPrepareVideo = true;
            prepareVideo();
            mControllerView.disableSubtitleSwitch();
            // Tapping the video area toggles the controller between shown and hidden.
            mVideoWrapper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mControllerView.isShown()) {
                        mControllerView.show();
                    } else {
                        mControllerView.hide();
                    }

                }
            });
            mControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
        }
    }

    private void prepareVideo() {
        mVideoPalyer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoPalyer.setDataSource(MEApplication.get(), mVideoUrl);
        mVideoPalyer.setDisplay(mSurfaceHolder);
        // Returns at once; playback only begins when onPrepared fires.
        mVideoPalyer.prepareAsync();
    }

    public void seekTo(long progress) {
        mVideoPalyer.seekTo(progress);
    }

    public boolean isPause() {
        return mIsPause;
    }

    public void startPlay() {
        maybePrepareVideo();
        // Set after the attempt; when no surface exists yet, this flag is what lets surfaceCreated
        // prepare later.
        mIsPlay = true;

    }

    public void stopPlay() {
        if (getVideoPlayer() != null) {
            getVideoPlayer().stop();
            // After release the same player object stays in the field. Clearing mIsPlay stops a
            // later surfaceCreated from preparing again.
            getVideoPlayer().release();
            mIsPlay = false;
        }
    }

    public void setOnVideoPlayEventListener(EventListener listener) {
        OnVideoPlayEvent = listener;
    }

    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            if (fromUser) {
                // Converts bar seconds back to milliseconds, so progress 75 seeks to 75000. The
                // fromUser check keeps the setProgress calls in onPositionUpdate from causing
                // seeks of their own.
                getVideoPlayer().seekTo(progress * 1000);
                mControllerView.mVideoControllerProgress.setProgress(progress);
            }

        }

    }

    public interface EventListener {
        void onStop();

        void onPrepared();
    }
}
