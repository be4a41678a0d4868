/*
 * Describes a plan's price terms. Current, original and rebuy prices and fees, a deduction and
 * discounts are floats, and the discount window is held as strings. It also carries an optional
 * new_vip offer and its images. STATE_WECHAT and STATE_TEST name the values 0 and 1.
 */
package com.gallabex.me.dto.learningpath;

import java.util.List;

public class PayInfo {
    public static final int STATE_WECHAT = 0;
    public static final int STATE_TEST = 1;
    /**
     * sn : string
     * id : 1
     * level : 0
     * price : 100
     * content_imgs : [{"file":"/upload/img/plan.png","h":50,"w":60},{"file":"/upload/img/plan.png","h":50,"w":60}]
     * state : 0
     * content_txt : 赠送
     * limited_days : string
     * max_mobi : 1
     * ori_price : 1000
     * title : 大师班
     */

    public float fee;
    public String id;
    public int max_mobi;
    public int state;
    public float price;
    public String sn;
    public String created_at;
    public String updated_at;
    public String content_txt;
    public float ori_price;
    public String limited_days;
    public String title;
    public float rebuy_price;
    public float rebuy_fee;

    /**
     * file : /upload/img/plan.png
     * h : 50
     * w : 60
     */

    public List<ImgsBean> content_imgs;

    public float deduction;
    public int need_test;
    public float course_discount;
    public float plan_discount_fee;
    public String discount_started_at;
    public String discount_ended_at;
    public NewVIP new_vip;
    public int have_package;

    /**
     * NewVIP is a non-static inner class, so each instance is tied to an enclosing PayInfo. Its
     * price is a String, unlike the float prices above.
     */
    public class NewVIP {
        public String id;
        public String title;
        public String price;
    }
}
