package com.gallabex.me.mpay.module;

import android.app.Activity;

/**
 * One payment channel: pays the order from activity.
 */
public interface IPay {
    void pay(Activity activity, OrderInfo orderInfo);
}
