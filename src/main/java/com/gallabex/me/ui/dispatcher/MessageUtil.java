/*
 * Shows system notifications for push messages and refreshes unread-message counts. Dispatchers
 * call sendNewMsgNotification, which builds a PendingIntent to MessageCenterActivity, optionally
 * posts the notification through notify, then calls refreshNotification and marks the notification
 * state as "new" in shared preferences. refreshNotification fetches counts through a
 * MessageNotifier and, when the last entry is an unread comment, system notice or direct message,
 * posts a MessageReceivedEvent on MessageService's event bus.
 */
package com.gallabex.me.ui.dispatcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.PushMsg;
import com.gallabex.me.provider.MessageNotifier;
import com.gallabex.me.server.IUser;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.util.LogUtil;

import java.util.Date;
import java.util.Iterator;

public class MessageUtil {
    /**
     * Appending the push id to the action makes intents for different messages differ for
     * PendingIntent matching, which compares actions but not extras; id 7 gives
     * "com.gallabex.me7". The dispatchers put the same action string into their bundles.
     */
    private static Intent getCmtsActivityIntent(Context context, int id) {
        Intent cmtsIntent = new Intent(context, MessageCenterActivity.class);
        cmtsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cmtsIntent.setAction("com.gallabex.me" + id);
        return cmtsIntent;
    }

    private static Intent getMofunshowActivityIntent(Context context, int id, String msgId) {
        Intent cmtsIntent = new Intent(context, DubbingShowActivity.class);
        // Long.valueOf throws NumberFormatException for a non-numeric msgId.
        cmtsIntent.putExtra("msg_id", Long.valueOf(msgId));
        cmtsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cmtsIntent.setAction("com.gallabex.me" + id);
        return cmtsIntent;
    }


    /**
     * Whichever dispatcher handles the message, the tap target built here is the message center.
     */
    public static void sendNewMsgNotification(PushMsg pushMsg, int is_notify_foreground) {
        Context context = MEApplication.get();
        PendingIntent pendingIntent = getPendingIntent(context, pushMsg.getId());

        RemoteViews remoteViews = getRemoteViews(context, pushMsg.getContent());

        //是否显示外来消息通知（非0显示）
        if (is_notify_foreground != 0) {
            notify(context, pushMsg, true, true, pendingIntent);
        }
        refreshNotification();

        // commit writes synchronously, so both flags are stored before this method returns.
        SharedPreferences.Editor sp = Database.getSharedPreferences().edit();
        sp.putString("notifyState", "new");
        sp.putString("notify_primsg_state", "new");
        sp.commit();
    }

    /**
     * Like sendNewMsgNotification, but the notification is always shown and the preference flags
     * are left unchanged.
     */
    public static void sendNewInviteNotification(PushMsg pushMsg) {
        Context context = MEApplication.get();
        PendingIntent pendingIntent = getPendingIntent(context, pushMsg.getId());
        RemoteViews remoteViews = getRemoteViews(context, pushMsg.getContent());
        notify(context, pushMsg, true, true, pendingIntent);
        refreshNotification();
    }

    public static void refreshNotification() {
        MessageNotifier messageNotifier = new MessageNotifier() {
            @Override
            protected void onPostExecute(JsonArray jsonArray) {
                // A null result posts nothing.
                if (jsonArray == null) return;
                Iterator<JsonElement> jsonElementIterator = jsonArray.iterator();
                boolean isFound = false;
                // 只看最后一个元素是否为有未读数的消息类型
                while (jsonElementIterator.hasNext()) {
                    JsonElement next = jsonElementIterator.next();
                    int type = next.getAsJsonObject().get("type").getAsInt();
                    int count = next.getAsJsonObject().get("count").getAsInt();
                    if ((type == IUser.MsgType.MidetiaShowCmt.toInt() || type == IUser.MsgType.SysNotice1.toInt() || type == IUser.MsgType.NewDM.toInt()) && count > 0) {
                        // isFound is reassigned on every pass, so for [{comment type, count 2},
                        // {other type, count 0}] it ends false and no event is posted.
                        isFound = true;
                    } else {
                        isFound = false;
                    }
                }
                if (!isFound) return;
                MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();
                event.arg = jsonArray;
                MessageService.getEventBus().post(event);
                LogUtil.dWhenDebug("MessageService", "MessageService" + ":" + jsonArray.toString());
            }
        };
        // fetch issues the request whose result is handled in onPostExecute above.
        messageNotifier.fetch();
        LogUtil.dWhenDebug("MessageService", "taskToFetchMsgCounts" + new Date());
    }

    /**
     * 显示推送消息
     *
     * @param context
     * @param pushMsg         推送通知的信息
     * @param contentIntent   用户自定义的通知Intent
     * @param needSound       是否需要播放声音
     * @param needVibrate     是否需要震动
     */
    public static void notify(Context context, PushMsg pushMsg, boolean needSound, boolean needVibrate, PendingIntent contentIntent) {
        NotificationManager mNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(pushMsg.getTitle());
        builder.setContentText(pushMsg.getContent());

        // Green ARGB light, on for 300 ms and off for 1000 ms.
        builder.setLights(0xff00ff00, 300, 1000);
        builder.setContentIntent(contentIntent);
        // When both flags are false no defaults are set, so the notification has no sound or
        // vibration of its own.
        if (needSound && needVibrate) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else if (needSound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (needVibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        Notification notification = builder.build();
        // Using the push id as the notification id makes a later message with the same id replace
        // this one.
        mNm.notify(pushMsg.getId(), notification);
    }

    private static PendingIntent getPendingIntent(Context context, int id) {
        // The request code is the same for every message, so distinct notifications rely on the
        // id-bearing action; FLAG_ONE_SHOT lets each PendingIntent fire only once.
        return PendingIntent.getActivity(context, R.string.app_name,
                getCmtsActivityIntent(context, id), PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Wraps the content, parsed as HTML, in the custom notification layout.
     */
    private static RemoteViews getRemoteViews(Context context, String pushJson) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_midetia_course);
        remoteViews.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.notification_content, Html.fromHtml(pushJson));
        return remoteViews;
    }
}
