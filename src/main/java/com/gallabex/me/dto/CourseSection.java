package com.gallabex.me.dto;

import java.io.Serializable;

/**
 * The course and section a dubbing show was made in.
 */
public class CourseSection implements Serializable {
    private int course_id;
    private int section_id;
    private String section_name;

    public int getCourse_id() {
        return course_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }
}
