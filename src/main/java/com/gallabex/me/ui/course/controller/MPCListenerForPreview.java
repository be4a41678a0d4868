/*
 * Player event listener used while the activity previews a dub. It drives the same progress and
 * title-bar UI as the learning listener and also shows subtitles for the current position.
 * onPositionUpdate looks up the dialog line for the position through the host and writes its
 * English text, adding the Chinese text when the global setting enables it. onPlayComplete rewinds
 * through the PreviewStateController when that is the host's current controller, and clears both
 * subtitles. onPrepared and the other callbacks do nothing here.
 */
package com.gallabex.me.ui.course.controller;

import android.os.Looper;
import android.view.View;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.util.DateUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class MPCListenerForPreview extends NestObjectWithWeakHost<LearningActivity> implements MediaPlayerCompat.EventListener {


    public MPCListenerForPreview(LearningActivity host) {
        super(host);
    }

    private DialogItem preDialogItem;

    @Override
    public void onBuffering(final int percentage) {
    }



    @Override
    public void onPlayComplete() {
        // Rewinds to 0 through the controller's seekTo. That method pauses both players and starts
        // them again once both seeks complete, so playback begins again from the start.
        if (getHost().mCurrentMediaController != null && getHost().mCurrentMediaController instanceof PreviewStateController)
        {
            ((PreviewStateController)getHost().mCurrentMediaController).seekTo(0);
        }
        getHost().mVideoControllerView.stop();
        getHost().animShowTitleBar();
        getHost().showPlayIndicator();
        if (getHost().mFavSectionWrapper != null)
            getHost().mFavSectionWrapper.setVisibility(View.VISIBLE);

        // Both subtitles are cleared so the last line does not stay on screen after playback ends.
        getHost().mVideoSubtitleEn.setText("");
        getHost().mVideoSubtitleCn.setText("");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onSeekComplete(long position) {
    }



    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onVolumeChanged(float leftVolume, float rightVolume) {
    }

    @Override
    public void onError(Exception e) {
        getHost().onError(e);
    }


    @Override
    public void onStart() {
        // UI updates must run on the main thread; re-dispatch there if needed
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    // This call runs on the main thread, so it takes the else branch.
                    onStart();
                }
            });
        } else {
            // Keeps the screen on during playback; onPause turns it off again.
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
    public void onPrepared() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
        // Unlike learning mode, no position offset is added here; progress and time use the raw
        // position.
        getHost().mVideoControllerView.mVideoControllerProgress.setProgress((int) position);
        getHost().mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
        getHost().mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
        if (preDialogItem != null) {
            if (position < preDialogItem.time_end || position > preDialogItem.time_begin) {
                getHost().mVideoSubtitleEn.setText("");
                getHost().mVideoSubtitleCn.setText("");
            } else {
                return;
            }
        }
        // The position is truncated to whole milliseconds for the lookup. A null result means no
        // line covers this time, and both subtitles are cleared.
        final DialogItem dialogItem = getHost().findDialogByTime((int) position);
        if (null == dialogItem) {
            getHost().mVideoSubtitleEn.setText("");
            getHost().mVideoSubtitleCn.setText("");
        } else {
            getHost().mVideoSubtitleEn.setText(dialogItem.content_en);
            // When Chinese display is off, the Chinese label is not written here, so it keeps
            // whatever text it held before.
            if (GlobalSettings.get().isDisplayChinese()) {
                getHost().mVideoSubtitleCn.setText(dialogItem.content_cn);
            }
        }
    }
}
