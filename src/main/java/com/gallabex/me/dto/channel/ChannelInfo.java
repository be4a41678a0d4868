/*
 * Holds one channel's id, name, text fields and an isChecked flag, and derives thumbnail strings
 * and a hot count from its raw thumbnail and tag JsonObjects.
 */
package com.gallabex.me.dto.channel;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ChannelInfo {
    public long id;
    public String name;
    public JsonObject thumbnail;
    public JsonObject tag;
    public String content;
    public String title;
    public boolean isChecked;

    public String getThumbnail_135x135(){
        return getThumbnailBySize(thumbnail, "135x135");
    }

    public String getThumbnail_90x90(){
        return getThumbnailBySize(thumbnail, "90x90");
    }

    public String getThumbnail_57x57(){
        return getThumbnailBySize(thumbnail, "57x57");
    }

    /**
     * Yields 0 if tag is null or its "hot" value is missing or cannot be read as an int, since
     * every Throwable is caught.
     */
    public int getHot(){
        int hots = 0;
        try {
            if (null != tag) {
                hots = tag.get("hot").getAsInt();
            }
        }catch (Throwable w){}
        return hots;
    }

    public String getThumbnailBySize(JsonObject group,String size){
        String  imgs="";
        if (null != group) {
            // The requested size is used only when present and non-empty, so an empty string
            // counts as missing.
            if (null != group.get(size) && !TextUtils.isEmpty(group.get(size).getAsString())) {
                imgs = group.get(size).getAsString();
            } else if (group.entrySet().size() > 0) {
                // falls back to the first non-empty size
                for (Map.Entry<String, JsonElement> entry : group.entrySet()) {
                    // Example: asking "135x135" of {"135x135":"","90x90":"u"} skips the empty
                    // entry and stops at "u"; if every value is empty, the result stays empty.
                    imgs = group.get(entry.getKey().toString()).getAsString();
                    if (!TextUtils.isEmpty(imgs)) {
                        break;
                    }
                }
            }
        }
        return imgs;
    }
}
