/*
 * Pairs a count with a list of Collection records, in the same count-plus-list shape.
 */
package com.gallabex.me.dto.collection;

import com.gallabex.me.dto.common.Collection;

import java.util.List;

public class CollectionWrapper {
    public int count;
    public List<Collection> list;
}
