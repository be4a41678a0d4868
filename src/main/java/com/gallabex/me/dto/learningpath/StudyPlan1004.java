package com.gallabex.me.dto.learningpath;

import java.util.List;

/**
 * Price data is kept wholly as strings, unlike PayInfo. Values such as 2999 and 3999 need parsing
 * before any arithmetic.
 */
public class StudyPlan1004 {

    /**
     * id : 1
     * sn : 1111
     * title : string
     * price : 2999
     * ori_price : 3999
     * rebuy_price : 1999
     * max_mobi : 0
     * limited_days : 0
     * content_txt : string
     * content_imgs : [{"file":"/upload/img/plan.png","h":50,"w":60},{"file":"/upload/img/plan.png","h":50,"w":60}]
     * state : 0
     */

    public String id;
    public String sn;
    public String title;
    public String price;
    public String ori_price;
    public String rebuy_price;
    public String discount_started_at;
    public String discount_ended_at;
    public String max_mobi;
    public String limited_days;
    public String content_txt;
    public String created_at;
    public String updated_at;
    public String state;

    /**
     * file : /upload/img/plan.png
     * h : 50
     * w : 60
     */

    public List<ImgsBean> content_imgs;

    /**
     * Inner, non-static class holding a single tips string.
     */
    public class Extension {
        /**
         * tips : string
         */

        public String tips;
    }
}
