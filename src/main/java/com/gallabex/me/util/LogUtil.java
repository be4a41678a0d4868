/*
 * Wraps android.util.Log so that messages are written only when AppConfig.DEBUG is true. The
 * Object overloads take the caller's simple class name as the tag and pass on to the String-tag
 * versions.
 */
package com.gallabex.me.util;

import android.util.Log;

import com.gallabex.me.core.AppConfig;

public class LogUtil {

    public static void eWhenDebug(Object object, Throwable tr) {
        // object must not be null, because its class supplies the tag.
        String tag = object.getClass().getSimpleName();

        eWhenDebug(tag, tr);
    }

    public static void eWhenDebug(Object object, String msg) {
        String tag = object.getClass().getSimpleName();

        eWhenDebug(tag, msg);
    }

    public static void dWhenDebug(Object object, String msg) {
        String tag = object.getClass().getSimpleName();

        dWhenDebug(tag, msg);
    }

    public static void iWhenDebug(Object object, String msg) {
        String tag = object.getClass().getSimpleName();

        iWhenDebug(tag, msg);
    }

    public static void eWhenDebug(String tag, Throwable tr) {
        if(AppConfig.DEBUG) {
            tr.printStackTrace();
            // String.valueOf turns a null message into "null", since an exception may carry no
            // message.
            Log.e(tag, String.valueOf(tr.getMessage()));
        }
    }

    public static void eWhenDebug(String tag, String msg) {
        if(AppConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void dWhenDebug(String tag, String msg) {
        if(AppConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void iWhenDebug(String tag, String msg) {
        if(AppConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void dWhenDebug(String tag, String msg, Throwable tr) {
        if(AppConfig.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }
}
