/*
 * Holds a count and a list of entries, each pairing a type string with raw JsonObject data, plus
 * two type string constants.
 */
package com.gallabex.me.dto.card;

import com.google.gson.JsonObject;

import java.util.List;

public class HomeDataWrapper {

    public static final String DATA_TYPE_ALBUM = "album";
    public static final String DATA_TYPE_EXPL = "expl";

    public int count;

    public List<HomeDataStruct> list;

    public class HomeDataStruct {
        public String type;
        public JsonObject data;
    }

}
