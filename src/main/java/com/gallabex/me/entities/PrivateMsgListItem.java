package com.gallabex.me.entities;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The latest private message with one user: sender (src_*) and receiver (dst_*).
 */
public class PrivateMsgListItem {
    private int src_user_id;
    private String src_user_name;
    private int dst_user_id;
    private String dst_user_name;
    private String content;
    private Date time;
    private Map<String, String> photo;

    public int getSrc_user_id() {
        return src_user_id;
    }

    public String getSrc_user_name() {
        return src_user_name;
    }

    public int getDst_user_id() {
        return dst_user_id;
    }

    public String getDst_user_name() {
        return dst_user_name;
    }

    public String getContent() {
        return content;
    }

    public Date getTime() {
        return time;
    }

    /** The other user's photo URLs by size; empty when there is none. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
