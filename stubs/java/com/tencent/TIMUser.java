package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMUser (not available here): the account to log in as.
 */
public class TIMUser {
    private String appIdAt3rd;
    private String accountType;
    private String identifier;

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    String getIdentifier() {
        return identifier;
    }
}
