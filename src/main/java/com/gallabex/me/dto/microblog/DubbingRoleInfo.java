/*
 * Describes a dubbing role, keeping its thumbnail strings in a JSON object keyed by size.
 */
package com.gallabex.me.dto.microblog;

import com.google.gson.JsonObject;

public class DubbingRoleInfo {
    public int id;
    public int gender;
    public String role_name;
    public JsonObject thumbnail;
    public int role_id;
    /**
     * Throws if thumbnail is null or lacks this key, because get then returns null.
     */
    public String getThumbnail_160x160(){
        return thumbnail.get("160x160").getAsString();
    }
    public String getThumbnail_100x100(){
        return thumbnail.get("100x100").getAsString();
    }
}
