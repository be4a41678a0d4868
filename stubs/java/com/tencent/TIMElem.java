package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMElem (not available here): one part of a message.
 */
public class TIMElem {
    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
