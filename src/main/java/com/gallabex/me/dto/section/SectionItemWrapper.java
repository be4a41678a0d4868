/*
 * Pairs a count with a list of SectionItem entries.
 */
package com.gallabex.me.dto.section;

import java.util.List;

public class SectionItemWrapper {
    public int count;
    public List<SectionItem> list;
}
