package com.sharekit.smartkit.core;

import com.sharekit.smartkit.params.WeChatParams;

/**
 * Stand-in for the smartkit WeChat share handle (not available here): no WeChat SDK or client, so
 * nothing is shared (these shares have no listener to tell).
 */
public class WeChat {
    public static final int TYPE_WEB_PAGE = 3;

    public void shareWeChatSession(WeChatParams params, int type) {
    }

    public void shareWeChatTimeline(WeChatParams params, int type) {
    }
}
