/*
 * Only the eight names checked in create give a platform, where ShareSDK knows every platform
 * bundled with the app; any other name gives null, which is not stored.
 */
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's entry point (not available here): hands out one Platform object per
 * name, so a listener set on it stays for later calls.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static Platform getPlatform(String name) {
        return getPlatform(MobSDK.getContext(), name);
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = create(context, name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(Context context, String name) {
        if (cn.sharesdk.wechat.friends.Wechat.NAME.equals(name)) {
            return new cn.sharesdk.wechat.friends.Wechat(context);
        } else if (cn.sharesdk.wechat.moments.WechatMoments.NAME.equals(name)) {
            return new cn.sharesdk.wechat.moments.WechatMoments(context);
        } else if (cn.sharesdk.wechat.favorite.WechatFavorite.NAME.equals(name)) {
            return new cn.sharesdk.wechat.favorite.WechatFavorite(context);
        } else if (cn.sharesdk.tencent.qq.QQ.NAME.equals(name)) {
            return new cn.sharesdk.tencent.qq.QQ(context);
        } else if (cn.sharesdk.tencent.qzone.QZone.NAME.equals(name)) {
            return new cn.sharesdk.tencent.qzone.QZone(context);
        } else if (cn.sharesdk.sina.weibo.SinaWeibo.NAME.equals(name)) {
            return new cn.sharesdk.sina.weibo.SinaWeibo(context);
        } else if (cn.sharesdk.douban.Douban.NAME.equals(name)) {
            return new cn.sharesdk.douban.Douban(context);
        } else if (cn.sharesdk.renren.Renren.NAME.equals(name)) {
            return new cn.sharesdk.renren.Renren(context);
        }
        return null;
    }
}
