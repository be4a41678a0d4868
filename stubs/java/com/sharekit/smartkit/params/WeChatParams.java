package com.sharekit.smartkit.params;

/**
 * Stand-in for the smartkit WeChat share content (not available here): there is
 * nothing to share it with.
 */
public class WeChatParams {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setShareUrl(String shareUrl) {
    }

    public void setThumbUrl(String thumbUrl) {
    }
}
