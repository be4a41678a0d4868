package com.gallabex.me.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A comment on a microblog or PK show; audio is the URL of a voice comment of time_length ms.
 */
public class Comment {
    private int id;
    private int user_id;
    private String user_name;
    private String content;
    private String audio;
    private int time_length;
    private Date time;
    private Map<String, String> photo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getTime_length() {
        return time_length;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /** The commenter's photo URLs by size; empty when there is none. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }

    /** Takes the photo object of a user (size to URL). */
    public void setPhoto(JsonObject photo) {
        this.photo = null;
        if (photo != null) {
            this.photo = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> e : photo.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    this.photo.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }
}
