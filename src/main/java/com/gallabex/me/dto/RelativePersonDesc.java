/*
 * A simple person record: user id, name, gender and three photo strings, each behind a plain
 * get/set pair that makes no checks.
 */
package com.gallabex.me.dto;

public class RelativePersonDesc {
    private int user_id;
    private String name;
    /**
     * Three separate photo strings with the suffixes _s, _m and _l. Each is stored and returned on
     * its own, and any of them may be null when unset. Nothing here checks that they refer to the
     * same image.
     */
    private String photo_s;
    private String photo_m;
    private String photo_l;

    private int gender;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_s() {
        return photo_s;
    }

    public void setPhoto_s(String photo_s) {
        this.photo_s = photo_s;
    }

    public String getPhoto_m() {
        return photo_m;
    }

    public void setPhoto_m(String photo_m) {
        this.photo_m = photo_m;
    }

    public String getPhoto_l() {
        return photo_l;
    }

    public void setPhoto_l(String photo_l) {
        this.photo_l = photo_l;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
