package com.gallabex.me.dto.search;

import java.util.List;

/**
 * A page of users found, and how many match in all.
 */
public class UserWrapper {
    public int count;
    public List<User> list;

    public List<User> getList() {
        return list;
    }
}
