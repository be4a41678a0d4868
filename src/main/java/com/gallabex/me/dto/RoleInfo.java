/*
 * Serializable holder of a role's id, gender, name and thumbnail; the thumbnail is kept as a
 * string and only turned into a map on request.
 */
package com.gallabex.me.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * A role of a dubbing show's clip. thumbnail is JSON text; getThumbnailMap parses it.
 */
public class RoleInfo extends DTOBase implements Serializable {
    private int id;
    private int gender;
    private String role_name;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Map<String, String> getThumbnailMap() {
        // Parses the stored text on every call through DTOBase.getMapFromJsonField, passing the
        // field name with it; nothing is cached.
        return getMapFromJsonField("thumbnail", thumbnail);
    }
}
