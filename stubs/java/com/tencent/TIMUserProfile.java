package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's user profile (not available here): no profile is ever fetched.
 */
public class TIMUserProfile {
    private String identifier;
    private String nickName;
    private String faceUrl;

    TIMUserProfile() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
