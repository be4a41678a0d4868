package com.gallabex.me.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * A private message of a dialog (content is HTML) and its sender.
 */
public class PrivateMessage {
    private int src_user_id;
    private String content;
    private Map<String, String> src_user_photo;

    public int getSrc_user_id() {
        return src_user_id;
    }

    public String getContent() {
        return content;
    }

    /** The sender's photo URLs by size; empty when there is none. */
    public Map<String, String> getSrcUserPhotoMap() {
        return src_user_photo != null ? src_user_photo : new HashMap<String, String>();
    }
}
