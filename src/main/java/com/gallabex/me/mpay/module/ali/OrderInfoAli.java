package com.gallabex.me.mpay.module.ali;

import com.gallabex.me.mpay.module.OrderInfo;

/**
 * An Alipay order.
 */
public class OrderInfoAli extends OrderInfo {
}
