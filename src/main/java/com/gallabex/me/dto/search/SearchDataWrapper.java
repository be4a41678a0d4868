package com.gallabex.me.dto.search;

/**
 * The data of a search result; user holds the users found.
 */
public class SearchDataWrapper {
    public UserWrapper user;

    public UserWrapper getUser() {
        return user;
    }
}
