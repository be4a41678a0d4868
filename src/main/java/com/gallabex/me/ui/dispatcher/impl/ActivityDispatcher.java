/*
 * Opens a web page for a push message: the bundle names WebViewActivity unless toActivity is set,
 * and carries the id-based action, the "url" value from the message data when present, and an
 * empty "Title". Showing the notification is handed to MessageUtil.sendNewMsgNotification; the
 * event bus is ignored.
 */
package com.gallabex.me.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.dto.PushMsg;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.dispatcher.BaseDispatcher;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.dispatcher.MessageUtil;

import de.greenrobot.event.EventBus;

public class ActivityDispatcher extends BaseDispatcher {
    public ActivityDispatcher(Context context, PushMsg pushMsg) {
        super(context, pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(DispatcherActivityUtils.TOACTIVITY, WebViewActivity.class.getName());
        if (!TextUtils.isEmpty(this.toActivity)) {
            bundle.putString(DispatcherActivityUtils.TOACTIVITY, this.toActivity);
        }
        if (pushMsg != null) {
            bundle.putString(DispatcherActivityUtils.ACTION, "com.gallabex.me" + pushMsg.getId());
            // A message without data, or whose data has no "url" key, produces a bundle with no
            // url extra.
            if (pushMsg.getData() != null && pushMsg.getData().get("url") != null) {
                bundle.putString("url", pushMsg.getData().get("url").getAsString());
            }
        }
        bundle.putString("Title", "");
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
