/*
 * Fallback dispatcher that names no screen of its own: the bundle gets a target only from
 * toActivity and an action only from a push message. Notifications go through
 * MessageUtil.sendNewMsgNotification.
 */
package com.gallabex.me.ui.dispatcher.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.dto.PushMsg;
import com.gallabex.me.ui.dispatcher.BaseDispatcher;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.dispatcher.MessageUtil;

import de.greenrobot.event.EventBus;

/**
 * 系统默认的消息处理
 */
public class DefaultDispatcher extends BaseDispatcher {
    public DefaultDispatcher(Context context, PushMsg pushMsg) {
        super(context, pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        // With toActivity empty the bundle has no TOACTIVITY key, so
        // DispatcherActivityUtils.startActivity finds no matching target and opens nothing for
        // this type.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(this.toActivity)) {
            bundle.putString(DispatcherActivityUtils.TOACTIVITY, this.toActivity);
        }
        if (pushMsg != null) {
            bundle.putString(DispatcherActivityUtils.ACTION, "com.gallabex.me" + pushMsg.getId());
        }
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
