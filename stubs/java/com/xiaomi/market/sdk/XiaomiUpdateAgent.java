package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi market update agent (not available here): no market to ask, so update()
 * reports status 1 (no update) to the listener on the main thread, and there is nothing to arrange.
 */
public class XiaomiUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;
    private static XiaomiUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        final XiaomiUpdateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }

    public static void arrange() {
    }
}
