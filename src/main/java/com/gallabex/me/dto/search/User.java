package com.gallabex.me.dto.search;

import com.gallabex.me.dto.UserInfo;

import java.util.Map;

/**
 * A user in search results and user pickers.
 */
public class User {
    private int id;
    public int user_id;
    public String name;
    /** Photo URLs by size, e.g. "80x80". */
    public Map<String, String> photo;
    public String intro;
    public int approve;
    public int fans_count;
    private int mofunshow_count;
    public int dub_count;
    public int expl_count;
    private int viewer_relation_status;
    public UserRelStatus rel_status;
    public UserInfo.VipBean vip;
    /** Picked in a user picker; not sent by the server. */
    public boolean isChecked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getPhoto() {
        return photo;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getMofunshow_count() {
        return mofunshow_count;
    }

    public int getViewer_relation_status() {
        return viewer_relation_status;
    }

    public void setViewer_relation_status(int viewer_relation_status) {
        this.viewer_relation_status = viewer_relation_status;
    }
}
