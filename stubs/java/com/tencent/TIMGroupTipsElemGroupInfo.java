package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's group-info change in a tip (not available here): never received.
 */
public class TIMGroupTipsElemGroupInfo {
    private TIMGroupTipsGroupInfoType type;
    private String content;

    TIMGroupTipsElemGroupInfo() {
    }

    public TIMGroupTipsGroupInfoType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
