package com.gallabex.me.entities;

/**
 * A comment in a list: on which message (msg_id, original_content), by whom, text or a voice
 * comment (audio URL, time_length ms).
 */
public class CommentListItem extends Comment {
    private int msg_id;
    private String original_content;

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getOriginal_content() {
        return original_content;
    }
}
