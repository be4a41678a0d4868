/*
 * Read-mostly holder of a studied course's id, name, learned-section count and those sections as
 * dao Section models; only the section list has a setter, so it can be swapped after loading.
 */
package com.gallabex.me.dto;

import com.gallabex.me.dao.Section;

import java.util.List;

/**
 * A course the user studied and the sections learned in it.
 */
public class LearningCourseRecord {
    private int course_id;
    private String course_name;
    /**
     * Stored on its own, not worked out from the list.
     */
    private int learned_section_num;
    private List<Section> learned_section_list;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getLearned_section_num() {
        return learned_section_num;
    }

    public List<Section> getLearned_section_list() {
        return learned_section_list;
    }

    public void setLearned_section_list(List<Section> learned_section_list) {
        this.learned_section_list = learned_section_list;
    }
}
