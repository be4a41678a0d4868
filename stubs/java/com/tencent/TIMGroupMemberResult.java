package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's per-member invite result (not available here): never produced.
 */
public class TIMGroupMemberResult {
    private long result;
    private String user;

    TIMGroupMemberResult() {
    }

    public long getResult() {
        return result;
    }

    public String getUser() {
        return user;
    }
}
