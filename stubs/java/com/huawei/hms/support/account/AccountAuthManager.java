package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Stand-in for HMS AccountAuthManager (not available here): there is no HMS Core, so every sign-in
 * result is a failed task with status 2032 (HMS Core not installed).
 */
public class AccountAuthManager {
    private static final int HMS_CORE_NOT_INSTALLED = 2032;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<AuthAccount>(null, new ApiException(HMS_CORE_NOT_INSTALLED, "HMS Core is not installed"));
    }
}
