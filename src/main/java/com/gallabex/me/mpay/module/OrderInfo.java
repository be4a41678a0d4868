package com.gallabex.me.mpay.module;

/**
 * The order a channel pays, read from the server's prepare_order_info.
 */
public abstract class OrderInfo {
}
