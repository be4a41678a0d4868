package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's video file info (not available here): cannot be downloaded
 * (onError, see TIMManager).
 */
public class TIMVideo {
    private String type = "";
    private String uuid;

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String path, TIMCallBack cb) {
        TIMManager.fail(cb);
    }
}
