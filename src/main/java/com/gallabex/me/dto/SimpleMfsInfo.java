package com.gallabex.me.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * A dubbing show in a short list (hot or related shows).
 */
public class SimpleMfsInfo {
    private Map<String, String> photo;

    /** The author's photo URLs by size; empty when there is none. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
