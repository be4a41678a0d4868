package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the old Weibo SDK's web authorization (not available here): there is no Weibo
 * service to authorize with, so it reports onCancel on the main thread.
 */
public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    public void anthorize(WeiboAuthListener listener) {
        postCancel(listener);
    }

    public static void postCancel(final WeiboAuthListener listener) {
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
