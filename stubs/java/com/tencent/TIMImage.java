package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's uploaded image copy (not available here): never produced.
 */
public class TIMImage {
    private TIMImageType type;
    private String url;

    TIMImage() {
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
