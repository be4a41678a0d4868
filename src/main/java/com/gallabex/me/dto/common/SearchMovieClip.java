/*
 * Search entry holding two content strings, keyword and keysent, plus the embedded MovieClip.
 */
package com.gallabex.me.dto.common;

public class SearchMovieClip {
    public String content_cn;
    public String content_fl;
    public String keyword;
    public String keysent;
    public MovieClip movie_clip_info;
}
