/*
 * Film section record covering identity, owner, counts, tags, roles, dialog lines, media files and
 * linked course info. Each thumbnail getter passes a fixed size key to
 * DisplayAdapter.getThumbnailBySize. The static wrap method checks a section and rejects it when
 * its video entry has no file.
 */
package com.gallabex.me.dto.common;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.MofunshowRole;
import com.gallabex.me.dto.study.StudyCourseSmall;

import java.util.List;

/**
 * Description : 电影片段
 */
public class Section {

    public long id;
    public String name;
    public String obligee;
    public JsonObject thumbnail;
    public int is_visible;
    public int has_card;
    public int has_multi_role;
    /**
     * Filled alongside the has_multi_role int flag.
     */
    public List<MofunshowRole> role_list; //[多个角色];
    public int has_bg_audio;

    public int difficulty_level;
    public String movie_name;
    public String owner_name;
    public int view_count;
    public int person_view_count;
    public int preview_count;
    public String intro;
    public List<String> tags; //[多个标签];
    public int owner_id;
    public int time_begin;
    public boolean is_vip_mark;
    public Rel_statusEntity rel_status;
    /**
     * Background audio file, paired with the has_bg_audio int flag.
     */
    public FileInfo bg_audio_aac;
    public List<DialogItem> dialog_list;
    public int is_lesson;
    public FileInfo video_mp4;
    public StudyCourseSmall course_info;


    /**
     * Same delegation as the other thumbnail getters, with the key "720x405".
     */
    public String getThumbnail_720x405(){
        return DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
    }

    /**
     * 获取690*370截图
     */
    public String getThumbnail_690x370() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "690x370");
    }

    /**
     * 100*100截图
     */
    public String getThumbnail_100x100() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "100x100");
    }

    /**
     * 260x160截图
     */
    public String getThumbnail_260x160() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "260x160");
    }

    /**
     * Inner class holding only the is_fav int.
     */
    public class Rel_statusEntity {

        public int is_fav;
    }

    /**
     * 验证数据
     */
    public static void wrap(Section section) {
        // Throws only when video_mp4 exists but its file is null or empty; a null video_mp4
        // passes. The section itself must be non-null because it is dereferenced.
        if (section.video_mp4 != null && TextUtils.isEmpty(section.video_mp4.file)) {
            // Needs MEApplication.get() to return an application, so the message can be built from
            // the valid_video_url string resource formatted with the file value.
            String format = String.format(MEApplication.get().getString(R.string.valid_video_url), section.video_mp4.file);
            throw new IllegalStateException(format);
        }
    }
}
