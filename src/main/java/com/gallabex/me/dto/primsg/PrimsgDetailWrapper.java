/*
 * Holds a list of private messages plus user data as raw JSON.
 */
package com.gallabex.me.dto.primsg;

import com.google.gson.JsonObject;

import java.util.List;

public class PrimsgDetailWrapper {
    public List<PriMsgBean> primsg_list;
    public JsonObject user_list;
}
