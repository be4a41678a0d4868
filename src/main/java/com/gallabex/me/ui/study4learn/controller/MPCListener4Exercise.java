/*
 * Passes media-player events to the exercise screen, which updates its loading dialog, progress
 * bar, time labels, title bar, play indicator and keep-screen-on flag. Every callback reaches the
 * screen through getHost(), and the only state of its own is the first-prepare flag. onStart
 * reposts itself to the main looper when called from another thread, so its view updates run on
 * the main thread only. onPositionUpdate adds the player's position offset before showing the
 * position. The volume, reset, size, release, stop, buffering and seek callbacks do nothing.
 */
package com.gallabex.me.ui.study4learn.controller;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.study4learn.activity.ExerciseActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class MPCListener4Exercise extends NestObjectWithWeakHost<ExerciseActivity> implements MediaPlayerCompat.EventListener {
    private static final String TAG = "MPCListenerForLearning";

    /**
     * Starts true and is cleared by the first onPrepared, so onSwitchDialogCard runs once per
     * listener instance. NormalStateController4Exercise.takeOver builds a new instance, so the
     * flag starts true again after each takeover.
     */
    boolean mIsFirstPrepare = true;

    public MPCListener4Exercise(ExerciseActivity host) {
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
                            // The rerun happens on the main looper, passes the looper check and
                            // performs the view updates.
                            onStart();
                        }
                    }
            );
            // Returning here keeps the calling thread from touching any views; all of that work
            // happens in the scheduled rerun.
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
        // The cast keeps only the low 32 bits, so positions above Integer.MAX_VALUE milliseconds
        // wrap.
        int positionForDisplay = (int) (position);

        LogUtil.eWhenDebug(TAG, "onPositionUpdate position:" + (positionForDisplay + (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        // The shown position is the player position plus its offset. For example, position 5000
        // with offset 12000 sets the bar to 17000, and the current-time label is formatted from
        // 17000 ms.
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress(positionForDisplay +
                (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset());
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(positionForDisplay +
                (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        // The duration is shown as passed in, with no offset added.
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
    }

    @Override
    public void onError(Exception e) {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "doOnError" + e.getMessage());
        }
        // The debug log only records the message; the host's onError does the handling.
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
