/*
 * Reacts to player events while the learning screen plays normal lessons, and keeps the host
 * activity's controller bar, title bar, play indicator and bilingual subtitle lines in step with
 * playback. LearningNormalStateController creates a fresh instance on each takeOver and registers
 * it on the video player; handOver unregisters it. Position updates add the player's position
 * offset before the progress bar and clock are updated. Subtitles are picked by scanning the
 * section's dialog list. Errors are passed to the host's onError.
 */
package com.gallabex.me.ui.learningcontent.controller;

import android.os.Looper;
import android.view.View;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class LearningMPCListenerForLearning extends NestObjectWithWeakHost<LearningContent1Activity> implements MediaPlayerCompat.EventListener {
    private static final String TAG = "MPCListenerForLearning";

    public LearningMPCListenerForLearning(LearningContent1Activity learningContent1Activity) {
        super(learningContent1Activity);
    }

    @Override
    public void onStart() {
        // Player callbacks can arrive off the main thread. Because the body touches views, the
        // call is re-posted to the main thread and the current invocation returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    onStart();
                }
            });
            return;
        }
        getHost().mVideoSurface.setKeepScreenOn(true);
        getHost().mVideoControllerView.start();
        getHost().hideMaskImg();
        getHost().animHideTitleBar();
        getHost().hidePlayIndicator();

        // When subtitles are visible, the first dialog line is shown at start so the lines are not
        // blank until the first position update finds a match.
        if (getHost().mSubWrapper.getVisibility() == View.VISIBLE) {
            List<DialogItem> dialogItems = getHost().mSectionDetail.dialog_list;
            if (dialogItems != null && dialogItems.size() > 0) {
                DialogItem dialogItem = dialogItems.get(0);
                getHost().mSubEn.setText(dialogItem.content_en);
                getHost().mSubZh.setText(dialogItem.content_cn);
            }
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPlayComplete() {
        // Stops the controller bar, shows the chrome again, and lets the host run its completion
        // logic.
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        getHost().playComplete();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "set mIsVideoComplete = true");
        }
    }

    @Override
    public void onPause() {
        // Also clears keep-screen-on, which onStart set, so the screen may sleep while paused.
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
        // The shown time adds the player's offset. For example, position 5000 with offset 2000
        // puts the progress bar and clock at 7000, while the duration text uses the raw duration.
        int intPosition = (int) position;
        LogUtil.eWhenDebug(TAG, "onPositionUpdate position:" + (intPosition + (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress(intPosition + (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset());

        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(intPosition + (int) getHost().mVideoLoader.getVideoPlayer().getPositionOffset()));
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));

        // Subtitle matching uses the raw position. Each item whose span strictly contains it and
        // whose English text differs from what is shown becomes the current item and replaces both
        // lines.
        if (getHost().mSubWrapper.getVisibility() == View.VISIBLE && getHost().mSectionDetail.dialog_list != null) {
            long curTime = position;
            for (final DialogItem di : getHost().mSectionDetail.dialog_list) {
                if (curTime > di.time_begin && curTime < di.time_end && !getHost().mSubEn.getText().toString().equals(di.content_en)) {
                    getHost().mCurentItem = di;
                    getHost().mSubEn.setText(di.content_en);
                    getHost().mSubZh.setText(di.content_cn);
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPrepared() {
        getHost().hideLoadingDialog();
        getHost().bindDataForProgressBar();
        getHost().mTvSpeed.setText("");


        // onSwitchDialogCard runs only on the first prepare of this instance. Because takeOver
        // creates a new listener, the flag starts over each time the normal controller takes over.
        if (mIsFirstPrepare) {
            getHost().onSwitchDialogCard();
            mIsFirstPrepare = false;
        }
    }

    boolean mIsFirstPrepare = true;

    @Override
    public void onBuffering(final int percentage) {
    }

    @Override
    public void onVolumeChanged(float left, float right) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onError(Exception ex) {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "doOnError" + ex.getMessage());
        }
        // The exception message is logged only in debug builds.
        getHost().onError(ex);
    }
}
