/*
 * Film record with text fields and a raw thumbnail JsonObject; its details sit in the nested
 * Intro.
 */
package com.gallabex.me.dto.common;

import com.google.gson.JsonObject;

public class Film {
    public long id;
    public String name;
    public int is_visible;
    public String time;
    public JsonObject thumbnail;
    public Intro intro;

    /**
     * Both scores are kept as strings rather than numbers, alongside director, actor and type.
     */
    public class Intro {
        public String director;
        public String actor;
        public String type;
        public String imdb_score;
        public String douban_score;
    }
}
