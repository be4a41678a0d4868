package com.sharekit.smartkit.params;

/**
 * Stand-in for the smartkit Weibo share content (not available here): there is
 * nothing to share it with.
 */
public class SinaWeiboParams {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setContent(String content) {
    }

    public void setActionUrl(String actionUrl) {
    }

    public void setThumbUrl(String thumbUrl) {
    }
}
