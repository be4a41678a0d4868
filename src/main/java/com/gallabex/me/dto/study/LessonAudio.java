/*
 * Describes an audio lesson with its binding audio file, share image, download entity and flags,
 * and picks a thumbnail URL from its raw JSON thumbnail object.
 */
package com.gallabex.me.dto.study;

import android.text.TextUtils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;

/**
 * 音频课程详情
 *
 */

public class LessonAudio {
    public long id;
    public String name;
    public long course_id;
    public JsonObject thumbnail;
    public int type_id;
    public long binding_id;
    public long progress;
    public DownloadEntity entity;
    public int has_multi_role;
    public BindingAudioBean binding_audio;
    public int has_bg_audio;
    public int is_free;
    public int is_paid;
    public int preview_count;
    public ShareImage share_img;

    /**
     * Asks DisplayAdapter for the 720x405 thumbnail first; when that result is null or empty,
     * since TextUtils.isEmpty treats both alike, it asks for 690x370 and returns that answer even
     * if it is empty too.
     */
    public String getThumbnail_720x405() {
        String thumbnailBySize = DisplayAdapter.getThumbnailBySize(thumbnail, "720x405");
        if (TextUtils.isEmpty(thumbnailBySize)) {
            thumbnailBySize = DisplayAdapter.getThumbnailBySize(thumbnail,"690x370");
        }
        return thumbnailBySize;
    }

    public static class ShareImage {
        public String file;
        public int w;
        public int h;
    }

    public static class BindingAudioBean {
        public String file;
        public long size;
        public double duration;
        public double time_length;
    }
}
