package com.huawei.android.hms.agent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignOutResult;

/**
 * Stand-in for the HMS 2.x HMSAgent kit (not available here): nobody is signed in, so sign-out
 * succeeds (code 0) and sign-in fails with code 2032 (HMS Core not installed) and no ID. Results
 * arrive on the main thread.
 */
public class HMSAgent {
    private static final int HMS_CORE_NOT_INSTALLED = 2032;

    public static void init(Application application) {
    }

    public static class Hwid {

        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(HMS_CORE_NOT_INSTALLED, null);
                }
            });
        }

        public static void signOut(final SignOutHandler handler) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(0, new SignOutResult());
                }
            });
        }
    }
}
