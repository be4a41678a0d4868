/*
 * Models a two-level channel listing: a counted list of ChannelGroup entries, each holding a
 * ChannelWrapper with its own counted list of Channel items. Channel turns its raw thumbnail and
 * tag JsonObjects into an image string and a hot count. The nested classes are inner, not static,
 * so each instance belongs to an enclosing ChannelGroupWrapper.
 */
package com.gallabex.me.dto.channel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class ChannelGroupWrapper {
    public int count;
    public List<ChannelGroup> list;

    public class ChannelGroup {
        public int id;
        public String name;
        public ChannelWrapper channel;
    }

    public class ChannelWrapper {
        public int count;
        public List<Channel> list;
    }

    public class Channel {
        public int id;
        public String name;
        public JsonObject thumbnail;
        public JsonObject tag;

        public String getThumbnail_38x38(){
            return getThumbnailBySize(thumbnail, "38x38");
        }

        public String getThumbnail_57x57(){
            return getThumbnailBySize(thumbnail, "57x57");
        }

        /**
         * Returns 0 when tag is null, lacks "hot", or holds a value getAsInt cannot convert,
         * because any Throwable is swallowed.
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
                if (null != group.get(size)) {
                    imgs = group.get(size).getAsString();
                } else if (group.entrySet().size() > 0) {
                    // falls back to the last available size
                    for (Map.Entry<String, JsonElement> entry : group.entrySet()) {
                        // Example: asking "38x38" of {"57x57":"a","90x90":"b"} leaves "90x90" as
                        // the key, so the result is "b"; a null or empty group gives "".
                        imgs = entry.getKey().toString();
                    }
                    imgs = group.get(imgs).getAsString();
                }
            }
            return imgs;
        }
    }
}
