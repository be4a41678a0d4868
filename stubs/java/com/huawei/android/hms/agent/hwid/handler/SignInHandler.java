package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * Stand-in for the HMSAgent sign-in callback (not available here).
 */
public interface SignInHandler {
    void onResult(int rtnCode, SignInHuaweiId signInHuaweiId);
}
