package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;

/**
 * An ad card: its image by size, and the target dispatched when it is tapped.
 */
public class Ads {
    public JsonObject thumbnail;
    public JsonObject target;

    public String getThumbnail_1242x700() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "1242x700");
    }
}
