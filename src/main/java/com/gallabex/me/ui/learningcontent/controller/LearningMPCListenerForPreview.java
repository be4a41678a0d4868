/*
 * Player listener for the dubbing preview: it updates the controller bar, title bar and play
 * indicator, and writes the English and Chinese subtitle views from the current position.
 * LearningPreviewStateController installs it in takeOver and removes it in handOver. The subtitle
 * for each position update comes from the host's findDialogByTime lookup. Errors are forwarded to
 * the host.
 */
package com.gallabex.me.ui.learningcontent.controller;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.util.DateUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class LearningMPCListenerForPreview extends NestObjectWithWeakHost<LearningContent1Activity> implements
        MediaPlayerCompat.EventListener {
    public LearningMPCListenerForPreview(LearningContent1Activity learningContent1Activity) {
        super(learningContent1Activity);
    }

    private DialogItem preDialogItem;

    @Override
    public void onStart() {
        // Re-posts itself to the main thread when called from another thread, because the view
        // updates below must run on the UI thread.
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
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPlayComplete() {
        // Rewinds to 0 only when the current controller is a LearningPreviewStateController. In
        // every case the subtitle lines are cleared at completion.
        if (getHost().mCurrentMediaController != null && getHost().mCurrentMediaController instanceof
                LearningPreviewStateController) {
            ((LearningPreviewStateController) getHost().mCurrentMediaController).seekTo(0);
        }
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        // Clears both subtitle lines so a stale line does not stay on screen after the preview
        // ends.
        getHost().mVideoSubtitleEn.setText("");
        getHost().mVideoSubtitleCn.setText("");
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
        // Unlike the learning listener, no position offset is added here; the progress bar and
        // clock show the raw position.
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) position);
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int)
                position));
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));

        boolean isInCurrenDialog = false;
        if (preDialogItem != null) {
            if (position < preDialogItem.time_end || position > preDialogItem.time_begin) {
                getHost().mVideoSubtitleEn.setText("");
                getHost().mVideoSubtitleCn.setText("");
            } else {
                isInCurrenDialog = true;
            }
        }

        // Asks the host for the dialog item at this millisecond position. When none matches, both
        // lines are blanked.
        if (!isInCurrenDialog) {
            int pos = (int) position;
            DialogItem item = getHost().findDialogByTime(pos);

            if (item == null) {
                getHost().mVideoSubtitleEn.setText("");
                getHost().mVideoSubtitleCn.setText("");
            } else {
                getHost().mVideoSubtitleEn.setText(item.content_en);
                // The Chinese line is written only while the global setting to display Chinese is
                // on.
                if (GlobalSettings.get().isDisplayChinese()) {
                    getHost().mVideoSubtitleCn.setText(item.content_cn);
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPrepared() {
    }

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
    public void onReset() {

    }

    @Override
    public void onError(Exception ex) {
        // Hands every player error straight to the host.
        getHost().onError(ex);
    }
}
