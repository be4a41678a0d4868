/*
 * Stores one dialogue line of a movie clip, keyed by dialog_id and linked to its MovieClip, with
 * English and Chinese text, timing, role and feature data. It derives the local recording paths
 * from the dialog id and converts its own times into offsets inside a clip.
 */
package com.gallabex.me.dao;

import com.gallabex.me.core.AppConfig;

import java.io.Serializable;

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Ignore;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.ManyToOne;
import se.emilsjolander.sprinkles.annotations.Table;

@AutoGen
@Table
public class DialogItem extends Model implements Serializable {
    /**
     * The file name is dialog_id alone, so items sharing a dialog_id share one file. Example: id
     * 42 gives <AppConfig.getRecordDir()>42.mp3.
     */
    public String getMp3FilePath() {
        String mp3FilePath = AppConfig.getRecordDir() + getDialog_id() + ".mp3";
        return mp3FilePath;
    }

    private String fea;
    @Ignore
    private static final long serialVersionUID = 912L;


    /**
     * Uses the same naming as getMp3FilePath with a .wav extension, so both files for one dialog
     * sit side by side in the record directory.
     */
    public String getRecordFilePath() {
        String wavFilePath = AppConfig.getRecordDir() + getDialog_id() + ".wav";
        return wavFilePath;
    }





    private String fea_content;

    public String getFea_content() {
        return fea_content;
    }

    public void setFea_content(String fea_content) {
        this.fea_content = fea_content;
    }

    public String getFea() {
        return fea;
    }

    public void setFea(String fea) {
        this.fea = fea;
    }

    private long fea_byte;

    public long getFea_byte() {
        return fea_byte;
    }

    public void setFea_byte(long fea_byte) {
        this.fea_byte = fea_byte;
    }

    private String content_en;

    public String getContent_en() {
        return content_en;
    }

    public void setContent_en(String content_en) {
        this.content_en = content_en;
    }

    private String content_cn;

    public String getContent_cn() {
        return content_cn;
    }

    public void setContent_cn(String content_cn) {
        this.content_cn = content_cn;
    }

    private int time_begin;

    public int getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(int time_begin) {
        this.time_begin = time_begin;
    }

    private int time_end;

    public int getTime_end() {
        return time_end;
    }

    public void setTime_end(int time_end) {
        this.time_end = time_end;
    }

    /**
     * Related through MovieClip's movie_clip_id and the clip_rid column, the same pair that
     * MovieClip.dialog_list uses.
     */
    @ManyToOne(oneColumn = "movie_clip_id", manyColumn = "clip_rid")
    public MovieClip movieClip;
    private int role_id;

    /**
     * This is the table key, and it is also the file name used by getMp3FilePath and
     * getRecordFilePath.
     */
    @Key
    private int dialog_id;

    public int getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(int dialog_id) {
        this.dialog_id = dialog_id;
    }

    /**
     * Scales the dialog time by 100 and the clip time by 1000 before subtracting. Example:
     * time_begin 125 in a clip starting at 10.0 gives 12500 - 10000 = 2500. A null clip gives -1,
     * and the cast drops any fraction toward zero.
     */
    public long getRealBeginTimeInMovieClip(MovieClip mc) {
        if (mc == null) {
            return -1;
        }
        return (long) (getTime_begin() * 100F - mc.getTime_begin() * 1000);
    }

    public long getRealEndTimeInMovieClip(MovieClip mc) {
        if (mc == null) {
            return -1;
        }
        // Applies the same scaling as the begin offset, this time to time_end.
        return (long) (getTime_end() * 100F - mc.getTime_begin() * 1000);
    }

    private long dialog_record_file_length;

    public long getDialog_record_file_length() {
        return dialog_record_file_length;
    }

    public void setDialog_record_file_length(long dialog_record_file_length) {
        this.dialog_record_file_length = dialog_record_file_length;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    /**
     * Zero means any role and matches every item, a positive value matches only an equal role_id,
     * and a negative value never matches. Example: role 3 matches an item with role_id 3 but not
     * one with 4.
     */
    public boolean isBelongToRole(int role_id) {
        if (role_id == 0) {
            return true;
        } else if (role_id > 0) {
            if (role_id == getRole_id()) {
                return true;
            }
        }
        return false;
    }
}
