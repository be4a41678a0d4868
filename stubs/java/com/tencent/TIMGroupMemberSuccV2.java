package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's filtered member page (not available here): the IM service
 * answers with one page holding every matching member.
 */
public class TIMGroupMemberSuccV2 {
    private final List<TIMGroupMemberInfo> memberInfoList = new ArrayList<TIMGroupMemberInfo>();

    TIMGroupMemberSuccV2() {
    }

    public List<TIMGroupMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
