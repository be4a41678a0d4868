/*
 * Holds section summary fields filled from JSON, with getters that return a thumbnail string
 * picked by its size key.
 */
package com.gallabex.me.dto.section;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.common.Film;

import java.util.List;

public class SectionInfo {

    public int section_id;
    public int course_id;
    public String name;
    public JsonObject thumbnail;   // 获取不同分辨率的缩略图  { 160x160, 590x332, 330x186 }
    public Film film_info;
    public int has_card;
    public int bg_audio;        // 是否含有背景音乐
    public int difficulty_level;//片段难度
    public int multi_role;      // 是否多人对话
    public List<MofunshowRole> role_list;
    public int is_visible;

    /**
     * Requires thumbnail to be non-null and to hold this key; a missing key makes get return null,
     * and getAsString then throws.
     */
    public String getThumbnail_330x186(){
        return thumbnail.get("330x186").getAsString();
    }

    public String getThumbnail_590x332(){
        return thumbnail.get("590x332").getAsString();
    }

    public String getThumbnail_160x160(){
        return thumbnail.get("160x160").getAsString();
    }
}
