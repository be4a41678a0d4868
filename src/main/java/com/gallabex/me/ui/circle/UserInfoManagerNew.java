package com.gallabex.me.ui.circle;

import android.text.TextUtils;

import com.gallabex.me.ui.live.utils.LiveUsersProfile;
import com.gallabex.me.util.LiveUtil;

/**
 * Names of IM users, from the live room's profile cache.
 */
public class UserInfoManagerNew {
    private static final UserInfoManagerNew sInstance = new UserInfoManagerNew();

    public static UserInfoManagerNew getInstance() {
        return sInstance;
    }

    /**
     * The user's nickname when known, else the identifier itself.
     */
    public String getDisplayName(String identifier) {
        LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(identifier);
        if (profile != null && !TextUtils.isEmpty(profile.nickName)) {
            return profile.nickName;
        }
        return identifier;
    }
}
