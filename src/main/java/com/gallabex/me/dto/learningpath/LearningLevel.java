/*
 * Describes a learning level with string identifiers, its units and a selected flag. It and
 * LearningUnit point at each other: a level lists its units and each unit holds a parent level, so
 * walking both links without a stop loops. Two nested types carry a level's class details:
 * ClassInfo wraps one WechatClass, which holds the teacher's name, contact, text and image lists.
 */
package com.gallabex.me.dto.learningpath;

import java.util.List;

public class LearningLevel {
    /**
     * sn : 学习阶段标识
     * id : 1
     * title : 雅思写作 基础班
     * summary : 1#概要
     * state : 状态
     * units : [{"id":"1","title":"第一单元","summary": "action第一单元","sn":"LCF3我是第一单元","created_at":"created_at","updated_at":"updated_at","thumbnail":[{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}]},{"id":"1","title":"第一单元","summary": "action第一单元","sn":"LCF3我是第一单元","created_at":"created_at","updated_at":"updated_at","thumbnail":[{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}]}]
     * selected
     */

    public String sn;
    public String id;
    public String title;
    public String summary;
    public String state;
    public String created_at;
    public String updated_at;
    /**
     * selected has no value in the sample, and as a boolean field it starts false on a new object.
     */
    public boolean selected;
    /**
     * id : 1
     * title : 第一单元
     * summary : action第一单元
     * sn : LCF3我是第一单元
     * created_at : created_at
     * updated_at : updated_at
     * thumbnail : [{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}]
     */

    public List<LearningUnit> units;


    public static class ClassInfo {

        /**
         * wechat_class : {"id":"122","teacher_nickname":"昵称S","title":"班级名称","teacher_wechat":"微信号S","teacher_thumbnail":[{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}],"teacher_qrcode":[{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50},{"file":"sdfsdf","h":50,"w":50}],"state":"状态","content_txt":"介绍","beginned_at":"开课时间","expired_at":"过期时间"}
         */

        public WechatClass wechat_class;
    }

    /**
     * Unlike the top-level ClassInfo, id is a long and state an int here, so they compare as
     * numbers.
     */
    public static class WechatClass {
        public long id;
        public String teacher_nickname;
        public String title;
        public String teacher_wechat;
        public String content_txt;
        public int state;
        /**
         * file : sdfsdf
         * h : 50
         * w : 50
         */

        public List<ImgsBean> teacher_thumbnail;
        public List<ImgsBean> teacher_qrcode;

    }
}
