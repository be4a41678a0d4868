/*
 * Gates each statistics call behind the user's agreement. Every static method checks
 * AgreeDialog.isAgree() and forwards its arguments to the statistics SDK only when that returns
 * true; otherwise it does nothing. Any exception from the check or from the SDK call is caught and
 * passed to LogUtil.eWhenDebug, so callers never see a failure.
 */
package com.gallabex.me.privacysdk;

import android.app.Activity;

import com.gallabex.me.ui.auth.AgreeDialog;
import com.gallabex.me.util.LogUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class MiStatInterfaceDelegate {

    private static final String TAG = "MiStatInterfaceDelegate";

    public static void recordPageEnd() {
        try {
            if (AgreeDialog.isAgree()) {
                MiStatInterface.recordPageEnd();
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }

    /**
     * The activity and string are forwarded unchanged; the agreement is checked on each call, so a
     * page start and its matching end can be split if agreement changes between them.
     */
    public static final void recordPageStart(Activity activity, String str) {
        try {
            if (AgreeDialog.isAgree()) {
                MiStatInterface.recordPageStart(activity,  str);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }


    public static final void recordCalculateEvent(String str1, String str2, long l) {
        try {
            if (AgreeDialog.isAgree()) {
                MiStatInterface.recordCalculateEvent(str1, str2, l);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }


    public static final void recordCountEvent(String str1, String str2) {
        try {
            if (AgreeDialog.isAgree()) {
                MiStatInterface.recordCountEvent(str1, str2);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }
}
