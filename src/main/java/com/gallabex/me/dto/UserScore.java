/*
 * Public fields for a user's score level, title, gender, name and int id, with no logic.
 */
package com.gallabex.me.dto;

public class UserScore {
    public int score_level;
    public int level_score;
    public int upgrade_score;
    public String score_title;
    public int gender;
    public String name;
    public int user_id;
}
