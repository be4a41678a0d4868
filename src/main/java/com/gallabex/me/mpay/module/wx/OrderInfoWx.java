package com.gallabex.me.mpay.module.wx;

import com.gallabex.me.mpay.module.OrderInfo;

/**
 * A WeChat Pay order; packagevalue is the package field the SDK signs ("Sign=WXPay").
 */
public class OrderInfoWx extends OrderInfo {
    public String packagevalue;
}
