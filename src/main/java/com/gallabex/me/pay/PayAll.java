package com.gallabex.me.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment SDKs (Alipay, WeChat Pay, Huawei IAP), which cannot be had here. No
 * payment can be made: every pay request reports back cancel on the main thread, so the order
 * stays unpaid; success is never reported.
 */
public class PayAll {

    public enum Type {
        vip, course, learningpath
    }

    public interface Callback {
        void success(Type type);

        void cancel(Type type);
    }

    private final Type mType;

    private Callback mCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public PayAll(Type type, Callback callback) {
        mType = type;
        mCallback = callback;
    }

    /**
     * Would register the app with the payment SDKs; without them there is nothing to register.
     */
    public static void register() {
    }

    public void payAli(Activity activity, String orderInfo) {
        reportCancel();
    }

    public void payWx(Activity activity, String orderInfo) {
        reportCancel();
    }

    public void payHuawei(Activity activity, HuaWeiOrderWrapper.HuaweiOrder order) {
        reportCancel();
    }

    /**
     * No Huawei payment is ever started, so no result comes back to pass on.
     */
    public void huaweiOnResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops the callback: nothing is reported after the screen is gone.
     */
    public void unregister() {
        mCallback = null;
    }

    private void reportCancel() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.cancel(mType);
                }
            }
        });
    }
}
