package com.gallabex.me.ui;

import com.google.gson.JsonObject;

/**
 * A followed user as a row of the friend picker: name, id, photo urls by size, the letter it is
 * sorted and grouped under, and whether it is chosen.
 */
public class UserChosen {
    private String name;
    private long user_id;
    public JsonObject photo;
    private String sortLetters;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
