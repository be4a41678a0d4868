package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.activity.BridgeActivity;

/**
 * Stand-in for HMS AccountAuthService (not available here): the sign-in intent opens a screen that
 * returns RESULT_CANCELED at once, as there is no HMS Core to sign in with.
 */
public class AccountAuthService {
    private final Context context;

    public AccountAuthService(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, BridgeActivity.class);
    }
}
