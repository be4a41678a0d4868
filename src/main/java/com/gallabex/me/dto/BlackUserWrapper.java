/*
 * A list of BlackUser entries plus a separately stored count.
 */
package com.gallabex.me.dto;

import java.util.List;

public class BlackUserWrapper {
    public List<BlackUser> list;
    public int count;

    /**
     * A non-static inner class, so each instance needs an enclosing BlackUserWrapper instance.
     */
    public class BlackUser {

        public int id;

        public int user_id;
        public UserInfo target_user_info;
        public int target_user_id;
        public String time;
    }
}
