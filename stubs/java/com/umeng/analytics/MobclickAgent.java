package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Umeng analytics (not available here): events, page times and error reports have no
 * service to go to, so every call is a no-op.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable e) {
    }

    public static void onError(Context context) {
    }
}
