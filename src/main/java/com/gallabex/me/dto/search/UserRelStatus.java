/*
 * Holds one follow flag, which is private and reachable only through its getter and setter.
 */
package com.gallabex.me.dto.search;

public class UserRelStatus {
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
