package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Weibo SDK's share message (not available here).
 */
public class WeiboMultiMessage {
    public VideoObject mediaObject;
}
