package com.gallabex.me.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The partner of a dubbing show.
 */
public class MidetiaShowPartner {
    private String user_name;
    private Map<String, String> photo;

    public String getUser_name() {
        return user_name;
    }

    /** Photo URLs by size; empty when there is no photo. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
