package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the old Weibo SDK's users API (not available here): no Weibo open API to call, so a
 * lookup reports onWeiboException on the main thread.
 */
public class UsersAPI {

    public UsersAPI(Oauth2AccessToken accessToken) {
    }

    public void show(long uid, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo open API is not available"));
            }
        });
    }
}
