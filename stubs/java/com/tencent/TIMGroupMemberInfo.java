package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group member (not available here): no member list is ever fetched.
 */
public class TIMGroupMemberInfo {
    private String user;
    private TIMGroupMemberRoleType role;

    TIMGroupMemberInfo() {
    }

    public String getUser() {
        return user;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
