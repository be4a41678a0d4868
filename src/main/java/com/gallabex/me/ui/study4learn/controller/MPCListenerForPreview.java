/*
 * Passes media-player events to the audio study screen in preview mode, and also shows subtitles.
 * Each position update moves both progress bars and sets the time labels from the raw position,
 * with no offset. It then looks up the dialog line at that time and writes its English text and,
 * when the setting allows, its Chinese text. When playback completes, a PreviewStateController is
 * rewound to 0 and the subtitles are cleared. onStart reposts itself to the main looper when
 * called from another thread. onPrepared is left empty, so the loading dialog and progress-bar
 * binding are not touched here.
 */
package com.gallabex.me.ui.study4learn.controller;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.course.controller.PreviewStateController;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;
import com.midetia.widget.DottedSeekBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class MPCListenerForPreview extends NestObjectWithWeakHost<StudyAudioActivity> implements MediaPlayerCompat.EventListener {
    private static final String TAG = "MPCListenerForPreview";

    private DialogItem preDialogItem;

    public MPCListenerForPreview(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void onBuffering(final int percentage) {

    }

    @Override
    public void onPlayComplete() {
        // Only a PreviewStateController is rewound, so the next start begins at 0. Any other
        // controller type is left where it stopped.
        if (getHost().mCurrentMediaController != null && getHost().mCurrentMediaController instanceof PreviewStateController) {
            ((PreviewStateController) getHost().mCurrentMediaController).seekTo(0);
        }
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        // Clearing both lines keeps the last subtitle from staying on screen after playback ends.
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
    public void onStop() {
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
        LogUtil.dWhenDebug(TAG, "onPositionUpdate: position=" + position + ",duration=" + duration);

        // Unlike the learning listener, no position offset is added. For example, position 61500
        // and duration 180000 set both bars to 61500, and the two labels are formatted from 61500
        // ms and 180000 ms.
        DottedSeekBar progressBar = getHost().mVideoControllerView.mVideoControllerProgress;
        progressBar.setProgress((int) position);
        getHost().mVideoControllerView.mVideoControllerProgressBtn.setProgress((int) position);

        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));

        if (preDialogItem != null) {
            if (position >= preDialogItem.time_end && position <= preDialogItem.time_begin) {
                return;
            }
            getHost().mVideoSubtitleEn.setText("");
            getHost().mVideoSubtitleCn.setText("");
        }
        // 寻找对应的 Dialog
        DialogItem dialog = getHost().findDialogByTime((int) position);
        if (dialog == null) {
            getHost().mVideoSubtitleEn.setText("");
            getHost().mVideoSubtitleCn.setText("");
        } else {
            // The English line is written whenever a dialog is found, whatever the Chinese-display
            // setting.
            getHost().mVideoSubtitleEn.setText(dialog.content_en);
            // The Chinese line is written only when the setting is on. Otherwise this branch
            // clears that view.
            if (GlobalSettings.get().isDisplayChinese()) {
                getHost().mVideoSubtitleCn.setText(dialog.content_cn);
            } else {
                getHost().mVideoSubtitleCn.setText("");
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors go straight to the host with no debug log, unlike the other two listeners.
        getHost().onError(e);
    }

    @Override
    public void onVolumeChanged(float volumeLeft, float volumeRight) {

    }

    @Override
    public void onPrepared() {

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
    public void onStart() {
        // If the call comes from another thread, onStart is scheduled again on the main looper and
        // this call returns without touching views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AndroidSchedulers.mainThread().createWorker().schedule(
                    new Action0() {
                        @Override
                        public void call() {
                           onStart();
                        }
                    }
            );
            return;
        }

        getHost().mVideoSurface.setKeepScreenOn(true);
        getHost().mVideoControllerView.start();

        getHost().hideMaskImg();
        getHost().animHideTitleBar();
        getHost().hidePlayIndicator();
    }
}
