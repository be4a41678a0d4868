package com.huawei.hms.support.api.hwid;

/**
 * Stand-in for the HMS 2.x signed-in Huawei ID (not available here): no sign-in succeeds here, so
 * none is ever handed out.
 */
public class SignInHuaweiId {
    private String displayName;
    private String openId;
    private String accessToken;
    private String photoUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
