package com.gallabex.me.dto;

/**
 * A report or feedback the user sends: who reports whom, about what target (type and id), with
 * text, an optional audio file and an optional image.
 */
public class FeedBack {
    private long user_id;
    private long reported_user_id;
    private String content;
    private String audio;
    private int target_type;
    private long target_id;
    public String image;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getReported_user_id() {
        return reported_user_id;
    }

    public void setReported_user_id(long reported_user_id) {
        this.reported_user_id = reported_user_id;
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

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(long target_id) {
        this.target_id = target_id;
    }
}
