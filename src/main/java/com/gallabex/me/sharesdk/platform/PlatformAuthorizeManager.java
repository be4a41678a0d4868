package com.gallabex.me.sharesdk.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK.
 */
public class PlatformAuthorizeManager {

    /**
     * Signs in to the named platform and asks for the user's profile. A stored session is dropped
     * first so the sign-in runs again. The listener gets the profile as action 8
     * (Platform.ACTION_USER_INFOR), with the account in platform.getDb(), or the error or cancel.
     */
    public static void doUserInfo(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform.isValid()) {
            platform.removeAccount();
        }
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
