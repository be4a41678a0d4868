/*
 * Holds one row of a followed or fans list: user id, name, raw photo object, approve value, unread
 * count and the viewer's relation to this user.
 */
package com.gallabex.me.parser;

import com.google.gson.JsonObject;

/**
 * A user in a friends (followed / fans) list.
 */
public class FriendUser {
    private int user_id;
    private String name;
    public JsonObject photo;
    public int approve;
    private int unread;
    private int viewer_relation_status;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public int getUnread() {
        return unread;
    }

    public int getViewer_relation_status() {
        return viewer_relation_status;
    }

    /**
     * This is the only field with a setter, so a screen can change the relation after the row has
     * been built.
     */
    public void setViewer_relation_status(int viewer_relation_status) {
        this.viewer_relation_status = viewer_relation_status;
    }
}
