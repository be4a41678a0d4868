/*
 * Holds an action string and an untyped JsonObject payload; action is public and also has
 * accessors, and both reach the same field.
 */
package com.gallabex.me.dto.activity;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.DTOBase;

public class Target extends DTOBase {

    public String action;
    public JsonObject data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
