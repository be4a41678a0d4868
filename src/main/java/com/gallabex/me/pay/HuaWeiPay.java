package com.gallabex.me.pay;

import android.app.Activity;

/**
 * Stand-in for Huawei IAP, which cannot be had here: there are no purchases to look up, so
 * nothing is owned and nothing is delivered or consumed.
 */
public class HuaWeiPay {

    /**
     * Would deliver purchases bought but not yet consumed; there are none.
     */
    public void checkOwned(Activity activity) {
    }
}
