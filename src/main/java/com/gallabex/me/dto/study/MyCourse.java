/*
 * Holds one entry of the user's course list, with summary counts and two helpers that look up
 * sized thumbnails in the raw JSON thumbnail object.
 */
package com.gallabex.me.dto.study;

import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;

/**
 * 我的课程
 */

public class MyCourse {
    public long id;
    public String name;
    public String intro;
    public JsonObject thumbnail;
    public String history;
    public int section_total; //推送课程段落数量
    public String section_total_intro; //课程段落数量描述
    public int pushed_count; //推送人数差不多是 曝光量
    public String pushed_count_intro; //推送人数描述

    /**
     * Each helper hands the stored thumbnail and one fixed size string to DisplayAdapter, with no
     * fallback size.
     */
    public String getThumbnail_720x405() {
        return DisplayAdapter.getThumbnailBySize(thumbnail,"720x405");
    }

    public String getThumbnail_500x630() {
        return DisplayAdapter.getThumbnailBySize(thumbnail,"500x630");
    }
}
