package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's friendship system element (not available here): never
 * received.
 */
public class TIMSNSSystemElem extends TIMElem {
    private TIMSNSSystemType subType;

    TIMSNSSystemElem() {
        super(TIMElemType.SNSTips);
    }

    public TIMSNSSystemType getSubType() {
        return subType;
    }
}
