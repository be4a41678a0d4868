/*
 * Clip record whose thumbnail map is read through DisplayAdapter.getThumbnailBySize with a fixed
 * size key; each getter differs only in that key. The video_subtitle_mp4 file is described by a
 * FileInfo.
 */
package com.gallabex.me.dto.common;

import com.google.gson.JsonObject;
import com.gallabex.me.devices.DisplayAdapter;

public class MovieClip {

    public long movie_clip_id;
    public String movie_name;
    public JsonObject thumbnail;
    public FileInfo video_subtitle_mp4;


    /**
     * 获取128*80截图
     */
    public String getThumbnail_128x80() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "128x80");
    }

    public String getThumbnail_660x370() {
        return DisplayAdapter.getThumbnailBySize(thumbnail, "660x370");
    }
}
