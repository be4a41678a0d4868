/*
 * Runs a dubbing preview, playing the recorded dub track on its own player beside the muted video.
 * takeOver builds and prepares the preview player, swaps the host's video listener for a preview
 * one and rewinds to 0. handOver undoes this and releases the preview player. start, pause and
 * seekTo drive both players together, and seekTo restarts playback only after both have reported
 * their seek.
 */
package com.gallabex.me.ui.study4learn.controller;

import android.os.Looper;
import android.text.TextUtils;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

public class PreviewStateController extends NestObjectWithWeakHost<StudyAudioActivity>
        implements ILearningMediaController {

    private static final String TAG = "PreviewStateController";

    /**
     * Listener used only by seekTo; it is attached to both players and kept so a later seek or
     * handOver can detach it.
     */
    private MPCEvtListenerBase mSeekListener;
    /**
     * Seek completions counted since the last seekTo; it is shared by the one listener on both
     * players.
     */
    int mSeekCompleteCount = 0;
    /**
     * Player for the dub preview track. It is created in takeOver and released in handOver, so it
     * is only valid while this controller is in charge.
     */
    MediaPlayerCompat mDubPreviewMp;

    public PreviewStateController(StudyAudioActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        //试听音轨初始化播放器
        mDubPreviewMp = MediaPlayerCompat.sysMediaPlayerInstance();
        // With no preview file, the player is created but no source is set or prepared, and the
        // video below keeps its sound.
        if (!TextUtils.isEmpty(getHost().mDubPreviewFilePath)) {
            mDubPreviewMp.setDataSource(getHost(), getHost().mDubPreviewFilePath);
            mDubPreviewMp.prepare();
        }

        // The old listener must be removed before the field is replaced, or it would stay attached
        // and still get events.
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        getHost().mpcListener = new MPCListenerForPreview(getHost());
        getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
        if (!TextUtils.isEmpty(getHost().mDubPreviewFilePath)) {
            // Muting the video leaves the preview track as the only audible voice.
            getHost().mVideoLoader.getVideoPlayer().setVolume(0, 0);
        }
        getHost().mVideoLoader.getVideoPlayer().seekTo(0);
    }

    @Override
    public void handOver() {
        getHost().mVideoSubtitleEn.setText("");
        getHost().mVideoSubtitleCn.setText("");
        getHost().mVideoLoader.getVideoPlayer().setVolume(1, 1);
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        // A seek may still be pending, so its listener is detached before the preview player is
        // released.
        if (mSeekListener != null) {
            getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
            mDubPreviewMp.removeListener(mSeekListener);
            mSeekListener = null;
        }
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

    public void seekTo(int videoPos) {
        // Both players are paused first so that neither runs ahead while the other is still
        // seeking.
        pause();

        // A listener from an earlier, unfinished seek is detached so its callbacks do not add to
        // the new count.
        if (mSeekListener != null) {
            getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
            mDubPreviewMp.removeListener(mSeekListener);
        }

        // wait for both the video and the preview track to finish seeking
        mSeekCompleteCount = 0;
        mSeekListener = new MPCEvtListenerBase() {
            @Override
            public void onSeekComplete(long msec) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSeekComplete on Mainthread:" + (Looper.getMainLooper
                            () == Looper.myLooper()));
                }

                mSeekCompleteCount++;
                // Completions from either player add to the count. For example, the video reports
                // first (count 1), then the preview (count 2), and both restart together.
                if (mSeekCompleteCount >= 2) {
                    getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
                    mDubPreviewMp.removeListener(mSeekListener);
                    start();
                }
            }
        };
        getHost().mVideoLoader.getVideoPlayer().addListener(mSeekListener);
        mDubPreviewMp.addListener(mSeekListener);

        //此处需要做等待，并且视频ok后才开始play
        getHost().mVideoLoader.getVideoPlayer().seekTo(videoPos);
        // Both players get the same position, so the dub track stays aligned with the video
        // timeline.
        mDubPreviewMp.seekTo(videoPos);
    }
}
