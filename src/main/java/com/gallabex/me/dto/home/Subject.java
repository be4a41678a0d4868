/*
 * Subject entry where id, is_visible, sn and course_id are all strings; section_count is its only
 * int, and target is a TargetBean.
 */
package com.gallabex.me.dto.home;

public class Subject {
    public String id;
    public String name;
    public String name_en;
    public String is_visible;
    public int section_count;
    public String thumbnail;
    public String sn;
    public String time;
    public String tag;
    public String platform;
    public String type_tag;
    public TargetBean target;
    public String course_id;
}
