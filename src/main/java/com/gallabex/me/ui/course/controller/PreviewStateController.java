/*
 * Media controller for previewing a dub: the muted video plays alongside a separate system media
 * player that plays the host's dub preview file. takeOver prepares that player, installs an
 * MPCListenerForPreview, mutes the video and rewinds it. handOver restores the volume and releases
 * the dub player. start, pause and seekTo act on both players together, and seekTo waits for both
 * seeks to complete before restarting.
 */
package com.gallabex.me.ui.course.controller;

import android.os.Looper;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.media.ILearningMediaController;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.NestObjectWithWeakHost;

public class PreviewStateController extends NestObjectWithWeakHost<LearningActivity> implements ILearningMediaController {
    private static final String TAG = "PreviewStateController";
    /**
     * Dub audio player created in takeOver from the host's mDubPreviewFilePath. The other methods
     * call it directly, so takeOver must run first.
     */
    MediaPlayerCompat mDubPreviewMp;

    public PreviewStateController(LearningActivity host) {
        super(host);
    }

    @Override
    public void takeOver() {
        // Nothing is set up when the weak host is gone.
        if (getHost() != null) {
            mDubPreviewMp = MediaPlayerCompat.sysMediaPlayerInstance();
            if (null != mDubPreviewMp) {
                mDubPreviewMp.setDataSource(getHost(), getHost().mDubPreviewFilePath);
                mDubPreviewMp.prepare();
            }
            getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
            getHost().mpcListener = new MPCListenerForPreview(getHost());
            getHost().mVideoLoader.getVideoPlayer().addListener(getHost().mpcListener);
            // The video is muted so only the dub audio is heard, and it is rewound so both players
            // begin at 0.
            getHost().mVideoLoader.getVideoPlayer().setVolume(0, 0);
            getHost().mVideoLoader.getVideoPlayer().seekTo(0);
        }
    }

    @Override
    public void handOver() {
        getHost().mVideoSubtitleEn.setText("");
        getHost().mVideoSubtitleCn.setText("");
        // Full volume is restored for whichever controller takes over next.
        getHost().mVideoLoader.getVideoPlayer().setVolume(1.f, 1.f);
        getHost().mVideoLoader.getVideoPlayer().removeListener(getHost().mpcListener);
        mDubPreviewMp.release();
    }

    @Override
    public boolean isPlaying() {
        // Only the video player's state is reported; the dub player is started and paused
        // alongside it.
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

    private MPCEvtListenerBase mSeekListener;
    /**
     * Counts seek completions from the two players for the current seekTo call.
     */
    int mSeekCompleteCount = 0;
    public void seekTo(int progress)
    {
        // Pausing first keeps both players still while they seek.
        pause();
        // A listener left from an earlier seekTo that has not finished is detached, so it cannot
        // count the new seeks.
        if (mSeekListener != null)
        {
            getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
            mDubPreviewMp.removeListener(mSeekListener);
        }
        // The count starts at 0 on each call. When the video seek completes, the count becomes 1;
        // when the dub seek completes, it becomes 2, both listeners are removed, and start() plays
        // both players.
        mSeekCompleteCount = 0;
        mSeekListener  = new MPCEvtListenerBase()
        {
            @Override
            public void onSeekComplete(long position) {
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug(TAG, "onSeekComplete on Mainthread:" + (Looper.getMainLooper() == Looper.myLooper()));
                }
                // resume playback once both the video and the dub audio have finished seeking
                mSeekCompleteCount++;
                if (mSeekCompleteCount >= 2)
                {
                    getHost().mVideoLoader.getVideoPlayer().removeListener(mSeekListener);
                    mDubPreviewMp.removeListener(mSeekListener);
                    start();
                }
            }
        };
        getHost().mVideoLoader.getVideoPlayer().addListener(mSeekListener);
        mDubPreviewMp.addListener(mSeekListener);

        // Both players seek to the same position. The listener is registered before the seeks so
        // that neither completion is missed.
        getHost().mVideoLoader.getVideoPlayer().seekTo(progress);
        mDubPreviewMp.seekTo(progress);
    }
}
