package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group member (not available here): a member and role as the
 * IM service lists them.
 */
public class TIMGroupMemberInfo {
    private final String user;
    private final TIMGroupMemberRoleType role;

    TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
