/*
 * Opens the signed-in user's follower list in FriendActivity for a push message.
 * getMsgDataForActivity returns null when the user is not authorized or no auth info exists, and
 * callers treat null as nothing to open. Otherwise the bundle carries the target class, the
 * id-based action, the user's id as owner_user_id and type "fans". Notifications go through
 * MessageUtil.sendNewMsgNotification.
 */
package com.gallabex.me.ui.dispatcher.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gallabex.me.dto.PushMsg;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.dispatcher.BaseDispatcher;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.dispatcher.MessageUtil;
import com.gallabex.me.ui.personal.FriendActivity;

import de.greenrobot.event.EventBus;

public class FansDispatcher extends BaseDispatcher {
    private Intent promotion;

    public FansDispatcher(Context context, PushMsg pushMsg) {
        super(context, pushMsg);
    }

    @Override
    protected Bundle getMsgDataForActivity() {
        if (!Personalization.get().isAuthorized()) return null;
        UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        if (null == userAuthInfo) return null;
        Bundle bundle = new Bundle();
        bundle.putString(DispatcherActivityUtils.TOACTIVITY, FriendActivity.class.getName());
        if (!TextUtils.isEmpty(this.toActivity)) {
            bundle.putString(DispatcherActivityUtils.TOACTIVITY, this.toActivity);
        }
        if (pushMsg != null) {
            bundle.putString(DispatcherActivityUtils.ACTION, "com.gallabex.me" + pushMsg.getId());
        }
        // The owner is always the signed-in user, not anyone named in the push.
        bundle.putLong("owner_user_id", userAuthInfo.getId());
        // The receiving screen reads TYPE as "fans" to choose which list to show.
        bundle.putString(DispatcherActivityUtils.TYPE, "fans");
        return bundle;
    }

    @Override
    protected void sendNotification(int is_notify_foreground, EventBus eventBus) {
        MessageUtil.sendNewMsgNotification(pushMsg, is_notify_foreground);
    }
}
