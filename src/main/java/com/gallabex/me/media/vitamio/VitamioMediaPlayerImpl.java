/*
 * Adapts a Vitamio MediaPlayer to the MediaPlayerCompat interface, turning its callbacks into
 * EventListener calls. The player and the preparing flag are static, so all instances share one
 * native player, and setDataSource and release replace it under a static lock. setDataSource must
 * run before prepare, prepareAsync, setDisplay or setPlaybackSpeed, which use the player without a
 * null check. A MediaMonitor task reports position updates and detects seek completion while
 * paused. Per-instance flags track prepared, released, completed and error state.
 */
package com.gallabex.me.media.vitamio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.lsjwzh.media.exoplayercompat.MediaMonitor;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.util.LogUtil;

import hugo.weaving.DebugLog;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class VitamioMediaPlayerImpl extends MediaPlayerCompat {

    /**
     * Shared by every instance; replaced in setDataSource and set to null on error or release.
     */
    private static MediaPlayer sMediaPlayer;
    /**
     * Set by prepare and prepareAsync and cleared when preparation ends; getCurrentPosition and
     * release read it.
     */
    private static boolean sIsPreparing;

    /**
     * Recreated for each data source; its task reads the shared player.
     */
    MediaMonitor mMediaMonitor;

    private SurfaceHolder mSurfaceHolder;
    /**
     * -1 : not seeking
     * >-1 : seek target position
     */
    private long mSeekTargetPosition = -1;
    /**
     * Guards creating and releasing the shared player; the other methods use the player without
     * this lock.
     */
    private static Object sMediaPlayerLocker = new Object();

    /**
     * Set by onPrepared, by a synchronous prepare or by the 702 info event; nothing here resets it
     * to false.
     */
    private boolean mIsPrepared;
    private boolean mIsReleased;
    /**
     * mIsComplete and mIsInError suppress position updates, and start clears both.
     */
    private boolean mIsComplete;
    private boolean mIsInError;

    @Override
    public void setDataSource(Context context, String uri) {
        synchronized (sMediaPlayerLocker) {
            try {
                // release the previous player before creating a new one
                if (sMediaPlayer != null) {
                    LogUtil.eWhenDebug(this, "release in setDataSource");
                    sMediaPlayer.release();
                    // Blocks the calling thread for 100 ms after the release, while still holding
                    // the lock.
                    SystemClock.sleep(100);
                }
                sMediaPlayer = new MediaPlayer(context);
                LogUtil.eWhenDebug(this, "before setDataSource");
                sMediaPlayer.setDataSource(uri);
                LogUtil.eWhenDebug(this, "setDataSource");
                // Quitting the old monitor leaves one monitor task per instance.
                if (mMediaMonitor != null) {
                    mMediaMonitor.quit();
                }
                mMediaMonitor = new MediaMonitor();
                mMediaMonitor.task = new Runnable() {
                    @Override
                    public void run() {
                        if (sMediaPlayer == null) {
                            return;
                        }
                        // Seek completion found by polling: when the position equals the target
                        // exactly, the target is cleared before notifying, so it fires once; with
                        // target 5000 and position 5000, listeners get onSeekComplete(5000) and
                        // the -1 stops repeats.
                        if (mSeekTargetPosition >= 0 && sMediaPlayer
                                .getCurrentPosition() ==
                                mSeekTargetPosition) {
                            long seekTarget = mSeekTargetPosition;
                            mSeekTargetPosition = -1;
                            for (EventListener eventListener : getListeners()) {
                                eventListener.onSeekComplete(seekTarget);
                            }
                        }
                        // At or past the duration nothing further is reported.
                        if (sMediaPlayer.getCurrentPosition() >= sMediaPlayer.getDuration()) {
                            LogUtil.eWhenDebug("mSavedPosition", "for mSavedPosition:" + sMediaPlayer
                                    .getCurrentPosition());
                            return;
                        }
                        // Position updates go out only while playing, not completed and not in
                        // error.
                        if (sMediaPlayer != null && sMediaPlayer.isPlaying() && !mIsComplete && !mIsInError) {
                            long position = sMediaPlayer.getCurrentPosition();
                            long duration = sMediaPlayer.getDuration();
                            for (EventListener listener : getListeners()) {
                                listener.onPositionUpdate(position, duration);
                            }
                        }
                    }
                };
                sMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, final int what, final int extra) {
                        mIsInError = true;
                        final VitamioException e = new
                                VitamioException(what, extra);
                        // Listeners hear of the error on the Android main thread, while the player
                        // is released right away on the callback thread.
                        AndroidSchedulers.mainThread().createWorker()
                                .schedule(new Action0() {
                                    @Override
                                    public void call() {
                                        for (EventListener listener : getListeners()) {
                                            listener.onError(e);
                                        }
                                    }
                                });
                        // After this the shared field is null, so methods that check for null do
                        // nothing until setDataSource runs again.
                        sMediaPlayer.setOnErrorListener(null);
                        sMediaPlayer.release();
                        sMediaPlayer = null;
                        return false;
                    }
                });

                sMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer
                        .OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        for (EventListener listener : getListeners()) {
                            listener.onBuffering(percent);
                        }
                    }
                });

                sMediaPlayer.setOnCompletionListener(new MediaPlayer
                        .OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Keeps onPlayComplete to one call per playback; start clears the flag.
                        if (!mIsComplete) {
                            mIsComplete = true;
                            for (EventListener listener : getListeners()) {
                                listener.onPlayComplete();
                            }
                        }
                    }
                });
                sMediaPlayer.setOnPreparedListener(new MediaPlayer
                        .OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        sIsPreparing = false;
                        mIsPrepared = true;
                        for (EventListener listener : getListeners()) {
                            listener.onPrepared();
                        }
                    }
                });
                sMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // 702: buffering finished
                        if (what == 702) {
                            // If buffering ends before onPrepared, this marks the player prepared.
                            // The flag is set inside the loop after the single check, so every
                            // listener gets onPrepared. With no listeners the flag stays false.
                            // sIsPreparing is not cleared on this path.
                            if (!isPrepared()) {
                                for (EventListener listener : getListeners()) {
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
                // Any failure, including one from the library's setDataSource, is printed and
                // passed to notifyError, which also sets mIsInError.
                e.printStackTrace();
                notifyError(e);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        LogUtil.eWhenDebug(this, "getCurrentPosition");
        // Reads 0 while a preparation is pending or when there is no player.
        if (sMediaPlayer == null || sIsPreparing) {
            return 0;
        }
        return sMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        LogUtil.eWhenDebug(this, "getDuration");
        // Reads 0 unless playing, so callers get 0 while paused or before start.
        if (sMediaPlayer == null || !isPlaying()) {
            return 0;
        }
        return sMediaPlayer.getDuration();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Only the first non-null surface offered before preparation is attached, with RGBA_8888
        // format; later calls are ignored.
        if (!isPrepared() && sh != null && sh.getSurface() != null && mSurfaceHolder == null) {
            mSurfaceHolder = sh;
            mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
            sMediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void stop() {
        // Listeners get onStop only when a player exists; the monitor is quit either way.
        if (sMediaPlayer != null) {
            sMediaPlayer.stop();
            for (EventListener listener : getListeners()) {
                listener.onStop();
            }
        }
        if (mMediaMonitor != null) {
            mMediaMonitor.quit();
        }
    }

    @Override
    public void pause() {
        LogUtil.eWhenDebug(this, "pause");
        if (sMediaPlayer != null) {
            // Listeners are told before the player pauses, and the monitor is paused so position
            // updates stop.
            for (EventListener listener : getListeners()) {
                listener.onPause();
            }
            sMediaPlayer.pause();
            if (mMediaMonitor != null) {
                mMediaMonitor.pause();
            }
        }
    }

    public VitamioMediaPlayerImpl() {
    }

    @Override
    @DebugLog
    public void prepare() {
        LogUtil.eWhenDebug(this, "prepare");
        // sIsPreparing is cleared on both paths, so release does not wait on it afterwards.
        sIsPreparing = true;
        try {
            // On IOException the failure is reported to listeners, and mIsPrepared stays false.
            sMediaPlayer.prepare();
            sIsPreparing = false;
            mIsPrepared = true;
        } catch (IOException e) {

            e.printStackTrace();
            sIsPreparing = false;
            notifyError(e);
        }
    }

    @Override
    @DebugLog
    public void prepareAsync() {
        LogUtil.eWhenDebug(this, "prepareAsync");
        // sIsPreparing stays true until onPrepared clears it; if that never comes, release waits
        // at most 3 × 50 ms = 150 ms.
        sIsPreparing = true;
        sMediaPlayer.prepareAsync();
    }

    @Override
    public void seekTo(long msec) {
        if (sMediaPlayer != null) {
            // A one-shot listener reports onSeekComplete(msec) only if a target is still pending,
            // then detaches itself. When not playing, the target is stored and the monitor
            // started, so whichever of the listener or the monitor's position match runs first
            // reports completion. While playing, no target is stored, so neither reports unless an
            // earlier target is pending.
            sMediaPlayer.setOnSeekCompleteListener(new MediaPlayer
                    .OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (mSeekTargetPosition > -1) {
                        mSeekTargetPosition = -1;
                        for (EventListener listener : getListeners()) {
                            listener.onSeekComplete(msec);
                        }
                    }
                    sMediaPlayer.setOnSeekCompleteListener(null);
                }
            });
            if (!isPlaying()) {
                mSeekTargetPosition = msec;
                if (mMediaMonitor != null) {
                    mMediaMonitor.start();
                }
            }
            sMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void start() {
        if (sMediaPlayer != null) {
            sMediaPlayer.start();
            // Every start sends onStart followed by onBuffering(100).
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
        // Clearing these lets the monitor resume position updates and allows a new completion
        // event.
        mIsComplete = false;
        mIsInError = false;
    }

    @Override
    public boolean isPlaying() {
        LogUtil.eWhenDebug(this, "isPlaying");
        // False before preparation; exceptions from the library are printed and yield false.
        if (sMediaPlayer != null && isPrepared()) {
            try {
                return sMediaPlayer.isPlaying();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    @Override
    public void setAudioStreamType(int streamMusic) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (sMediaPlayer != null) {
            sMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void release() {
        LogUtil.eWhenDebug(this, "before real release");
        // Under the shared lock the steps are: quit the monitor, pause if playing, wait for a
        // pending prepare, then release the shared player and set it to null.
        synchronized (sMediaPlayerLocker) {
            LogUtil.eWhenDebug(this, "start real release");
            if (mMediaMonitor != null) {
                mMediaMonitor.quit();
            }
            if (sMediaPlayer != null) {
                if (isPlaying()) {
                    LogUtil.eWhenDebug(this, "pause in release");
                    sMediaPlayer.pause();
                }
                // wait briefly for a pending prepare to finish
                int preparingWaiter = 0;
                // At most three 50 ms sleeps, 150 ms in all; release then continues even if
                // preparation is still pending.
                while (sIsPreparing && preparingWaiter < 3) {
                    LogUtil.eWhenDebug(this, "wait prepared to release");
                    SystemClock.sleep(50);
                    preparingWaiter++;
                }
                LogUtil.eWhenDebug(this, "real release");
                // The error callback sets the field to null without taking the lock, so it is
                // checked again here.
                if (sMediaPlayer != null) {
                    sMediaPlayer.release();
                    sMediaPlayer = null;
                }
                // Set only when a player existed on entry, and never cleared.
                mIsReleased = true;
            }
        }
    }

    @Override
    public void reset() {
        if (sMediaPlayer != null) {
            // The prepared, complete and error flags are left as they are.
            sMediaPlayer.reset();
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        sMediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public boolean isReleased() {
        return mIsReleased;
    }

    private void notifyError(Exception e) {
        // Listeners are called on the current thread, unlike the player's error callback, which
        // posts to the main thread.
        mIsInError = true;
        for (EventListener listener : getListeners()) {
            listener.onError(e);
        }
    }

}
