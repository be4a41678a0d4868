package com.gallabex.me.dto.learningpath;

import java.util.List;

/**
 * A scheduled plan entry with its parent level, thumbnails and list of days.
 */
public class LearningSchedule {

    /**
     * id : 1
     * thumbnail : [{"file":"plan.png","h":50,"w":60},{"file":"plan.png","h":50,"w":60}]
     * title : string
     * parent : {"id":1,"sn":"fdfdfdfdsdkflj","title":"sdfsdf","quarter_title":{"id":1,"title":"sdfsdfsdfs"},"summary":["sdfsdf0","sdfsdfsdf1"]}
     * extension : {"plan_desc":"计划介绍","day_count":"18天"}
     * selected
     */

    public long id;
    /**
     * start_day and end_day stay strings.
     */
    public String start_day;
    public String end_day;


    /**
     * plan_desc : 计划介绍
     * day_count : 18天
     */

    public Extension extension;

    public boolean isSelect;
    /**
     * id : 1
     * sn : fdfdfdfdsdkflj
     * title : sdfsdf
     * quarter_title : {"id":1,"title":"sdfsdfsdfs"}
     * summary : ["sdfsdf0","sdfsdfsdf1"]
     */

    public LevelInfo parent;
    public String title;
    /**
     * file : plan.png
     * h : 50
     * w : 60
     */

    public List<ImgsBean> thumbnail;
    /**
     * day_id : 1
     * is_sign : 1
     */

    public List<DaysBean> days;
    public static class Extension {
        public String plan_desc;
        public String day_count;
    }

    /**
     * Parent level. quarter_title is an object with id and title, not a plain string.
     */
    public static class LevelInfo {
        public long id;
        public String sn;
        public String title;
        /**
         * id : 1
         * title : sdfsdfsdfs
         */

        public Quarter quarter_title;
        public String[] summary;
    }

    public static class Quarter {
        public long id;
        public String title;
    }

    /**
     * One schedule day. is_sign is an int flag, 1 in the sample.
     */
    public static class DaysBean {
        public String day;
        public long day_id;
        public int is_sign;
    }

}
