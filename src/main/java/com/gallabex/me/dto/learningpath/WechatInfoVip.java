package com.gallabex.me.dto.learningpath;

// 学习中的班级信息对象
public class WechatInfoVip {

    /**
     * title : 学习
     * teacher_photo : {"file":"/upload/img/plan.png","h":50,"w":60}
     */

    public String title;
    /**
     * Unlike ClassInfo, the teacher image here is one ImgsBean, not a list.
     */
    public String teacher_wechat;
    public String teacher_nickname;
    /**
     * file : /upload/img/plan.png
     * h : 50
     * w : 60
     */

    public ImgsBean teacher_photo;
}
