/*
 * Declares a broadcast receiver whose onReceive body is empty, so each delivered Intent is
 * ignored.
 */
package com.huawei.android.hms.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
