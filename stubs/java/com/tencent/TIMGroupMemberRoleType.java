package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupMemberRoleType (not available here).
 */
public enum TIMGroupMemberRoleType {
    Normal, Admin, Owner
}
