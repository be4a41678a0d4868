/*
 * Wraps one IjkMediaPlayer, held in a static field, behind the MediaPlayerCompat interface,
 * forwarding playback calls and passing player callbacks on to the registered EventListeners.
 * setDataSource builds a fresh player, releasing any previous one. It then applies live or
 * on-demand options drawn from the AVOptions, installs the callbacks, and sets up a MediaMonitor
 * task that reports position. prepareAsync, start, pause, seekTo, stop and release then act on
 * that player. Because the player and the preparing flag are static, all instances share them, and
 * setDataSource and release take a shared static lock.
 */
package com.gallabex.me.media.vitamio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lsjwzh.media.exoplayercompat.MediaMonitor;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.ui.live.AVOptions;
import com.gallabex.me.ui.study4audio.receiver.NoisyAudioStreamReceiver;
import com.gallabex.me.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CommonMediaPlayerImpl extends MediaPlayerCompat {
    /**
     * Shared by all instances; replaced in setDataSource and set to null by release and by the
     * error callback, so most callers check it for null first.
     */
    public static IjkMediaPlayer sMediaPlayer;
    private boolean mIsReleased;
    private boolean mIsReleasing;
    private boolean mIsPrepared;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Static like the player; set by prepare and prepareAsync, cleared in onPrepared, and polled
     * by release and getCurrentPosition.
     */
    private static boolean sIsPreparing;
    /**
     * Guards creation in setDataSource and teardown in release, so a new player is not built while
     * the old one is being released.
     */
    private static Object sMediaPlayerLocker = new Object();
    /**
     * Remembered volumes, reapplied in onPrepared because setVolume may be called before the
     * player is ready.
     */
    private float mVolume1 = 1.0f;
    private float mVolume2 = 1.0f;
    private float speed = 1;
    /**
     * Set by the completion callback and cleared by start; blocks repeat completion events and
     * position updates after the end.
     */
    private boolean mIsComplete;
    /**
     * Set by the error callback and cleared by start; stops the monitor task from reporting
     * positions.
     */
    private boolean mIsInError;
    MediaMonitor mMediaMonitor;

    public long getPositionOffset() {
        return positionOffset;
    }

    public void setPositionOffset(long positionOffset) {
        this.positionOffset = positionOffset;
    }

    /**
     * Added to each position from getCurrentPosition, e.g. an offset of 5000 with a player
     * position of 2000 yields 7000.
     */
    long positionOffset = 0;

    public float getSpeed() {
        return speed;
    }

    private boolean isLiveStream = false;

    public boolean isLiveStream() {
        return isLiveStream;
    }

    public void setLiveStream(boolean liveStream) {
        isLiveStream = liveStream;
    }


    /**
     * Left empty; the stream type is never passed to the player.
     */
    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public long getCurrentPosition() {
        // -1 marks a released or releasing instance, distinct from 0 while no player exists or
        // preparation is running.
        if (isReleased() || mIsReleasing) {
            return -1;
        }
        LogUtil.eWhenDebug(this, "getCurrentPosition");
        if (sMediaPlayer != null && !sIsPreparing) {
            return sMediaPlayer.getCurrentPosition() + positionOffset;
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (isReleased() || mIsReleasing) {
            return -1;
        }
        LogUtil.eWhenDebug(this, "getDuration");
        // Duration is read only after mIsPrepared is set; before that 0 is returned.
        if (sMediaPlayer != null && isPrepared()) {
            return sMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        if (isReleased() || mIsReleasing) {
            return false;
        }
        LogUtil.eWhenDebug(this, "isPlaying");
        if (sMediaPlayer != null && isPrepared()) {
            // Exceptions from the player are swallowed and reported as not playing.
            try {
                return sMediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public boolean isReleased() {
        return mIsReleased;
    }

    @Override
    public void pause() {
        if (isReleased() || mIsReleasing) {
            return;
        }
        LogUtil.eWhenDebug(this, "pause");
        if (sMediaPlayer != null) {
            sMediaPlayer.pause();
            if(mMediaMonitor != null) {
                mMediaMonitor.pause();
            }
            for (EventListener listener : getListeners()) {
                listener.onPause();
            }
        }

    }

    /**
     * Starts preparation through prepareAsync and at once marks the instance prepared and not
     * preparing, without waiting for the onPrepared callback.
     */
    @Override
    public void prepare() {
        if (isReleased() || mIsReleasing) {
            return;
        }
        LogUtil.eWhenDebug(this, "prepare");
        sIsPreparing = true;
        sMediaPlayer.prepareAsync();
        sIsPreparing = false;
        mIsPrepared = true;
    }

    @Override
    public void prepareAsync() {
        if (isReleased() || mIsReleasing) {
            return;
        }
        LogUtil.eWhenDebug(this, "prepareAsync");
        // sIsPreparing stays true until onPrepared clears it; release waits briefly on it.
        sIsPreparing = true;
        sMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        if (isReleased() || mIsReleasing) {
            return;
        }
        // Marking releasing first makes the other public methods and the callbacks return early
        // while teardown runs.
        mIsReleasing = true;
        LogUtil.eWhenDebug(this, "before real release");
        synchronized (sMediaPlayerLocker) {
            LogUtil.eWhenDebug(this, "start real release");
            if (mMediaMonitor != null) {
                mMediaMonitor.quit();
            }
            if (sMediaPlayer != null) {
                // Callbacks are detached before release so none of them reach listeners during or
                // after teardown.
                sMediaPlayer.setOnErrorListener(null);
                sMediaPlayer.setOnBufferingUpdateListener(null);
                sMediaPlayer.setOnCompletionListener(null);
                sMediaPlayer.setOnPreparedListener(null);
                sMediaPlayer.setOnInfoListener(null);
                if (isPlaying()) {
                    LogUtil.eWhenDebug(this, "pause in release");
                    sMediaPlayer.pause();
                }


                // Waits at most three 50 ms sleeps, about 150 ms, for preparation to finish, then
                // releases anyway.
                int count = 0;
                while (sIsPreparing && count < 3) {
                    LogUtil.eWhenDebug(this, "wait prepared to release");
                    SystemClock.sleep(50);
                    count++;
                }
                LogUtil.eWhenDebug(this, "real release");
                // Rechecked because the shared player may have been cleared elsewhere, e.g. by the
                // error callback.
                if (sMediaPlayer != null) {
                    sMediaPlayer.release();
                    sMediaPlayer = null;
                }
                // Only reached when a player existed; if sMediaPlayer was already null the
                // instance stays unreleased.
                mIsReleased = true;
            }
        }
        mIsReleasing = false;
    }

    @Override
    public void reset() {
        // Keeps the same player object and leaves mIsPrepared unchanged.
        if (isReleased() || mIsReleasing) {
            return;
        }
        if (sMediaPlayer != null) {
            sMediaPlayer.reset();
        }
    }

    @Override
    public void seekTo(final long timeInMillis) {
        if (isReleased() || mIsReleasing) {
            return;
        }
        if (sMediaPlayer != null) {
            // A one-shot listener: it captures the target time, passes it to listeners, then
            // removes itself, so each seekTo installs its own.
            sMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    if (isReleased() || mIsReleasing) {
                        return;
                    }
                    for (EventListener listener : getListeners()) {
                        listener.onSeekComplete(timeInMillis);
                    }
                    sMediaPlayer.setOnSeekCompleteListener(null);
                }
            });
            sMediaPlayer.seekTo(timeInMillis);
        }
    }

    @Override
    public void setDataSource(Context context, String path) {
        // Holding the shared lock keeps release from tearing down the player while it is being
        // replaced.
        synchronized (sMediaPlayerLocker) {
            if (path == null) {
                return;
            }
            try {
                if (sMediaPlayer != null) {
                    LogUtil.eWhenDebug(this, "release in setDataSource");
                    // Any previous player, possibly created by another instance, is released,
                    // followed by a 100 ms pause before a new one is made.
                    sMediaPlayer.release();
                    SystemClock.sleep(100);
                }
                sMediaPlayer = new IjkMediaPlayer();
                LogUtil.eWhenDebug(this, "before setDataSource");
                sMediaPlayer.setDataSource(path);
                LogUtil.eWhenDebug(this, "setDataSource");

                // The option set is chosen by isLiveStream, which must be set before this call to
                // take effect.
                if (isLiveStream) {
                    setLiveStreamingOptions();
                } else {
                    setOptions();
                }
                // Replaces any previous monitor so only one task reports positions for the new
                // player.
                if (mMediaMonitor != null) {
                    mMediaMonitor.quit();
                }
                mMediaMonitor = new MediaMonitor();
                // The task MediaMonitor runs; start calls the monitor's start, while pause, stop
                // and release call its pause or quit.
                mMediaMonitor.task = new Runnable() {
                    @Override
                    public void run() {
                        if (isReleased() || mIsReleasing) {
                            return;
                        }
                        // At or past the end nothing is reported, e.g. position 60000 with
                        // duration 60000 only logs.
                        if (sMediaPlayer != null && sMediaPlayer.getCurrentPosition() >= sMediaPlayer.getDuration()) {
                            LogUtil.eWhenDebug("mSavedPosition", "for mSavedPosition:" + sMediaPlayer.getCurrentPosition());
                            return;
                        }
                        // Positions are pushed only while playing and not after completion or an
                        // error.
                        if (sMediaPlayer != null && sMediaPlayer.isPlaying() && !mIsComplete && !mIsInError) {
                            long currentPosition = sMediaPlayer.getCurrentPosition();
                            long duration = sMediaPlayer.getDuration();
                            for (EventListener listener : getListeners()) {
                                listener.onPositionUpdate(currentPosition, duration);
                            }
                        }
                    }
                };


                sMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        if (isReleased() || mIsReleasing) {
                            return true;
                        }
                        // Stops position updates until the next start clears it.
                        mIsInError = true;
                        final VitamioException vitamioException = new VitamioException(what, extra);
                        // Listeners are notified on the Android main thread, while the player
                        // itself is released straight away on the callback's thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                for (EventListener listener : getListeners()) {
                                    listener.onError(vitamioException);
                                }
                            }
                        });
                        sMediaPlayer.setOnErrorListener(null);
                        sMediaPlayer.release();
                        sMediaPlayer = null;
                        return false;
                    }
                });
                sMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                        if (isReleased() || mIsReleasing) {
                            return;
                        }
                        for (EventListener listener : getListeners()) {
                            listener.onBuffering(percent);
                        }
                    }
                });
                sMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        // mIsComplete keeps onPlayComplete from being delivered twice until start
                        // clears it.
                        if (isReleased() || mIsReleasing || mIsComplete) {
                            return;
                        }
                        mIsComplete = true;
                        for (EventListener listener : getListeners()) {
                            listener.onPlayComplete();
                        }
                    }
                });
                sMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        if (isReleased() || mIsReleasing) {
                            return;
                        }
                        // Applies any volumes set before preparation finished.
                        mp.setVolume(mVolume1, mVolume2);
                        // Clearing the static flag lets getCurrentPosition read the player again
                        // and ends release's wait.
                        sIsPreparing = false;
                        mIsPrepared = true;
                        for (EventListener listener : getListeners()) {
                            listener.onPrepared();
                        }
                    }
                });
                // 此处意在第一次创建时可以进入OnPrepared方法
                sMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        if (isReleased() || mIsReleasing) {
                            return false;
                        }
                        // The end of buffering counts as readiness when onPrepared has not yet
                        // fired, and is always reported as 100 percent buffered.
                        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            if (!isPrepared()) {
                                for (EventListener listener : getListeners()) {
                                    // mIsPrepared is set inside the loop, so it stays false when
                                    // no listener is registered.
                                    mIsPrepared = true;
                                    listener.onPrepared();
                                }
                            }
                            for (EventListener listener : getListeners()) {
                                listener.onBuffering(100);
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (isReleased() || mIsReleasing) {
            return;
        }
        // Ignored once prepared, for a holder without a surface, or when a holder is already
        // attached, so only the first valid holder before preparation is used.
        if (isPrepared()) {
            return;
        }
        if (sh == null || sh.getSurface() == null) {
            return;
        }
        if (mSurfaceHolder != null) {
            return;
        }
        mSurfaceHolder = sh;
        sh.setFormat(PixelFormat.RGBA_8888);
        // Dereferences the player without a check, so setDataSource must have created it first.
        sMediaPlayer.setDisplay(sh);

    }

    /**
     * Unlike the SurfaceHolder overload, this has no prepared or already-attached checks and can
     * switch surfaces whenever a player exists.
     */
    public void setDisplay(Surface sf) {
        if (sf != null && sMediaPlayer != null) {
            sMediaPlayer.setSurface(sf);
        }
    }


    @Override
    public void setPlaybackSpeed(float speed) {
        if (sMediaPlayer != null && !isReleased() && !mIsReleasing) {
            // The speed is stored only when it reaches the player, so getSpeed returns the last
            // rate applied.
            this.speed = speed;
            sMediaPlayer.setPlayBackSpeed(speed);
        }

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Stored even without a player so onPrepared can apply them later.
        mVolume1 = leftVolume;
        mVolume2 = rightVolume;
        if (sMediaPlayer != null && !isReleased() && !mIsReleasing) {
            sMediaPlayer.setVolume(leftVolume, rightVolume);
        }

    }

    @Override
    public void start() {
        if (isReleased() || mIsReleasing) {
            return;
        }
        if (sMediaPlayer != null) {
            sMediaPlayer.start();
            // Listeners get onStart and then a 100 percent buffering report right after the player
            // starts.
            for (EventListener listener : getListeners()) {
                listener.onStart();
            }
            for (EventListener listener : getListeners()) {
                listener.onBuffering(100);
            }

        }
        if (mMediaMonitor != null) {
            mMediaMonitor.start();
        }
        // Clears completion and error flags so the monitor task and completion callback work again
        // for this run.
        mIsComplete = false;
        mIsInError = false;
        NoisyAudioStreamReceiver.sendNoisyAudioStreamReceive();
    }

    @Override
    public void stop() {
        if (isReleased() || mIsReleasing) {
            return;
        }
        if (sMediaPlayer != null) {
            sMediaPlayer.stop();
            for (EventListener listener : getListeners()) {
                listener.onStop();
            }
        }
        // Quits the monitor; a later start calls start on the same monitor object.
        if(mMediaMonitor != null) {
            mMediaMonitor.quit();
        }

    }

    private void setLiveStreamingOptions() {
        LogUtil.iWhenDebug("AudioPlayer", "setLiveStreamingOptions");

        // An "fflags" entry in the AVOptions is passed through as given.
        if (mAVOptions != null) {
            if (mAVOptions.containsKey("fflags")) {
                sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", mAVOptions.getString("fflags"));
            }
        }
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1000);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4 * 1024);

        /* 开启RTMP Live模式 */
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtmp_live", 1);
        // Defaults to 100 unless the AVOptions holds an "rtmp_buffer" entry.
        long is_rtmp_buffer_specified = 100;

        if (mAVOptions != null) {
            is_rtmp_buffer_specified = mAVOptions.containsKey("rtmp_buffer") ? mAVOptions.getInteger("rtmp_buffer") : 100;
        }

        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtmp_buffer", is_rtmp_buffer_specified);

        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "live-streaming", 1);
        // 单位为微秒，配置值乘以1000，默认10s
        long get_av_frame_timeout = 10 * 1000 * 1000;
        // The configured value is multiplied by 1000, e.g. 5000 becomes 5000000; without an entry
        // it stays at 10000000.
        if (mAVOptions != null) {
            get_av_frame_timeout = mAVOptions.containsKey("get-av-frame-timeout") ?
                    (long) (mAVOptions.getInteger("get-av-frame-timeout") * 1000) :
                    10 * 1000 * 1000;
        }
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "get-av-frame-timeout", get_av_frame_timeout);


        // Defaults to 1 unless the AVOptions holds a "mediacodec" entry.
        long is_mediacodec_specified = 1;
        if (mAVOptions != null) {
            is_mediacodec_specified = mAVOptions.containsKey("mediacodec") ? mAVOptions.getInteger("mediacodec") : 1;
        }
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", is_mediacodec_specified);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        sMediaPlayer.setKeepInBackground(true);
    }

    private void setOptions() {
        LogUtil.iWhenDebug("AudioPlayer", "setOptions");
        // On-demand playback sets analyzeduration to 2000000 instead of the live value of 1000,
        // keeps the same 4 KiB probesize, and sets no rtmp or packet-buffering options.
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 2000000);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4 * 1024);

        /* PS：IjkMediaPlayer所有OPT_CATEGORY_PLAYER参数都为int64类型，即long类型值 */
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "live-streaming", 0);

        // 单位为微秒，配置值乘以1000，默认10s
        long get_av_frame_timeout = 10 * 1000 * 1000;
        if (mAVOptions != null) {
            get_av_frame_timeout = mAVOptions.containsKey("get-av-frame-timeout") ?
                    (long) (mAVOptions.getInteger("get-av-frame-timeout") * 1000) :
                    10 * 1000 * 1000;
        }
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "get-av-frame-timeout", get_av_frame_timeout);


        long is_mediacodec_specified = 1;
        if (mAVOptions != null) {
            is_mediacodec_specified = mAVOptions.containsKey("mediacodec") ? mAVOptions.getInteger("mediacodec") : 1;
        }
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", is_mediacodec_specified);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        sMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        sMediaPlayer.setKeepInBackground(true);
    }

    /**
     * May stay null, in which case every option uses its default; read only while setDataSource
     * builds the player.
     */
    AVOptions mAVOptions;

    /**
     * Rejects null, so once set the options cannot be cleared; call before setDataSource for them
     * to apply.
     */
    public void setAVOptions(AVOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("Illegal options:" + options);
        }
        mAVOptions = options;
    }
}
