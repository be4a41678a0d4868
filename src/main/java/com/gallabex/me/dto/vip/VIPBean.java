/*
 * Holds one membership plan as public fields whose names match the keys in the sample payload
 * below, so a name-based JSON mapper fills it directly. It has no behavior: prices and discounts
 * are floats, images arrive as lists of small size/file/h/w beans, and courses reuse StudyCourse.
 * The three int constants name membership states for callers to compare.
 */
package com.gallabex.me.dto.vip;

import com.gallabex.me.dto.study.StudyCourse;

import java.util.List;

public class VIPBean {
    /**
     * banners : [{"size":"640x148","file":"c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg","h":148,"w":640}]
     * batch_ids : alpdfsfd.32323.3333.jpg;alpdfsfd33333.jpg;
     * content_imgs : [{"size":"640x148","file":"c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg","h":148,"w":640},{"size":"640x148","file":"c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg","h":148,"w":640}]
     * course_discount : 0.0000
     * courses : [{"s_grade":1,"id":19,"modules_count":4,"image_thumbnail":"ccabfc39-6376-4afc-95fb-1f5532cd680c.jpg","modules":[{"id":36,"title":"音标测试与练习"},{"id":29,"title":"记忆资料之关键音标"},{"id":42,"title":"优优格式讲解"},{"id":27,"title":"音标句子训练"}],"summary":"适合发音练习","intro":"55555555555555555555555555","title":"优优系列入门【优优零基础入门系列】","price":214,"market_price":400,"big_parent_course_id":9,"course_state":3,"students_count":6521},{"s_grade":4,"id":19,"modules_count":4,"image_thumbnail":"ccabfc39-6376-4afc-95fb-1f5532cd680c.jpg","modules":[{"id":36,"title":"音标测试与练习"},{"id":29,"title":"记忆资料之关键音标"},{"id":42,"title":"优优格式讲解"},{"id":27,"title":"音标句子训练"}],"summary":"适合发音练习","intro":"55555555555555555555555555","title":"优优系列入门【优优零基础入门系列】","price":214,"market_price":400,"big_parent_course_id":9,"course_state":3,"students_count":6521}]
     * create_time : 2017-04-18 08:12:10
     * deduction : 0.0000
     * id : a8817354-7e43-4f32-b906-5017c4dbfede
     * is_membership : 0
     * membership_expire :
     * membership_expire_desc :
     * price : 0.01
     * red_package : {"bought_thumbnail":"c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg","shared":1,"bought":1,"shared_thumbnail":"c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg"}
     * selected_courses : 1;4;
     * state : 1
     * title : 基础课
     */

    public float course_discount;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    public String create_time;
    /**
     * Like course_discount above, the sample sends a four-decimal value such as 0.0000, which is
     * read into a float.
     */
    public float deduction;
    /**
     * Text rather than a number, because the sample id is a UUID-style string.
     */
    public String id;
    public int is_membership;
    /**
     * Declared boolean, unlike the int is_membership beside it.
     */
    public boolean membership_expire;
    public String membership_expire_desc;
    public float price;
    /**
     * Typed as StudyCourse.RedPackageBean, so its fields are defined in StudyCourse rather than by
     * the nested RedPackageBean below.
     */
    public StudyCourse.RedPackageBean red_package;
    /**
     * Raw text, a semicolon-terminated list like 1;4; in the sample; this class does not split it.
     */
    public String selected_courses;
    /**
     * A String although the sample value is numeric, so comparing it with the int constants below
     * needs a parse first.
     */
    public String state;
    public String title;
    public float max_discount; // 抵扣后价格
    /**
     * No initializer, so this and the other lists stay null when the payload omits them.
     */
    public List<BannersBean> banners;
    public List<ContentImgsBean> content_imgs;
    public List<StudyCourse> courses;
    public String update_time;
    public String course_ids;
    public String limited_days;

    public List<BenefitsImgsBean> benefits_imgs; //会员权益

    /**
     * The values are 0, 1 and 2; the class itself never compares them against any field.
     */
    public static final int VIP_NO_STATE = 0; // 普通    尊享 按钮   能购买

    public static final int VIP_IS_STATE = 1; //  是会员    尊享 按钮    续费使用

    public static final int VIP_WAS_STATE = 2; //  成了但被冻结  尊享 按钮    续费使用


    /**
     * Matches the sample red_package object: two thumbnail names plus shared and bought flags held
     * as ints.
     */
    public static class RedPackageBean {
        /**
         * bought_thumbnail : c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg
         * shared : 1
         * bought : 1
         * shared_thumbnail : c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg
         */

        public String bought_thumbnail;
        public int shared;
        public int bought;
        public String shared_thumbnail;
    }

    /**
     * Same shape as ContentImgsBean and BenefitsImgsBean: size repeats the dimensions as text,
     * e.g. 640x148 alongside w 640 and h 148.
     */
    public static class BannersBean {
        /**
         * size : 640x148
         * file : c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg
         * h : 148
         * w : 640
         */

        public String size;
        public String file;
        public int h;
        public int w;

    }

    public static class ContentImgsBean {
        /**
         * size : 640x148
         * file : c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg
         * h : 148
         * w : 640
         */

        public String size;
        public String file;
        public int h;
        public int w;

    }

    public static class BenefitsImgsBean {
        /**
         * size : 640x148
         * file : c1ef4a3f-d574-4ec1-9272-9276cbd943f9.jpg
         * h : 148
         * w : 640
         */

        public String size;
        public String file;
        public int h;
        public int w;

    }
}
