/*
 * Posts a reminder notification when a broadcast arrives at exactly the configured hour and minute
 * (GMT+8), reminders are enabled in AppConfig, and the app is not in the foreground. onReceive
 * checks the time and settings, isApplicationBroughtToBackground checks the running task and
 * process, and notify builds the notification that opens HomeActivity.
 */
package com.gallabex.me.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.util.LogUtil;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LearnNotiReceiver extends BroadcastReceiver{
    private static final String TAG = "LearnNotiReceiver";
    @Override
    public void onReceive(Context context, Intent mIntent) {
        LogUtil.dWhenDebug(TAG, "onReceive: ");
        // Time is read in GMT+8 regardless of device zone, so a 20:30 setting matches only during
        // that minute in GMT+8.
        Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int hour = ca.get(Calendar.HOUR_OF_DAY);//24小时
        int min = ca.get(Calendar.MINUTE);
        if (AppConfig.getNoti()) {
            // Exact minute match: a broadcast at 20:31 for a 20:30 setting posts nothing.
            if (hour == AppConfig.getNotiHour() && min == AppConfig.getNotiMin()) {
                // 判断用户是否在应用程序中
                boolean backgroup = isApplicationBroughtToBackground(context);
                if (backgroup) {
                    notify(context);
                }
            }
        }
    }

    /**
     * The flags reuse an existing HomeActivity and clear activities above it; the extra lets it
     * tell it was opened from this reminder.
     */
    private void notify(Context context) {
        Intent mIntent = new Intent(context, HomeActivity.class);
        mIntent.putExtra("com.momery.me.music.notification", true);
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, mIntent, 0);
        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setAutoCancel(false);//true 用户点击图标后 清除该通告
        mBuilder.setContentTitle("魔方时间到，自己定的小目标要坚持哦！");//设置标题
        mBuilder.setSmallIcon(R.drawable.ic_launcher);//设置小图标
        mBuilder.setContentIntent(pIntent);//点击通知后的动作
        // This later call wins, so tapping the notification dismisses it.
        mBuilder.setAutoCancel(true);
        Notification notice = mBuilder.getNotification();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // A fixed id means a new reminder replaces any still shown rather than stacking.
        int noticeId = 11;
        nm.notify(noticeId, notice);
    }


    //  判断在后台运行
    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Returns true if another package's activity is on top of the most recent task; otherwise
        // falls back to the importance of the process named after the package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        // Newer platforms list only the app's own tasks; its process importance tells the rest.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (context.getPackageName().equals(info.processName)) {
                    return info.importance
                            != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No matching process found: treated as not backgrounded, so no reminder is posted.
        return false;
    }
}
