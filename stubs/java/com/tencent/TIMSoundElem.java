package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's voice element (not available here): never received, and its
 * sound cannot be downloaded (onError, see TIMManager).
 */
public class TIMSoundElem extends TIMElem {
    private long duration;

    TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public long getDuration() {
        return duration;
    }

    public void getSound(TIMValueCallBack<byte[]> cb) {
        TIMManager.fail(cb);
    }
}
