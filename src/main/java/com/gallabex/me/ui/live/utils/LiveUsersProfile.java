/*
 * Keeps a static, process-wide map from user identifier to profile, shared by the live screens for
 * display names and mute flags; setting a profile replaces any existing entry with the same
 * identifier.
 */
package com.gallabex.me.ui.live.utils;

import com.gallabex.me.util.LiveUtil;

import java.util.HashMap;

public class LiveUsersProfile {
    public static HashMap<String, LiveUtil.LiveUserProfile> mProfilesCache = new HashMap<>();

    public static void setUserProfile(LiveUtil.LiveUserProfile profile) {
        mProfilesCache.put(profile.identifier, profile);
    }

    public static LiveUtil.LiveUserProfile getUserProfile(String identifier) {
        return mProfilesCache.get(identifier);
    }

    public static void clear() {
        mProfilesCache.clear();
    }
}
