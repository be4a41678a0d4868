/*
 * Describes a purchasable learning plan. Amounts such as price, max_mobi and limited_days are
 * Strings, so parse them before doing arithmetic.
 */
package com.gallabex.me.dto.learningpath;

import com.gallabex.me.dto.UserInfo;

import java.util.List;

public class LearningPlan {

    /**
     * id: 1
     * sn: "SN",
     * level: "1",
     * title: "大师班",
     * content_txt: "暂无内容",
     * content_imgs : imgs_list,
     * state: "-1"
     */

    public String id;
    public String sn;
    public String title;
    public String created_at;
    public String updated_at;
    public String content_txt;
    public String state;
    public String max_mobi;
    public String limited_days;
    public String price;
    /**
     * custom is an array of strings here, while Extentsion.custom is a single String.
     */
    public String[] custom;
    public List<ImgsBean> content_imgs;
    public boolean is_select;

    /**
     * mUserInfo, unlike the snake_case fields around it, carries a whole UserInfo object.
     */
    public UserInfo mUserInfo;

    public static class Extentsion {
        /**
         * level : "",
         * level_title : "",
         * custom: ""
         */
        public String level;
        public String level_title;
        public String custom;
    }

}
