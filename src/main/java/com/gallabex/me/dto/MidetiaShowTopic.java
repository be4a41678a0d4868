/*
 * Holds one topic's fields behind getters; only course_id and section_id have setters, so they can
 * be filled in after the rest is loaded, and getThumbnailMap never returns null.
 */
package com.gallabex.me.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * A dubbing-show topic. A promotion topic (is_promotion 1) opens url; course_id and section_id
 * come from its target_data.
 */
public class MidetiaShowTopic {
    private int id;
    private String topic_name;
    private String content;
    private String description;
    private Map<String, String> thumbnail;
    private int is_activity;
    private int is_promotion;
    private String url;
    /**
     * Nothing in this class reads target_data; this and section_id change only through their
     * setters.
     */
    private int course_id;
    private int section_id;

    public int getId() {
        return id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    /** Image URLs by size, e.g. "600x240"; empty when there is none. */
    public Map<String, String> getThumbnailMap() {
        // When thumbnail is null, each call builds a new empty map, so entries put into it are not
        // kept.
        return thumbnail != null ? thumbnail : new HashMap<String, String>();
    }

    public int getIs_activity() {
        return is_activity;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    public String getUrl() {
        return url;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }
}
