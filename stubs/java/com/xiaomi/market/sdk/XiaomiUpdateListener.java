package com.xiaomi.market.sdk;

/**
 * Stand-in for the Xiaomi market update listener (not available here).
 */
public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
