/*
 * Stand-in for the unpublished com.lsjwzh exoplayercompat library: runs task every 100 ms on the
 * main thread between start() and pause()/quit(), so position updates can touch views.
 */
package com.lsjwzh.media.exoplayercompat;

import android.os.Handler;
import android.os.Looper;

public class MediaMonitor {
    public static final long INTERVAL_MS = 100;

    public Runnable task;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRunning;
    private volatile boolean mQuit;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mQuit) {
                return;
            }
            Runnable t = task;
            if (t != null) {
                try {
                    t.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mRunning && !mQuit) {
                mHandler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void start() {
        if (mQuit || mRunning) {
            return;
        }
        mRunning = true;
        mHandler.post(mLoop);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mLoop);
    }

    /** Stops for good: a later start() does nothing. */
    public void quit() {
        mQuit = true;
        pause();
    }
}
