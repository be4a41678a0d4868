/*
 * Pairs a list of UserInfo entries with a separately set count.
 */
package com.gallabex.me.dto.teacher;

import com.gallabex.me.dto.UserInfo;

import java.util.List;

public class TeacherWrapper {
    public List<UserInfo> list;
    public int count;
}
