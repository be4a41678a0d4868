package com.sharekit.smartkit.tools;

import android.app.Activity;

import com.sharekit.smartkit.core.QQ;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;

/**
 * Stand-in for the smartkit share entry point (not available here): hands out the stand-in share
 * handles, none of which can share.
 */
public class ShareTool {

    public static QQ getQQShareApi(Activity activity, String appId, String appName) {
        return new QQ();
    }

    public static WeChat getWeChatShareApi(Activity activity, String appId) {
        return new WeChat();
    }

    public static SinaWeibo getSinaWeiboShareApi(Activity activity, String appKey) {
        return new SinaWeibo();
    }
}
