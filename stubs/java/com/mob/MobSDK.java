package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (not available here): keeps the application context for ShareSDK; the
 * privacy grant has no service to go to.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
    }
}
