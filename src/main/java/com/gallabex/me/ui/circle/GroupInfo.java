package com.gallabex.me.ui.circle;

/**
 * An IM group as the group list shows it: its id, name and type.
 */
public class GroupInfo {
    private String id;
    private String name;
    private String type;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
