package com.gallabex.me.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The partner of a two-role dubbing show: who, in which role, and their own show.
 */
public class PartnerInfo implements Serializable {
    private int user_id;
    private String user_name;
    private int role_id;
    private int mofunshow_id;
    private int score_level;
    private HashMap<String, String> photo;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getMofunshow_id() {
        return mofunshow_id;
    }

    public int getScore_level() {
        return score_level;
    }

    /** Photo URLs by size; empty when there is no photo. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
