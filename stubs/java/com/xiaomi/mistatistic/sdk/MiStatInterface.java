package com.xiaomi.mistatistic.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi statistics (not available here): events and page times have no service to
 * go to, so every call is a no-op.
 */
public class MiStatInterface {

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordCalculateEvent(String category, String key, long value) {
    }
}
