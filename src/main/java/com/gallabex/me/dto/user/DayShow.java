/*
 * Public-field holder for a display payload with three parts: an EventBean with size, expiry,
 * limits, a raw target and a thumbnail; an EventWeb with a url and display counters; and a plain
 * toast string.
 */
package com.gallabex.me.dto.user;

import com.google.gson.JsonObject;

public class DayShow {

    public EventBean event;
    public EventWeb event_web;
    public String expl_toast;

    public static class EventWeb {

        public String url;
        public int skipped;
        public String expire_time;
        public int show_count;
        public int show_seconds;
        public int type;
        public int clickable;
        public int display_limit;


    }

    public static class EventBean {

        public String expire_time;
        public int h;
        public int limit_times;
        public long id;
        /**
         * Kept as a Gson JsonObject, so its contents stay as an unparsed tree that callers must
         * read key by key.
         */
        public JsonObject target;
        public ThumbnailBean thumbnail;
        public int w;
        public int skip_enable;


    }

    public static class ThumbnailBean {

        public int height;
        public int width;
        public String file;

    }
}
