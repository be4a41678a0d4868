package com.tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupManager (not available here): the groups the
 * logged-in user belongs to and their members come from the IM service (see TIMManager). The
 * service offers no group management, so creating, inviting and deleting report onError.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMManager.request("im/members", new MemberReply(), cb, "group_id", groupId);
    }

    /**
     * Only groupId and filter reach the service; flags, custom and nextSeq are ignored here,
     * whereas the SDK uses them to choose the returned fields and to page through members.
     */
    public void getGroupMembersByFilter(String groupId, long flags, TIMGroupMemberRoleFilter filter,
            List<String> custom, long nextSeq, TIMValueCallBack<TIMGroupMemberSuccV2> cb) {
        TIMManager.request("im/members", new TIMManager.Reply<TIMGroupMemberSuccV2>() {
            @Override
            TIMGroupMemberSuccV2 parse(JSONObject o) throws JSONException {
                TIMGroupMemberSuccV2 page = new TIMGroupMemberSuccV2();
                page.getMemberInfoList().addAll(new MemberReply().parse(o));
                return page;
            }
        }, cb, "group_id", groupId, "filter", filter.name());
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager.request("im/groups", new TIMManager.Reply<List<TIMGroupBaseInfo>>() {
            @Override
            List<TIMGroupBaseInfo> parse(JSONObject o) throws JSONException {
                List<TIMGroupBaseInfo> l = new ArrayList<TIMGroupBaseInfo>();
                JSONArray a = o.getJSONArray("list");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject g = a.getJSONObject(i);
                    l.add(new TIMGroupBaseInfo(g.getString("id"), g.getString("name"), g.getString("type")));
                }
                return l;
            }
        }, cb);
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

    private static class MemberReply extends TIMManager.Reply<List<TIMGroupMemberInfo>> {
        @Override
        List<TIMGroupMemberInfo> parse(JSONObject o) throws JSONException {
            List<TIMGroupMemberInfo> l = new ArrayList<TIMGroupMemberInfo>();
            JSONArray a = o.getJSONArray("list");
            for (int i = 0; i < a.length(); i++) {
                JSONObject m = a.getJSONObject(i);
                l.add(new TIMGroupMemberInfo(m.getString("user"), TIMGroupMemberRoleType.valueOf(m.getString("role"))));
            }
            return l;
        }
    }
}
