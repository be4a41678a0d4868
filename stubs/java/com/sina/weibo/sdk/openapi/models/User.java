package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the old Weibo SDK's user model (not available here): the fields the app reads,
 * parsed from a users/show JSON answer.
 */
public class User {
    public String name;
    public String avatar_hd;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static User parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            User user = new User();
            user.name = obj.optString("name");
            user.avatar_hd = obj.optString("avatar_hd");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
