/*
 * Pairs a record id and a time string with the learned SectionItem.
 */
package com.gallabex.me.dto.learned;

import com.gallabex.me.dto.section.SectionItem;

public class SectionLearnedWrapper {
    public long id;

    public String time;

    public SectionItem section_info;
}
