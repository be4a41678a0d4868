/*
 * Carries a sign-in result as public fields with no logic; photo is kept as an unparsed Gson
 * JsonObject, so readers pick its keys themselves.
 */
package com.gallabex.me.dto;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class SignInInfo extends DTOBase implements Serializable {
    public int score;
    public long user_id;
    public int get_score;
    public int c_count;
    public String date;
    public int gender;
    public String score_title;
    public int score_level;
    public int level_score;
    public int upgrade_score;
    public JsonObject photo;

    public long learn_mins;

    public int get_coin;
    public String message;

    public long learn_second;

    public int sign_in_count;
}
