package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's video snapshot (not available here): cannot be downloaded
 * (onError, see TIMManager).
 */
public class TIMSnapshot {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack cb) {
        TIMManager.fail(cb);
    }
}
