/*
 * Pairs a count with a list of recommendation group items.
 */
package com.gallabex.me.dto.square;

import java.util.List;

public class RecommendGroup {
    public int count;
    public List<RecommendGroupInfoItem> list;
}
