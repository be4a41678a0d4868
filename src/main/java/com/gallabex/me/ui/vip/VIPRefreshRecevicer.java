/*
 * Declares the broadcast action for refreshing VIP user data, with a helper that sends it and a
 * receiver that only writes a debug log when one arrives.
 */
package com.gallabex.me.ui.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallabex.me.util.LogUtil;

public class VIPRefreshRecevicer extends BroadcastReceiver {
    public static final String REFRESH_ACTION = "com.gallabex.me.vip.refreshuser";
    private static final String TAG = "VIPRefreshRecevicer";

    public VIPRefreshRecevicer() {

    }

    /**
     * Sends an implicit broadcast that carries only the action and no extras.
     */
    public static void sendBroadcastVIP(Context context) {
        Intent intent = new Intent(REFRESH_ACTION);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.dWhenDebug(TAG, "onReceive: refresh data");
    }
}
