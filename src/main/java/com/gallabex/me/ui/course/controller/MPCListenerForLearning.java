/*
 * Player event listener that mirrors the video player's state in LearningActivity's UI while in
 * learning mode. Every callback reaches the activity through the weak host reference and uses its
 * views and helpers directly. onStart hides the title bar, mask and play indicator, while onPause
 * and onPlayComplete show them again. onPositionUpdate moves the progress bar and the time labels.
 * The first onPrepared also switches the activity's dialog card, which is tracked by a flag that
 * this class only ever clears.
 */
package com.gallabex.me.ui.course.controller;

import android.os.Looper;
import android.view.View;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class MPCListenerForLearning extends NestObjectWithWeakHost<LearningActivity> implements MediaPlayerCompat.EventListener {
    private static final String TAG = "MPCListenerForLearning";


    public MPCListenerForLearning(LearningActivity host) {
        super(host);
    }

    /**
     * True until the first onPrepared. It is package-private, so only that first prepare calls
     * onSwitchDialogCard unless other code sets it back.
     */
    boolean mIsFirstPrepare = true;

    @Override
    public void onBuffering(final int percentage) {
    }

    @Override
    public void onPrepared() {
        getHost().hideLoadingDialog();
        getHost().bindDataForProgressBar();
        // The speed label is cleared on every prepare, not just the first.
        getHost().mTvSpeed.setText("");
        if (mIsFirstPrepare) {
            getHost().onSwitchDialogCard();
            mIsFirstPrepare = false;
        }
    }


    @Override
    public void onStart() {
        // UI updates must run on the main thread; re-dispatch there if needed
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A worker on the main-thread scheduler calls onStart again, so the else branch only
            // ever runs on the main thread.
            final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    onStart();
                }
            });
        } else {
            // Keeps the screen on while playing. onPause and onPlayComplete turn it off again.
            getHost().mVideoSurface.setKeepScreenOn(true);
            getHost().mVideoControllerView.start();
            getHost().hideMaskImg();
            getHost().animHideTitleBar();
            getHost().hidePlayIndicator();
        }
    }

    @Override
    public void onPause() {
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        getHost().mVideoSurface.setKeepScreenOn(false);
    }

    @Override
    public void onPlayComplete() {
        getHost().mVideoControllerView.stop();
        getHost().mVideoSurface.setKeepScreenOn(false);
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "set mIsVideoComplete = true");
        }
        // The favourite section wrapper may be absent, so it is shown only when the host holds
        // one.
        if (getHost().mFavSectionWrapper != null)
            getHost().mFavSectionWrapper.setVisibility(View.VISIBLE);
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
    public void onStop() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onVolumeChanged(float leftVolume, float rightVolume) {
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
        // The reported position is shifted by the player's position offset, so the log, progress
        // bar and current-time label all show position plus offset. For example, position 2000 ms
        // with offset 5000 ms shows 7000 ms.
        LogUtil.eWhenDebug(TAG, "onPositionUpdate position:"
                + ((int) position + (int)getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) position + (int)getHost().mVideoLoader.getVideoPlayer().getPositionOffset());
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position
                + (int)getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        // Duration is shown as reported, without the offset. The int casts are exact only up to
        // Integer.MAX_VALUE milliseconds.
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
    }

    @Override
    public void onError(Exception e) {
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "doOnError" + e.getMessage());
        // Handling of the error itself is left to the host's onError.
        getHost().onError(e);
    }
}
