package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base (libammsdk, not available here): no WeChat
 * client answers here.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
