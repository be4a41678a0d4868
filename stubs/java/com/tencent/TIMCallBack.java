package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMCallBack (not available here).
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
