/*
 * Holds one lesson's detail: identity, course link, flags, time strings, share and view counts,
 * its collection list and an embedded default StudyCourse, plus a helper that looks up the 720x405
 * thumbnail.
 */
package com.gallabex.me.dto.study;

import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.ui.rx.core.RxBaseData;

/**
 * 课程详情
 *
 */

public class StudyLesson {

    /**
     * These three codes repeat the values declared in StudyCourse and StudyCourseSmall.
     */
    public static final int LESSON_TYPE = 10; //课程段落类型
    public static final int VERTICAL_TPYE = 11; //课程段落 竖版
    public static final int ONE_VERTICAL_TPYE = 12; //课程段落默认单排 竖版

    public long course_id; //课程id
    public String course_name;//课程名称
    public String check_time;  //获取到的时间
    public int type;  //类型
    public long id;//id
    public String sn;// 课程码
    public String name;//名称
    public JsonObject thumbnail;
    /**
     * thumbnail_str is a separate plain string; getThumbnail_720x405 reads only the JSON thumbnail
     * object and ignores it.
     */
    public String thumbnail_str;
    public int type_id;//类型
    public String intro; // 描述
    public int has_card;//是否有卡片
    public long binding_expl;//短语讲解
    public int is_visible;//是否可见
    public int is_converted;//是否可传化
    public int bg_extract;//是否带译
    public int multi_role;
    public int bg_audio;
    /**
     * A float, so fractional progress is kept as given.
     */
    public float complete;  //进度
    public int credit;
    public int lang;//语言编码
    public long owner_id;//所有者
    public String origin_name;
    /**
     * Every time field here is a String, so comparing or sorting them needs parsing first.
     */
    public String create_time;
    public String update_time;
    public String expire_time;
    public String push_time;
    public long limit_day;
    public int is_free;//是否免费
    public int next_section_id;//下一个课程
    public SectionStat section_stat;
    public int preview_count; //有多少预览数量
    public int view_count;
    public int expl_share_view_count; //讲解分享
    public int mfs_share_view_count; //电子档案分享
    public int clip_share_view_count; //精模仿分享
    public int person_view_count; //电子档分享进入
    public RxBaseData<StudyCollection> collections;
    public StudyCourse course;//默认的课程
    public boolean is_course_in; //课程是否加入
    public int difficulty;
    public int used_count;
    public int is_paid;
    public int is_vip;
    public int difficulty_type; //1是有X级别的，2是词汇量
    public VIPDeatailBean vip_detail; //付费提示

    /**
     * Unlike LessonAudio, there is no fallback size when the 720x405 lookup comes back empty.
     */
    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
    }

    public class SectionStat {
        public String sentence; //句子
        public String words; //词汇量
    }
}
