package com.gallabex.me.dto;

/**
 * What an upload returns: the URL the file is served from and its stored file name.
 */
public class UploadResult {
    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
