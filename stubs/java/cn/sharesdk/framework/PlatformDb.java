package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's PlatformDb (not available here): the platform's account record, kept in
 * memory. It stays empty unless a custom platform fills it.
 */
public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void putUserId(String userId) {
        put("userId", userId);
    }

    public void putToken(String token) {
        put("token", token);
    }

    public String getUserId() {
        return get("userId");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }

    void clear() {
        values.clear();
    }
}
