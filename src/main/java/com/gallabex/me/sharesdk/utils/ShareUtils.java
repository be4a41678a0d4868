/*
 * Static shortcuts that share an image, web page or video to the named platform; each call builds
 * a new PlatformShareManager and passes the arguments through unchanged, so results come back only
 * through the listener.
 */
package com.gallabex.me.sharesdk.utils;

import cn.sharesdk.framework.PlatformActionListener;

import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;

public class ShareUtils {

    public static void shareImage(String platform, ShareSdkParams shareSdkParams,
            PlatformActionListener platformActionListener) {

        // No manager is cached, so no state carries from one share call to the next.
        new PlatformShareManager().shareImage(platform, shareSdkParams, platformActionListener);

    }

    public static void shareWebPager(String platform, ShareSdkParams shareSdkParams,
            PlatformActionListener platformActionListener) {

        new PlatformShareManager().shareWebPager(platform, shareSdkParams, platformActionListener);
    }

    public static void shareVideo(String platform, ShareSdkParams shareSdkParams,
            PlatformActionListener platformActionListener) {

        new PlatformShareManager().shareVideo(platform, shareSdkParams, platformActionListener);

    }
}
