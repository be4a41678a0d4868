package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's video element (not available here): never received.
 */
public class TIMVideoElem extends TIMElem {
    private final TIMSnapshot snapshotInfo = new TIMSnapshot();
    private final TIMVideo videoInfo = new TIMVideo();

    TIMVideoElem() {
        super(TIMElemType.Video);
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshotInfo;
    }

    public TIMVideo getVideoInfo() {
        return videoInfo;
    }
}
