package com.gallabex.me.entities;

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

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getAudio() {
        return audio;
    }

    public int getTime_length() {
        return time_length;
    }

    public Date getTime() {
        return time;
    }

    /** The commenter's photo URLs by size; empty when there is none. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
