/*
 * Pairs a list of search history rows with a separate int count.
 */
package com.gallabex.me.dto;

import java.util.List;

public class SearchHistoryWrapper {
    public List<SearchHistory> list;
    public int count;
}
