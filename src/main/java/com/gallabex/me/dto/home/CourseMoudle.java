/*
 * Titled group holding a list of BCourse entries under a numeric id.
 */
package com.gallabex.me.dto.home;

import com.gallabex.me.dto.study.BCourse;

import java.util.List;

/**
 * Description : 第二层，
 */
public class CourseMoudle {
    public long id;
    public String title;
    public List<BCourse> courses;
}
