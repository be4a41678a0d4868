/*
 * Read-mostly holder of a course's id, name, favourite-section count and those sections as dao
 * Section models; only the list can be replaced after loading.
 */
package com.gallabex.me.dto;

import com.gallabex.me.dao.Section;

import java.util.List;

/**
 * A course with the user's favourite sections in it.
 */
public class FavCourseData {
    private int course_id;
    private String course_name;
    /**
     * A separate count; nothing here ties it to the size of fav_section_list.
     */
    private int fav_section_num;
    private List<Section> fav_section_list;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getFav_section_num() {
        return fav_section_num;
    }

    public List<Section> getFav_section_list() {
        return fav_section_list;
    }

    public void setFav_section_list(List<Section> fav_section_list) {
        this.fav_section_list = fav_section_list;
    }
}
