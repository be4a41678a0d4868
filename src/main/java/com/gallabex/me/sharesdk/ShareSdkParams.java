package com.gallabex.me.sharesdk;

import android.graphics.Bitmap;

/**
 * What one share carries to the platform classes: texts, the page url and the image, given as a
 * remote url, a local path or a bitmap. The platform classes read the fields directly.
 */
public class ShareSdkParams {
    public String title;
    public String text;
    public String url;
    public String imageUrl;
    public String imagePath;
    public String filePath;
    public Bitmap imageBmp;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageBmp(Bitmap imageBmp) {
        this.imageBmp = imageBmp;
    }
}
