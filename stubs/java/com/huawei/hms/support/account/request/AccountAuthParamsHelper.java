/*
 * Only the access-token flag carries into the built params.
 */
package com.huawei.hms.support.account.request;

/**
 * Stand-in for HMS AccountAuthParamsHelper (not available here): builds AccountAuthParams.
 */
public class AccountAuthParamsHelper {
    private boolean accessToken;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        accessToken = params.isAccessToken();
    }

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(accessToken);
    }
}
