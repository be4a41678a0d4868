/*
 * Record for one collection, holding text fields, the integer fields is_visible and sn, and a
 * thumbnail kept as a raw JsonObject.
 */
package com.gallabex.me.dto.common;

import com.google.gson.JsonObject;

public class Collection {

    public long id;
    public String name;
    public int is_visible;
    public int sn;
    public String time;
    public String intro;
    public JsonObject thumbnail;

}
