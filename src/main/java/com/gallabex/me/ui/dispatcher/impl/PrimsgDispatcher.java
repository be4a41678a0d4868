/*
 * Handles private-message pushes: the bundle opens PriMsgsDetailsActivity, or toActivity when set,
 * with the id-based action and the raw content under "KEY_PUSH_JSON". sendNotification shows the
 * notification through MessageUtil, then posts a NewPrimsgEvent on the supplied event bus so its
 * subscribers learn of the new message.
 */
package com.gallabex.me.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.dto.PushMsg;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.ui.dispatcher.BaseDispatcher;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.dispatcher.MessageUtil;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;

import de.greenrobot.event.EventBus;

public class PrimsgDispatcher extends BaseDispatcher {

    public PrimsgDispatcher(Context context, PushMsg pushMsg) {
        super(context, pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(DispatcherActivityUtils.TOACTIVITY, PriMsgsDetailsActivity.class.getName());
        if (!TextUtils.isEmpty(this.toActivity)) {
            bundle.putString(DispatcherActivityUtils.TOACTIVITY, this.toActivity);
        }
        if (pushMsg != null) {
            bundle.putString(DispatcherActivityUtils.ACTION, "com.gallabex.me" + pushMsg.getId());
            bundle.putString("KEY_PUSH_JSON", pushMsg.getContent());
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
        // The event is posted even when the data has no "sid", in which case no content is set;
        // eventBus must be non-null here.
        NewPrimsgEvent newPrimsgEvent = new NewPrimsgEvent();
        if (pushMsg != null && pushMsg.getData() != null && pushMsg.getData().get("sid") != null) {
            newPrimsgEvent.setContent(pushMsg.getData().get("sid").getAsString());
        }
        eventBus.post(newPrimsgEvent);
    }
}
