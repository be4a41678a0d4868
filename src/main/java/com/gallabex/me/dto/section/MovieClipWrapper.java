/*
 * Holds a count and a list of searched movie clips.
 */
package com.gallabex.me.dto.section;

import com.gallabex.me.dto.common.SearchMovieClip;

import java.util.List;

public class MovieClipWrapper {
    public int count;
    public List<SearchMovieClip> list;

}
