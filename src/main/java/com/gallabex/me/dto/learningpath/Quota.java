package com.gallabex.me.dto.learningpath;

/**
 * Of the sample's keys, only section_id and quota are mapped.
 */
public class Quota {
    /**
     * section_id : 1
     * quota : 10
     * clip_name : 剪切片名字
     * movie_title : 剧集名字
     * movie_thumbnail : /upload/moviethumbnail.png
     * clip_thumbnail : /upload/cliptuhumbnail.png
     */

    public long section_id;
    public int quota;
}
