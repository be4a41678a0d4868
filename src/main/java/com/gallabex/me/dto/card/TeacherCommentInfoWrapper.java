/*
 * Wraps a list of TeacherCommentInfo entries with a separate int count.
 */
package com.gallabex.me.dto.card;

import java.util.List;

public class TeacherCommentInfoWrapper {
    public int count;
    public List<TeacherCommentInfo> list;
}
