/*
 * Holds a sign-in result: status code and message, the user photo, and a CompleteBean with coins,
 * streak strings and nested SignData score details.
 */
package com.gallabex.me.dto.study;

import com.google.gson.JsonObject;

/**
 * 签到结果学习数据
 *
 */

public class StudySignResult {

    public int id;
    public int code;
    public String msg;
    public CompleteBean complete;
    public String userPhoto;

    public static class CompleteBean{
        public int get_coin;
        public int coin;
        public SignData sign_data;
        /**
         * total_days and last_days are Strings here, while StudyComplete keeps last_days as a
         * long.
         */
        public String total_days;
        public String last_days;
        public String since;
        public int learn_mins;
    }

    public static class SignData{
        public int user_id;
        public int c_count;
        public int gender;
        public int level_score;
        public int sign_in_count;
        public int score;
        public int score_level; //0初级 1-4中级 5-9高级 10常春藤
        public String score_title;
        public int upgrade_score;
        public int coin;
        public String message;
        public JsonObject photo;
        public int get_score;
        public String date;
        /**
         * Seconds and minutes are stored separately; neither is derived from the other.
         */
        public int learn_second;
        public int learn_mins;
    }
}
