/*
 * Posts the ids, comma-joined, as one users field to im/profiles and builds the profiles from the
 * answer's list, unlike the SDK, which queries Tencent's servers.
 */
package com.tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's TIMFriendshipManager (not available here): profiles come from
 * the IM service (see TIMManager); unknown ids are left out of the answer.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        StringBuilder ids = new StringBuilder();
        for (String u : users) {
            ids.append(ids.length() > 0 ? "," : "").append(u);
        }
        TIMManager.request("im/profiles", new TIMManager.Reply<List<TIMUserProfile>>() {
            @Override
            List<TIMUserProfile> parse(JSONObject o) throws JSONException {
                List<TIMUserProfile> l = new ArrayList<TIMUserProfile>();
                JSONArray a = o.getJSONArray("list");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject p = a.getJSONObject(i);
                    l.add(new TIMUserProfile(p.getString("identifier"), p.optString("nick"), p.optString("face")));
                }
                return l;
            }
        }, cb, "users", ids.toString());
    }
}
