/*
 * Tracks whether the user has agreed to the privacy terms and defers privacy-dependent setup until
 * then. Callers hand work to runAfterAgreePrivacy. It runs at once if agreement is known;
 * otherwise it is stored by key, so a later registration under the same key replaces the earlier
 * one. runPostInit later drains the stored work on the main thread once agreement holds. The
 * agreement state is cached in a static field shared by all of these methods.
 */
package com.gallabex.me.privacysdk;

import android.os.Handler;
import android.os.Looper;

import com.gallabex.me.core.Database;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.util.LogUtil;

import java.util.HashMap;

public class PrivacyInitManager {

    public static final String PRE_GUIDE_SHOW_PERMISSION_DIALOG = "pre_show_permission_dlg";
    public static final int PRIVACY_AGREED = 1;
    public static final int PRIVACY_NOT_AGREED = 0;
    public static final int PRIVACY_UNKNOWN = -1;

    private static final String TAG = "PrivacyInitManager";

    /** * 存放隐私数据相关的帮助初始化的方法 */
    private static HashMap<String, Runnable> postInitQueue = new HashMap<>();
    /**
     * Starts as PRIVACY_UNKNOWN (-1); only in that state does getPrivacyAgreed fall through to
     * reading the stored preference.
     */
    private static int privacyAgreeState = -1;
    public static boolean isPrivacyInitialized = false;

    public static void setPrivacyAgreed(boolean agree) {
        privacyAgreeState = agree ? PRIVACY_AGREED : PRIVACY_NOT_AGREED;
    }

    /**
     * Checks run in this order: authorization wins and caches AGREED, then any cached state, then,
     * only if still unknown, the preference flag (cached when true). For example, after
     * setPrivacyAgreed(false) an unauthorized user gets false even if the preference is true.
     */
    public static boolean getPrivacyAgreed() {
        if (Personalization.get().isAuthorized()) {
            privacyAgreeState = PRIVACY_AGREED;
            return true;
        }
        if (privacyAgreeState == PRIVACY_NOT_AGREED) {
            return false;
        } else if (privacyAgreeState == PRIVACY_AGREED) {
            return true;
        } else if (Database.getSharedPreferences().getBoolean(PRE_GUIDE_SHOW_PERMISSION_DIALOG, false)) {
            privacyAgreeState = PRIVACY_AGREED;
            return true;
        }
        return false;
    }

    public static void runAfterAgreePrivacy(String key, Runnable runable) {
        if (getPrivacyAgreed()) {
            LogUtil.dWhenDebug(TAG, "initWitchPrivacy :: run =" + key);
            runable.run();
        } else {
            LogUtil.dWhenDebug(TAG, "initWitchPrivacy :: post =" + key);
            postInitQueue.put(key, runable);
        }
    }

    public static void runPostInit() {
        LogUtil.dWhenDebug(TAG, "runPostInit()");
        // When agreement is not yet given, nothing is posted and the queue stays intact for a
        // later call.
        if (!isPrivacyInitialized && getPrivacyAgreed()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (String key : postInitQueue.keySet()) {
                        LogUtil.dWhenDebug(TAG, "runPostInit:: post run " + key);
                        postInitQueue.get(key).run();
                    }
                    // The queue is cleared after the loop rather than during it, because removing
                    // HashMap entries while iterating its key set throws
                    // ConcurrentModificationException.
                    postInitQueue.clear();
                }
            });
        }
    }
}
