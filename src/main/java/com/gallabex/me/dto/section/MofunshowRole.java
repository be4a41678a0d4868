/*
 * Describes a role with a gender, id, name and a raw JSON thumbnail.
 */
package com.gallabex.me.dto.section;

import com.google.gson.JsonObject;

public class MofunshowRole {
    /**
     * Gender codes for the gender field.
     */
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public int gender;
    public int id;
    public String role_name;
    public JsonObject thumbnail;

}
