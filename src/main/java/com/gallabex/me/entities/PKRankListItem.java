package com.gallabex.me.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * A user in a PK ranking; win_rate is shown as sent.
 */
public class PKRankListItem {
    private String name;
    private String win_rate;
    private Map<String, String> photo;

    public String getName() {
        return name;
    }

    public String getWin_rate() {
        return win_rate;
    }

    /** Photo URLs by size; empty when there is none. */
    public Map<String, String> getPhotoMap() {
        return photo != null ? photo : new HashMap<String, String>();
    }
}
