package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the old Weibo SDK's client sign-in (not available here): there is no Weibo client
 * to sign in with, so it reports onCancel on the main thread.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        WeiboAuth.postCancel(listener);
    }
}
