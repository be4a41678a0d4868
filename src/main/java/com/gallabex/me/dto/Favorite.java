/*
 * Persisted entity, mapped to a table through the Sprinkles annotations and extending EntityBase,
 * that holds a row key, four long ids, a MicroBlogDetail and a Date, each read and written through
 * plain getters and setters.
 */
package com.gallabex.me.dto;

import com.gallabex.me.dao.EntityBase;
import com.gallabex.me.dto.microblog.MicroBlogDetail;

import java.util.Date;

import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

@AutoGen
@Table
public class Favorite extends EntityBase {

    /**
     * Primary key that Sprinkles assigns by auto-increment on insert rather than one set by
     * callers.
     */
    @AutoIncrement
    @Key
    private long rid;
    private long fav_course_id;
    private long fav_section_id;
    private long fav_id;
    private long msg_id;
    private MicroBlogDetail msg_info;
    private Date time;

    public long getRid() {
        return rid;
    }

    /**
     * The int overload widens to long, so callers holding an int need no cast; the long overload
     * below writes the same field.
     */
    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getFav_course_id() {
        return fav_course_id;
    }

    public void setFav_course_id(long fav_course_id) {
        this.fav_course_id = fav_course_id;
    }

    public long getFav_section_id() {
        return fav_section_id;
    }

    /**
     * Same int-to-long overload pair as setRid.
     */
    public void setFav_section_id(int fav_section_id) {
        this.fav_section_id = fav_section_id;
    }

    public void setFav_section_id(long fav_section_id) {
        this.fav_section_id = fav_section_id;
    }

    public long getFav_id() {
        return fav_id;
    }

    public void setFav_id(long fav_id) {
        this.fav_id = fav_id;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public MicroBlogDetail getMsg_info() {
        return msg_info;
    }

    public void setMsg_info(MicroBlogDetail msg_info) {
        this.msg_info = msg_info;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

}
