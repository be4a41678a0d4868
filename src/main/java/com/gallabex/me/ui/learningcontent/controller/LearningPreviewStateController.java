/*
 * Media controller for the dub preview: the shared video player plays muted alongside a separate
 * system media player that plays the recorded dub file. takeOver prepares the dub player, installs
 * LearningMPCListenerForPreview and rewinds the video to 0. handOver restores the volume, clears
 * the subtitles and releases the dub player. start, pause and seekTo always act on both players
 * together, so they stay aligned.
 */
package com.gallabex.me.ui.learningcontent.controller;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

public class LearningPreviewStateController extends NestObjectWithWeakHost<LearningContent1Activity> implements
        ILearningMediaController {

    private static final String TAG = "PreviewStateController";
    /**
     * Created in takeOver from mDubPreviewFilePath; every other method needs it, so takeOver must
     * come first.
     */
    MediaPlayerCompat mDubPreviewMp;
    /**
     * Counts seek completions for the current seekTo call; it is reset to 0 at the start of each
     * call.
     */
    int mSeekCompleteCount = 0;

    public LearningPreviewStateController(LearningContent1Activity learningContent1Activity) {
        super(learningContent1Activity);
    }

    @Override
    public void takeOver() {
        mDubPreviewMp = MediaPlayerCompat.sysMediaPlayerInstance();
        mDubPreviewMp.setDataSource(getHost(), getHost().mDubPreviewFilePath);
        mDubPreviewMp.prepare();
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new LearningMPCListenerForPreview(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        // The video is muted so that only the dub audio is heard; handOver sets the volume back to
        // 1, 1.
        getHost().mVideoLoader.getVideoPlayer().setVolume(0, 0);
        getHost().mVideoLoader.getVideoPlayer().seekTo(0);
    }

    @Override
    public void handOver() {
        // Blanks the subtitles the preview listener wrote, so they do not carry over into the next
        // state.
        getHost().mVideoSubtitleEn.setText("");
        getHost().mVideoSubtitleCn.setText("");
        getHost().mVideoLoader.getVideoPlayer().setVolume(1, 1);
        getHost().mVideoLoader.getVideoPlayer().removeListener
                (getHost().mpcListener);
        mDubPreviewMp.release();
    }

    @Override
    public boolean isPlaying() {
        return getHost().mVideoLoader.getVideoPlayer().isPlaying();
    }

    @Override
    public void start() {
        getHost().mVideoLoader.getVideoPlayer().start();
        mDubPreviewMp.start();
    }

    @Override
    public void pause() {
        getHost().mVideoLoader.getVideoPlayer().pause();
        mDubPreviewMp.pause();
    }

    @Override
    public void release() {
        if (getHost().mVideoLoader.getVideoPlayer() != null) {
            getHost().mVideoLoader.getVideoPlayer().release();
        }
        mDubPreviewMp.release();
    }

    /**
     * The listener for the seek currently in progress, kept so a newer seekTo can detach it from
     * both players.
     */
    private MPCEvtListenerBase mSeekListener;

    public void seekTo(final int pos) {
        pause();
        // Detaching the previous seek listener keeps completions from an earlier seek from being
        // counted toward this one.
        if (mSeekListener != null) {
            getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
            mDubPreviewMp.removeListener(mSeekListener);
        }
        // playback resumes once both the video and the dub audio have finished seeking
        mSeekCompleteCount = 0;
        mSeekListener = new MPCEvtListenerBase() {
            @Override
            public void onSeekComplete(long positionAfterSeek) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSeekComplete on Mainthread:" + (Looper.getMainLooper() == Looper
                            .myLooper()));
                }
                mSeekCompleteCount++;
                // Each of the two players fires onSeekComplete once, so the second call (count 2)
                // means both have finished. The listener then detaches itself and restarts both
                // players together.
                if (mSeekCompleteCount >= 2) {
                    getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
                    mDubPreviewMp.removeListener(mSeekListener);
                    LearningPreviewStateController.this.start();
                }
            }
        };
        getHost().mVideoLoader.getVideoPlayer().addListener(mSeekListener);
        mDubPreviewMp.addListener(mSeekListener);
        getHost().mVideoLoader.getVideoPlayer().seekTo(pos);
        mDubPreviewMp.seekTo(pos);
    }
}
