package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupMemberRoleFilter (not available here).
 */
public enum TIMGroupMemberRoleFilter {
    All, Owner, Admin, Normal
}
