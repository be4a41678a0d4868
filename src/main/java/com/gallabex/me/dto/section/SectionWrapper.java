/*
 * Pairs a count with a list of Section entries.
 */
package com.gallabex.me.dto.section;

import com.gallabex.me.dto.common.Section;

import java.util.List;

public class SectionWrapper {

    public int count;
    public List<Section> list;
}
