package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;

/**
 * A banner or entrance item: title, images by size, and the target dispatched when it is tapped.
 */
public class BannerItem {
    public String title;
    public JsonObject thumbnail;
    public JsonObject target;

    public JsonObject getTarget() {
        return target;
    }

    public String getThumbnail_110x93() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "110x93");
    }

    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
    }

    public String getThumbnail_74x62() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "74x62");
    }
}
