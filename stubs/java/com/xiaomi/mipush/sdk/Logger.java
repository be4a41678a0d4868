package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for the Xiaomi push logger hook (not available here): the absent push SDK has nothing
 * to log, so this is a no-op.
 */
public class Logger {

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
