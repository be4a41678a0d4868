/*
 * Holds a sign-in record in private fields behind getters and setters. Unlike SignInInfo, user_id
 * is an int and photo a String rather than a JsonObject, and it has no learn time, coin, message
 * or sign-in count fields.
 */
package com.gallabex.me.dto;

import java.io.Serializable;

public class SignInInfoDto extends DTOBase implements Serializable {

    private int score;
    /**
     * An int, while SignInInfo keeps user_id as a long; assigning from that one to this needs a
     * cast, which drops values above Integer.MAX_VALUE.
     */
    private int user_id;
    private int get_score;
    private int c_count;
    private String date;
    private String score_title;
    private int score_level;
    private int level_score;
    private int upgrade_score;
    /**
     * A plain String, where SignInInfo holds photo as a JsonObject, so moving data between them
     * means choosing one value out of that object.
     */
    private String photo;
    private int gender;


    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getGet_score() {
        return get_score;
    }

    public void setGet_score(int get_score) {
        this.get_score = get_score;
    }

    public int getC_count() {
        return c_count;
    }

    public void setC_count(int c_count) {
        this.c_count = c_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getScore_title() {
        return score_title;
    }

    public void setScore_title(String score_title) {
        this.score_title = score_title;
    }

    public int getScore_level() {
        return score_level;
    }

    public void setScore_level(int score_level) {
        this.score_level = score_level;
    }

    public int getLevel_score() {
        return level_score;
    }

    public void setLevel_score(int level_score) {
        this.level_score = level_score;
    }

    public int getUpgrade_score() {
        return upgrade_score;
    }

    public void setUpgrade_score(int upgrade_score) {
        this.upgrade_score = upgrade_score;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void init(SignInInfo signInInfo) {

    }
}
