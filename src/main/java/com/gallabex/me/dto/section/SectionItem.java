/*
 * Plain data holder for one section list entry as parsed from JSON. It carries nested video and
 * audio media details and a relation status. It also defines the constants for its download state.
 */
package com.gallabex.me.dto.section;

import com.google.gson.JsonObject;

import java.util.List;

public class SectionItem {

    public long id;
    public long section_id;
    public long owner_id;
    public JsonObject thumbnail;
    public String name;
    public String course_name;
    public String movie_name;

    public int view_count;
    public int preview_count;
    public long time_length;
    public String intro;

    public int credit;
    public RelStatus rel_status;

    /**
     * Size, file and duration of the mp4 video and of the aac background audio, each parsed into a
     * MediaDetail.
     */
    public MediaDetail video_mp4;
    public MediaDetail bg_audio_aac;

    public List<String> tags;
    public long course_id;
    public int difficulty_level;

    public int is_fav;     // 是否喜欢
    public int is_visible;
    /**
     * Holds one of the SECTION_DOWNLOAD_* values below, which include the value 2 for complete.
     */
    public int download_state; // 下载状态 0:未知 1:开始下载

    public long bg_audio_byte;
    public String bg_audio_file;
    public long video_byte;
    public String video;

    public List<MofunshowRole> role_list;

    /**
     * The allowed values of download_state.
     */
    public static final int SECTION_DOWNLOAD_UNKNOWN  = 0;
    public static final int SECTION_DOWNLOAD_START    = 1;
    public static final int SECTION_DOWNLOAD_COMPLETE = 2;

    public int sn;
    public String create_time;
    public int difficulty;
    public int has_card;
    public int has_bg_audio;
    public int has_multi_role;
    public int is_free;

    public class MediaDetail {
        public long size;
        public String file;
        public long time_length;
    }

    public class RelStatus {
        public int is_fav;
    }
}
