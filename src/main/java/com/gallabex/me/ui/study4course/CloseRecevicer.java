/*
 * Finishes the activity that gets the broadcast. onReceive casts the delivered Context to
 * ActionBarBaseActivity, so the cast fails unless that Context is one.
 */
package com.gallabex.me.ui.study4course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallabex.me.ui.ActionBarBaseActivity;

public class CloseRecevicer extends BroadcastReceiver {

    public static final String CLOSE_ACTION = "com.gallabex.me.study4course.close";

    @Override
    public void onReceive(Context context, Intent intent) {
        ActionBarBaseActivity activity = (ActionBarBaseActivity) context;
        activity.finish();
    }

}
