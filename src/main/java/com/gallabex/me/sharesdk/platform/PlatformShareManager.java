/*
 * Dispatches image, web-page and video shares to per-platform helper classes by matching a
 * platform name against the ShareSDK NAME constants, creating a fresh helper for each call. Each
 * method tests every name in its own if, so a name that matches none does nothing, and
 * platformName must not be null. Video goes to the three WeChat targets only, and a Sina Weibo
 * web-page share is sent as a text share. The static checks ask DemoUtils whether a given client
 * app package is usable.
 */
package com.gallabex.me.sharesdk.platform;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.sina.WeiboShare;
import com.gallabex.me.sharesdk.platform.tencent.QQShare;
import com.gallabex.me.sharesdk.platform.tencent.QQZoneShare;
import com.gallabex.me.sharesdk.platform.wechat.WechatFavoriteShare;
import com.gallabex.me.sharesdk.platform.wechat.WechatMomentsShare;
import com.gallabex.me.sharesdk.platform.wechat.WechatShare;
import com.gallabex.me.sharesdk.utils.DemoUtils;

public class PlatformShareManager {
    /**
     * 分享图片的外部提供的统一接口
     */
    public void shareImage(String platformName, ShareSdkParams params, PlatformActionListener platformActionListener) {
        if (platformName.equals(SinaWeibo.NAME)) {
            new WeiboShare().shareImage(params, platformActionListener);
        }
        if (platformName.equals(QQ.NAME)) {
            new QQShare().shareImage(params, platformActionListener);
        }
        if (platformName.equals(QZone.NAME)) {
            new QQZoneShare().shareImage(params, platformActionListener);
        }
        if (platformName.equals(Wechat.NAME)) {
            new WechatShare().shareImage(params, platformActionListener);
        }
        if (platformName.equals(WechatFavorite.NAME)) {
            new WechatFavoriteShare().shareImage(params, platformActionListener);
        }
        if (platformName.equals(WechatMoments.NAME)) {
            new WechatMomentsShare().shareImage(params, platformActionListener);
        }
    }

    /**
     * 网页分享的外部提供的统一接口
     */
    public void shareWebPager(String platformName, ShareSdkParams params, PlatformActionListener platformActionListener) {
        // Weibo has no web-page helper here; its text share carries the link only when the Weibo
        // client check fails.
        if (platformName.equals(SinaWeibo.NAME)) {
            new WeiboShare().shareText(params, platformActionListener);
        }
        if (platformName.equals(QQ.NAME)) {
            new QQShare().shareWebPager(params, platformActionListener);
        }
        if (platformName.equals(QZone.NAME)) {
            new QQZoneShare().shareWebPager(params, platformActionListener);
        }
        if (platformName.equals(Wechat.NAME)) {
            new WechatShare().shareWebpager(params, platformActionListener);
        }
        if (platformName.equals(WechatMoments.NAME)) {
            new WechatMomentsShare().shareWebpager(params, platformActionListener);
        }
        if (platformName.equals(WechatFavorite.NAME)) {
            new WechatFavoriteShare().shareWebpager(params, platformActionListener);
        }
    }

    /**
     * 视频分享的外部提供的统一接口
     */
    public void shareVideo(String platformName, ShareSdkParams params, PlatformActionListener platformActionListener) {
        // QQ, QZone and Sina Weibo names fall through every check, so a video share to them is
        // silently dropped.
        if (platformName.equals(Wechat.NAME)) {
            new WechatShare().shareVideo(params, platformActionListener);
        }
        if (platformName.equals(WechatMoments.NAME)) {
            new WechatMomentsShare().shareVideo(params, platformActionListener);
        }
        if (platformName.equals(WechatFavorite.NAME)) {
            new WechatFavoriteShare().shareVideo(params, platformActionListener);
        }

    }



    /**
     * Checks the WeChat package; the WeChat helpers run the same check in their constructors.
     */
    public static boolean isValidClientWX() {
        // com.tencent.mm 微信
        return DemoUtils.isValidClient("com.tencent.mm");
    }
    /**
     * Uses the Weibo-specific DemoUtils check, the same one WeiboShare uses to decide whether to
     * attach the URL.
     */
    public static boolean isValidClientSina() {
        // com.sina.weibo 新浪微博
        return DemoUtils.isValidClientSina("com.sina.weibo");
    }

    /**
     * Passes all five QQ-family package names to a single DemoUtils.isValidClients call.
     */
    public static boolean isValidCientQQ() {
        // 任一 QQ 系客户端可用即可
        boolean isQQenable = DemoUtils.isValidClients(new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi",
                "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"});
        return isQQenable;
    }

}
