/*
 * Wraps search data with a status; data can be read directly or through getData.
 */
package com.gallabex.me.dto.search;

public class SearchResultWrapper {

    public SearchDataWrapper data;
    public int search_status;

    public SearchDataWrapper getData() {
        return data;
    }
}
