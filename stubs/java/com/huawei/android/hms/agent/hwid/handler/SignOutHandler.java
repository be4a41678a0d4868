package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

/**
 * Stand-in for the HMSAgent sign-out callback (not available here).
 */
public interface SignOutHandler {
    void onResult(int rtnCode, SignOutResult result);
}
