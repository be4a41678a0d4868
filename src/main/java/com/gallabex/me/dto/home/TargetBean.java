/*
 * Action string with its data payload kept as a JsonObject rather than a typed class.
 */
package com.gallabex.me.dto.home;

import com.google.gson.JsonObject;

public class TargetBean {
    public String action;
    public JsonObject data;

}
