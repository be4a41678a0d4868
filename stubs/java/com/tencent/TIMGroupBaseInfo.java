package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group summary (not available here): no group list is ever fetched.
 */
public class TIMGroupBaseInfo {
    private String groupId;
    private String groupName;
    private String groupType;

    TIMGroupBaseInfo() {
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
