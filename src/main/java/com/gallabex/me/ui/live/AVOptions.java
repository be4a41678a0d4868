package com.gallabex.me.ui.live;

import java.util.HashMap;

/**
 * Options for a live-stream player, by name ("mediacodec", "rtmp_buffer", "get-av-frame-timeout",
 * "fflags", "live-streaming"): set by the caller, read by the player when it prepares.
 */
public class AVOptions {
    private final HashMap<String, Object> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }

    public boolean containsKey(String key) {
        return mOptions.containsKey(key);
    }

    /**
     * The value set under key; 0 when none is set.
     */
    public int getInteger(String key) {
        Object value = mOptions.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * The value set under key; null when none is set.
     */
    public String getString(String key) {
        Object value = mOptions.get(key);
        return value instanceof String ? (String) value : null;
    }
}
