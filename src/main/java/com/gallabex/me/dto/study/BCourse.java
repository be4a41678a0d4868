package com.gallabex.me.dto.study;

import com.gallabex.me.dto.learningpath.ImgsBean;

import java.util.List;

/**
 * 课程基本信息
 */

public class BCourse {
    /**
     * The id is a long here, while StudyCourseSmall holds its id as an int, so large ids fit only
     * this class.
     */
    public long course_id; //课程ID
    public int tag_id; //课程标签
    public String course_name; //课程名称
    public int pushed_count; //推送人数差不多是 曝光量
    public String pushed_count_intro; //推送人数描述
    public int section_total; //推送课程段落数量
    public String section_total_intro; //课程段落数量描述
    public String intro; //课程描述
    public int is_paid;  //1 是付费 ，0 是免费
    public List<ImgsBean> thumbnail; //缩略图

    public static class Module {
        public int moudle_id;
        public int is_show; //是否显示
    }
}
