package com.huawei.hms.support.account.request;

/**
 * Stand-in for HMS AccountAuthParams (not available here): what a sign-in asks for.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false);

    private final boolean accessToken;

    AccountAuthParams(boolean accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isAccessToken() {
        return accessToken;
    }
}
