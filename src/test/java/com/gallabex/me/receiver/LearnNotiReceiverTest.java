package com.gallabex.me.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gallabex.me.AppDriver;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LearnNotiReceiverTest {

    /** The device shows another app on top (the reminder is for when the user is elsewhere). */
    static void inOtherApp(boolean other) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(other ? "com.example.other" : RuntimeEnvironment.getApplication().getPackageName(), "X");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Sets the reminder on at the given offset (hours) from the current minute, then lets the system's minute tick arrive. */
    static Notification tickWithReminderAt(int hoursFromNow) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Calendar now;
        Notification shown;
        do { // the receiver reads the clock itself: if the minute turned during the tick, tick again
            nm.cancelAll();
            now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            AppConfig.setNoti(true);
            AppConfig.setNotiHour((now.get(Calendar.HOUR_OF_DAY) + hoursFromNow) % 24);
            AppConfig.setNotiMin(now.get(Calendar.MINUTE));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shown = shadowOf(nm).getNotification(11);
        } while (now.get(Calendar.MINUTE) != Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.MINUTE));
        return shown;
    }

    @Test
    public void reminderAtTheChosenTimeOpensHome() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(500);
        inOtherApp(true);
        Notification n = tickWithReminderAt(0);
        assertEquals("魔方时间到，自己定的小目标要坚持哦！", shadowOf(n).getContentTitle());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(app.start(open) instanceof HomeActivity);
    }

    /** Another hour, the app itself on top, or reminders off: no reminder. */
    @Test
    public void noReminderAtAnotherHourInTheAppOrWhenOff() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(500);
        inOtherApp(true);
        assertNull(tickWithReminderAt(1));
        inOtherApp(false);
        assertNull(tickWithReminderAt(0));
        inOtherApp(true);
        AppConfig.setNoti(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11));
    }

    /** On current Android the task list holds only the app's own task: with the app in the background the reminder still comes. */
    @Test
    public void reminderWhenOnlyTheAppsOwnTaskIsListedInTheBackground() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(500);
        inOtherApp(false);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertNotNull(tickWithReminderAt(0));
    }
}
