/*
 * Wraps a count with a list of SectionLearnedWrapper entries.
 */
package com.gallabex.me.dto.learned;

import java.util.List;

public class SectionLearnedOuterWrapper {
    public int count;
    public List<SectionLearnedWrapper> list;
}
