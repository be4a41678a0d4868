/*
 * Wraps the analytics agent's lifecycle and event calls so each is forwarded only when
 * AgreeDialog.isAgree() is true; otherwise the call is a no-op. Exceptions from the check or the
 * agent are caught and logged through LogUtil.eWhenDebug, never rethrown.
 */
package com.gallabex.me.privacysdk;

import android.content.Context;

import com.gallabex.me.ui.auth.AgreeDialog;
import com.gallabex.me.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class UMengDelegate {

    private static final String TAG = "UMengDelegate";

    /**
     * Agreement is checked at call time here and in onPause, so a pause can be forwarded without
     * its matching resume if agreement changes in between.
     */
    public static void onResume(Context context) {
        try {
            if (AgreeDialog.isAgree()) {
                MobclickAgent.onResume(context);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }

    public static void onPause(Context context) {
        try {
            if (AgreeDialog.isAgree()) {
                MobclickAgent.onPause(context);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }

    public static void onEvent(Context appContext, String s) {
        try {
            if (AgreeDialog.isAgree()) {
                MobclickAgent.onEvent(appContext, s);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }

    public static void onEvent(Context context, String s, String s2) {
        try {
            if (AgreeDialog.isAgree()) {
                MobclickAgent.onEvent(context, s, s2);
            }
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e.getMessage());
        }
    }
}
