package com.gallabex.me.ui.share;

import android.graphics.Bitmap;

/**
 * 分享的基本参数: title, description, the page to open, the thumbnail (url or bitmap) and the
 * media behind the share. Passed between screens as JSON, so the bitmap is left out of it.
 */
public class CommonShareParams {
    private String title;
    private String description;
    private String share_url;
    private String thumb_url;
    private String media_url;
    private String audio_url;
    private transient Bitmap thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
