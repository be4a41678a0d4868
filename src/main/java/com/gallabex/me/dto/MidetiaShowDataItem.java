package com.gallabex.me.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * A dubbing show in a friends' feed.
 */
public class MidetiaShowDataItem {
    private int id;
    private Map<String, String> photo;

    public int getId() {
        return id;
    }

    /** The author's photo URLs by size; empty when there is none. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
