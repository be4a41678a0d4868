/*
 * Holds study totals and today's figures. words and days are Strings, while duration is a long in
 * TotalBean but a String in TodayBean, so each needs its own parsing.
 */
package com.gallabex.me.dto.learningpath;

public class StudyResultInfo {

    /**
     * words : 2000
     * duration : 2000000
     * days : 20
     */

    public TotalBean total;
    /**
     * words : 200
     * duration : 200000
     */

    public TodayBean today;

    public static class TotalBean {
        public String words;
        public long duration;
        public String days;
    }

    public static class TodayBean {
        public String words;
        public String duration;
    }
}
