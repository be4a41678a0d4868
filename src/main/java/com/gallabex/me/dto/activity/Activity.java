/*
 * Pairs a raw thumbnail JsonObject with a Target; the target is reached through a getter and
 * setter, while thumbnail stays a public field.
 */
package com.gallabex.me.dto.activity;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.DTOBase;

public class Activity extends DTOBase {

    public JsonObject thumbnail;
    private Target target;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }
}
