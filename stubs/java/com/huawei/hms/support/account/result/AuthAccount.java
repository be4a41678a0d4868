package com.huawei.hms.support.account.result;

/**
 * Stand-in for HMS AuthAccount (not available here): a signed-in Huawei ID. No sign-in succeeds
 * here, so none is ever handed out.
 */
public class AuthAccount {
    private String displayName;
    private String openId;
    private String accessToken;
    private String avatarUriString;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }
}
