/*
 * A Sprinkles-persisted course record whose key id links it to its Section rows. It also carries
 * pricing, counter and download-state fields, and has helpers for its media folder and an
 * int-sized id. Most fields are private and can be read only through the few getters shown.
 */
package com.gallabex.me.dao;

import com.google.gson.JsonObject;
import com.gallabex.me.core.AppConfig;

import java.util.Date;

import se.emilsjolander.sprinkles.LazyModelList;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.OneToMany;
import se.emilsjolander.sprinkles.annotations.Table;

/**
 * Sprinkles maps this class to a table; field values are kept in private fields and exposed only
 * by the getters below.
 */
@Table
@AutoGen
public class Course extends EntityBase {

    private static final long serialVersionUID = 911L;

    /**
     * Primary key for the row; the sections relation below and getStoreDir both depend on it.
     */
    @Key
    private long id;

    /**
     * Sections are matched where Section.course_id equals this id and are loaded lazily through
     * LazyModelList, not when the course is read.
     */
    @OneToMany(oneColumn = "id", manyColumn = "course_id")
    public LazyModelList<Section> sections;

    private int section_count;

    private int difficulty;
    private double price;
    private double promotion_price;
    private int is_paid;
    private Date expiry_date;

    private int multi_role;

    private int owner_id;
    private int used_count;
    private int type_id;
    private JsonObject thumbnail;
    private JsonObject photo;
    private int click_count;

    private Date create_time;
    private float sn;

    private String intro;
    private String name;

    private int bg_audio;

    /**
     * Starts false and downloadProgress starts at 0, so a freshly built course reads as not
     * downloaded.
     */
    private boolean isDownloaded = false;

    private Date insertTime;
    private int downloadProgress = 0;
    private int percentage;
    private int finished_section_count;

    /**
     * Appends the id directly to the media dir string with no separator added here. For id 42 the
     * result is that dir text followed by "42".
     */
    public String getStoreDir() {
        return AppConfig.getMediaDir() + id;
    }

    /**
     * Narrows the long key to int, so ids above Integer.MAX_VALUE wrap to other values.
     */
    public int getId() {
        return (int) id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public JsonObject getThumbnail() {
        return thumbnail;
    }

    public float getSn() {
        return sn;
    }

    public int getBg_audio() {
        return bg_audio;
    }

    public int getMulti_role() {
        return multi_role;
    }

    public Date getInsertTime() {
        return insertTime;
    }
}
