/*
 * Entry point record with ordering and platform ints, plus raw target and thumbnail JsonObjects.
 */
package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;

public class Entrance {
    public long id;
    public String title;
    public int is_visible;
    public String time;
    public JsonObject target;
    public JsonObject thumbnail;
    public int platform;
    public int sn;

    public String getThumbnail_65x67(){
        // Reads the key directly, so thumbnail must be non-null and hold "65x67", or the call
        // fails.
        return thumbnail.get("65x67").getAsString();
    }

    public String getThumbnail_99x102(){
        return thumbnail.get("99x102").getAsString();
    }
}
