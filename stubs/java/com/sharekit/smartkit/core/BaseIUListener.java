package com.sharekit.smartkit.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.UiError;

/**
 * Stand-in for the smartkit share result listener (not available here); subclasses override what
 * they handle.
 */
public class BaseIUListener {

    public void onComplete(Object response) {
    }

    public void onError(UiError error) {
    }

    public void onCancel() {
    }

    /**
     * How the stand-in share handles report a share: cancelled, on the main thread.
     */
    static void postCancel(final BaseIUListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }
}
