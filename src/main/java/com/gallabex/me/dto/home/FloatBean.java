/*
 * Floating element with a thumbnail string, an int show_status and a raw JsonObject target.
 */
package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;

public class FloatBean {
    public String thumbnail;
    public int show_status;
    public JsonObject target;
}
