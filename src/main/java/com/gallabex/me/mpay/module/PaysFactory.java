package com.gallabex.me.mpay.module;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Alipay and WeChat Pay SDKs, which cannot be had here: the channel of every
 * type pays nothing, says so, and the order stays unpaid.
 */
public class PaysFactory {

    public static IPay GetInstance(PayType type) {
        return new IPay() {
            @Override
            public void pay(Activity activity, OrderInfo orderInfo) {
                Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
