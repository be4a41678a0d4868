/*
 * Recommended item with int flags multi_role and bg_audio and a raw thumbnail map read by fixed
 * keys.
 */
package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;

public class EditorRecommendItem {
    public long course_id;
    public String name;
    public int multi_role;
    public int bg_audio;
    public JsonObject thumbnail;
    public String group_name;

    public String getThumbnail_300x170(){
        // No fallback here: thumbnail must be non-null and contain the key, or the call fails.
        return thumbnail.get("300x170").getAsString();
    }

    public String getThumbnail_590x332(){
        return thumbnail.get("590x332").getAsString();
    }
}
