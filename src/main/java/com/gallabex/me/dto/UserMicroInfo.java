/*
 * Public-field snapshot of a user's profile, with photo kept as a raw Gson JsonObject and VIP data
 * reusing UserInfo.VipBean.
 */
package com.gallabex.me.dto;

import com.google.gson.JsonObject;

public class UserMicroInfo {
    public UserMicroInfo.ApproveInfo approve_info;
    public int decade;
    public int is_membership;
    public String name;
    public int approve;
    public long user_id;
    public int gender;
    public JsonObject photo;
    public UserInfo.VipBean vip;
    public String intro;

    /**
     * Non-static inner class, so creating one in code needs an enclosing UserMicroInfo instance.
     */
    public class ApproveInfo{
        public long user_id;
        public int today_invite_count;
        public int comment_count;
        public int accept_count;
        public int accept_percent;
        public int invite_count;
        public boolean is_visible;
        public int available;
        public int level;
    }
}
