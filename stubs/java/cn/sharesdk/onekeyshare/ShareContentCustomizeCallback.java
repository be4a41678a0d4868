package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's OnekeyShare customize callback (not available here): called with the
 * platform picked in the share panel.
 */
public interface ShareContentCustomizeCallback {
    boolean onShare(Platform platform, Platform.ShareParams paramsToShare);
}
