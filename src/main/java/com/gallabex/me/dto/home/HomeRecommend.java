/*
 * Recommendation whose int data_type matches TYPE_WORD=1, TYPE_PROGRAM=2 or TYPE_LIVE=3; all its
 * other scalar fields, including sn and is_visible, are strings.
 */
package com.gallabex.me.dto.home;

public class HomeRecommend {
    public static final int TYPE_WORD = 1; //推荐单词
    public static final int TYPE_PROGRAM = 2; //电影片段
    public static final int TYPE_LIVE = 3; //听力直播

    public String id;
    public String description;
    public String platform;
    public String sn;
    public String is_visible;
    public int data_type;   // mediatype
    public String time;
    public String title;
    public TargetBean target;
}
