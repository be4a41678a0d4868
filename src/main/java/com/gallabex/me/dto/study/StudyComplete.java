/*
 * Holds one day's study completion summary, with date parts, minutes, coins, streak and goal
 * fields, plus a nested DayInfo for the day's unit and state.
 */
package com.gallabex.me.dto.study;

import com.gallabex.me.widget.calendarpager.model.CalendarDay;

/**
 * 学习完成详情
 *
 */

public class StudyComplete {

    public int year;
    public int month;
    public int day;
    public int complete_part;
    public long learn_mins;
    public long total_coin;
    public long last_days;
    public String date;
    public CalendarDay calendarDay;
    public int is_clock_off;//打卡状态 1: 打卡  0: 未打卡
    public int learning_goal; //学习计划id
    public int learning_goals; //学习目标
    public int total_day;
    public boolean is_learning_path = false;
    public DayInfo day_info;

    public static class DayInfo {
        public static int STATUS_NO_COMPLETE = 0; //当日全部完成
        public static int STATUS_HAD_STUDY = 1; //当日达到最低课时
        public static int STATUS_STUDY_LATER = 2; //当日没有完成
        public static int STATE_NOSTART = -1; //不可学习
        /**
         * index and state start at -1, the same value as STATE_NOSTART, so a DayInfo whose state
         * is never set reads as one that cannot be studied.
         */
        public int index = -1;
        public int state = -1;
        public long unit_id;
        public long day_id;
    }
}
