package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupManager (not available here): groups cannot be read or
 * changed without the IM service, so every call reports onError (see TIMManager).
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMManager.fail(cb);
    }

    public void getGroupMembersByFilter(String groupId, long flags, TIMGroupMemberRoleFilter filter,
            List<String> custom, long nextSeq, TIMValueCallBack<TIMGroupMemberSuccV2> cb) {
        TIMManager.fail(cb);
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager.fail(cb);
    }

    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        TIMManager.fail(cb);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMManager.fail(cb);
    }

    public void deleteGroup(String groupId, TIMCallBack cb) {
        TIMManager.fail(cb);
    }
}
