package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the old Weibo SDK's share handle (not available here).
 */
public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();
}
