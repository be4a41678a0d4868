package com.gallabex.me.ui;

import android.content.Context;

import com.gallabex.me.ui.dispatcher.DispatcherAnalysis;
import com.gallabex.me.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

/**
 * The Xiaomi push receiver. A pass-through message and a clicked notification both go to
 * DispatcherAnalysis.Dispense, which raises the notification or opens the screen the message
 * names; a new private message is also posted on getNewPrimsgEventBus().
 */
public class PushMsgReceiver extends PushMessageReceiver {

    private static final String TAG = "PushMsgReceiver";

    private static final EventBus NEW_PRIMSG_EVENT_BUS = new EventBus();

    public static EventBus getNewPrimsgEventBus() {
        return NEW_PRIMSG_EVENT_BUS;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        dispense(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        dispense(context, message);
    }

    /**
     * The message content is the push JSON ({"action":...,"data":{...}}); a message Dispense cannot
     * read is only logged.
     */
    private void dispense(Context context, MiPushMessage message) {
        try {
            DispatcherAnalysis.Dispense(context, message, NEW_PRIMSG_EVENT_BUS, message.getContent());
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e);
        }
    }
}
