/*
 * Passes media-player events to the audio study screen during normal learning playback, as the
 * listener installed by NormalStateController.takeOver. Every callback reaches the screen through
 * getHost(). A first-prepare flag is the listener's only state of its own. onStart reposts itself
 * to the main looper when called from another thread. Playback completion also calls the screen's
 * playAllComplete. Position updates add the player's offset and drive both the progress bar and
 * the button bar. Several callbacks are left empty.
 */
package com.gallabex.me.ui.study4learn.controller;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class MPCListenerForLearning extends NestObjectWithWeakHost<StudyAudioActivity> implements MediaPlayerCompat.EventListener {
    private static final String TAG = "MPCListenerForLearning";

    /**
     * Cleared by the first onPrepared, so onSwitchDialogCard runs once for each listener instance.
     * Each takeOver creates a new listener, so the dialog card switch can happen again after
     * another takeover.
     */
    boolean mIsFirstPrepare = true;

    public MPCListenerForLearning(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void onPrepared() {
        getHost().hideLoadingDialog();
        getHost().bindDataForProgressBar();
        getHost().mTvSpeed.setText("");
        if (mIsFirstPrepare) {
            getHost().onSwitchDialogCard();
            mIsFirstPrepare = false;
        }
    }

    @Override
    public void onStart() {
        // View updates must run on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidSchedulers.mainThread().createWorker().schedule(
                    new Action0() {
                        @Override
                        public void call() {
                            // When this runs on the main looper, the thread check passes and the
                            // view updates below take place.
                            onStart();
                        }
                    }
            );
            // The off-thread call stops here, so no view is touched outside the main thread.
            return;
        }
        getHost().mVideoSurface.setKeepScreenOn(true);
        getHost().mVideoControllerView.start();

        getHost().hideMaskImg();
        getHost().animHideTitleBar();
        getHost().hidePlayIndicator();
    }

    @Override
    public void onBuffering(final int percentage) {
    }

    @Override
    public void onPlayComplete() {
        getHost().mVideoControllerView.stop();
        getHost().mVideoSurface.setKeepScreenOn(false);
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        // Runs after the bar, screen flag, title bar and indicator have been reset for the stopped
        // state.
        getHost().playAllComplete();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "set mIsVideoComplete = true");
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
    public void onSeekComplete(long positionAfterSeek) {
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
        int positionForDisplay = (int) (position);

        LogUtil.eWhenDebug(TAG, "onPositionUpdate position:" + (positionForDisplay + (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        // Both bars get the same value, which is the offset plus the position. For example, offset
        // 30000 and position 2500 set both bars to 32500.
        getHost().mVideoControllerView.mVideoControllerProgressBtn.setProgress((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + positionForDisplay);
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset() + positionForDisplay);
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(positionForDisplay +
                (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        // The duration label is not offset, so with a non-zero offset the current-time label and
        // the duration label are measured from different origins.
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
    }

    @Override
    public void onError(Exception e) {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "doOnError" + e.getMessage());
        }
        getHost().onError(e);
    }

    @Override
    public void onVolumeChanged(float volumeLeft, float volumeRight) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStop() {

    }
}
