package com.sharekit.smartkit.params;

/**
 * Stand-in for the smartkit QQ share content (not available here): there is
 * nothing to share it with.
 */
public class QQParams {

    public void setTitle(String title) {
    }

    public void setSummary(String summary) {
    }

    public void setTarget_url(String target_url) {
    }

    public void setImage_url(String image_url) {
    }
}
