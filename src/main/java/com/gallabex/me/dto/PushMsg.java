package com.gallabex.me.dto;

import com.google.gson.JsonObject;

/**
 * A push message: action picks the dispatcher, data holds its arguments (e.g. "url", "id",
 * "sid"), and id is also the notification id.
 */
public class PushMsg {
    private int id;
    private String title;
    private String content;
    private String action;
    private JsonObject data;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public JsonObject getData() {
        return data;
    }
}
