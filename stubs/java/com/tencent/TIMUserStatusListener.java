package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMUserStatusListener (not available here).
 */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
