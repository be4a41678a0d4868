/*
 * Names the two channels, AliPay and WeixinPay, that PaysFactory.GetInstance accepts.
 */
package com.gallabex.me.mpay.module;

public enum PayType {
    AliPay, WeixinPay
}
