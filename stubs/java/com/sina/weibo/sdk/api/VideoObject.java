package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the old Weibo SDK's video object (not available here).
 */
public class VideoObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
