/*
 * A lighter course detail record with the same core fields as StudyCourse, but with int id and
 * show_order where StudyCourse uses long, and without vip_detail, is_vip, finished_section_count,
 * comment_total and content_imgs. Its nested beans mirror those of StudyCourse except that
 * PackagesBean has no new VIP fields.
 */
package com.gallabex.me.dto.study;

import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;

import java.util.List;

/**
 * 课程详情
 *
 */

public class StudyCourseSmall {
    /**
     * The same three type codes as StudyCourse and StudyLesson, declared again here.
     */
    public static final int LESSON_TYPE=10; //课程段落类型
    public static final int VERTICAL_TPYE=11; //课程段落 竖版
    public static final int ONE_VERTICAL_TPYE=12; //课程段落默认单排 竖版
    public int course_type; //是否课程段落
    public int show_order;

    /**
     * id is an int here, so an identifier above 2147483647 that fits the long id of StudyCourse
     * cannot be held.
     */
    public int id;
    public String name;
    public String history;
    public int owner_id;
    public int have_package;
    public String intro; // 课程描述
    public String udk;// 工具包
    public JsonObject thumbnail;
    public int is_contain_audio;//是否包含音频
    public String contain_audio_intro;//包含的音频描述
    public int contain_section_num;// 包含的记忆片段
    public int is_contain_content;//是否包含内容
    public String contain_content_intro;//包含的内容描述
    public String create_time;//创建时间
    public int difficulty;
    public double price; //价格
    public double promotion_price; //促销价格
    public String necessary;
    public String lessons_str;
    public int click_count;// 点击量
    public int is_fav; //课程是否被收藏
    public int type_id; //课程类别
    public int used_count; //有多少人选择
    public int section_count;// 包含的片段ICL个数

    public int bg_audio;
    public int multi_role;
    public LessonsRecommend lessons_recommend;
    public BoughtInfo bought_info;
    public boolean is_course_in;
    public int is_package;//是否为打包的
    public List<PackagesBean> packages;
    public int section_id;
    public String pushed_count_intro;
    public String section_total_intro;
    public int percentage;//百分比进度

    public int is_paid; //是否免费

    public RedPackageBean red_package;

    // 打包的内容
    public class PackagesBean {
        /**
         * PackagesBean, BoughtInfo and LessonsRecommend are inner classes, so building one in code
         * needs an enclosing StudyCourseSmall; they are distinct types from the same-named beans
         * in StudyCourse and cannot be assigned to each other.
         */
        public long id;
        public String total_mobi_amount; //总学习力
        public String available_mobi_amount; //可获得U币
        public String deduction; //折扣
        public int deduction_cent; //百分之几折
        public float ori_price; //原价
        public float price; //促销价格
        public float limit_day;
        public int is_recommend;
        public String max_mobi_amount;
        public int show_order;
        public String title;
        public float orignal;
        public String fee;
        public String course_id;
        public boolean isCheck;

        public String max_mobi_price;
        public int max_mobi_price_cent;

    }

    public static class RedPackageBean {
        public int bought;
        public int shared;
        public String bought_thumbnail;
        public String shared_thumbnail;
    }

    public class BoughtInfo {
        public String expire_time;
        public int limit_day;
    }

    public class LessonsRecommend {
        public List<StudyLesson> free_lessons;
        public List<StudyLesson> new_lessons;
        public List<StudyLesson> recommend_lessons;
    }

    /**
     * Both helpers return DisplayAdapter's lookup for one fixed size with no fallback.
     */
    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail,"720x405");
    }

    public String getThumbnail_500x630() {
        return DisplayAdapter.getThumbnailBySize(thumbnail,"500x630");
    }

    public static class ContentImgsBean {
        /**
         * size : 1200x630
         * w : 1200
         * h : 630
         * file : 图片文件路径
         */

        public String size;
        /**
         * w and h restate the numbers in the size string, such as 1200 and 630 for 1200x630.
         */
        public int w;
        public int h;
        public String file;
    }
}
