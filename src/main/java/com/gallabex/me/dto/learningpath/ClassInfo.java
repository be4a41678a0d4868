/*
 * Holds one class as public fields named after the snake_case keys of the sample JSON below. These
 * cover identifiers, teacher details, sign-in and class time windows as strings, and three
 * ImgsBean image lists. Content images sit one level deeper, in extension.content_imgs, not on the
 * class itself. A different nested type of the same name, LearningLevel.ClassInfo, wraps a
 * WechatClass instead, so check which one an import resolves to.
 */
package com.gallabex.me.dto.learningpath;

import java.util.List;

public class ClassInfo {


    /**
     * id : 1
     * plan_id : 1
     * sn : 2345we4f
     * state : 0
     * level : 1
     * title : 真实英语写作课 基础班
     * content_txt : 约翰席格是位著名的美国?服装设计师
     * teacher_thumbnail : [{"file":"/upload/img/plan.png","h":50,"w":60},{"file":"/upload/img/plan.png","h":50,"w":60}]
     * teacher_qrcode : [{"file":"/upload/img/plan.png","h":50,"w":60},{"file":"/upload/img/plan.png","h":50,"w":60}]
     * class_qrcode : [{"file":"/upload/img/plan.png","h":50,"w":60},{"file":"/upload/img/plan.png","h":50,"w":60}]
     * extension : {"content_imgs":[{"file":"/upload/img/sdfsdf/sdfsdf.jpg","h":10,"w":60},{"file":"/upload/img/sdfsdf/sdfsdf.jpg","h":10,"w":60}]}
     */

    public String id;
    /**
     * id, plan_id, state and level are Strings though the sample shows numbers, so compare state
     * as text, e.g. "0", not 0.
     */
    public String plan_id;
    public String sn;
    public String state;
    public String level;
    public String title;
    public String teacher_nickname;
    public String content_txt;
    public String teacher_wechat;
    public String created_at;
    public String updated_at;
    public String signin_start_at;
    public String signin_end_at;
    public String class_start_at;
    public String class_end_at;

    /**
     * file : /upload/img/plan.png
     * h : 50
     * w : 60
     */

    public List<ImgsBean> teacher_thumbnail;
    public List<ImgsBean> teacher_qrcode;
    public List<ImgsBean> class_qrcode;

    /**
     * content_imgs : [{"file":"/upload/img/sdfsdf/sdfsdf.jpg","h":10,"w":60},{"file":"/upload/img/sdfsdf/sdfsdf.jpg","h":10,"w":60}]
     */

    public Extension extension;

    public static class Extension {
        /**
         * file : /upload/img/sdfsdf/sdfsdf.jpg
         * h : 10
         * w : 60
         */

        public List<ImgsBean> content_imgs;

    }
}
