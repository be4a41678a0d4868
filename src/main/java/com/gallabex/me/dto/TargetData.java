package com.gallabex.me.dto;

/**
 * Where a topic leads: a course, or a section of it (0 when not set).
 */
public class TargetData {
    private int course_id;
    private int section_id;

    public int getCourse_id() {
        return course_id;
    }

    public int getSection_id() {
        return section_id;
    }
}
