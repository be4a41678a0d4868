package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * Stand-in for the old Weibo SDK's share factory (not available here): the handle behaves as if
 * the Weibo app is not installed.
 */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }
        };
    }
}
