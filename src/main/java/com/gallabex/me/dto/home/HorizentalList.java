/*
 * List entry with an int id, a raw thumbnail JsonObject and a Target.
 */
package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.activity.Target;

public class HorizentalList {
    public int id;
    public JsonObject thumbnail;
    public Target target;
}
