/*
 * A favorite record: ids for the course, favorite, message, section and user, optional section or
 * message detail objects, and a time string.
 */
package com.gallabex.me.dao;

import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.SectionItem;

public class MyFavorite {
    public long course_id;
    public long fav_id;
    public long msg_id;
    public long section_id;
    public long user_id;
    public SectionItem section_info;
    public MicroBlogDetail msg_info;
    public String time;
}
