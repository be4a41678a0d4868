package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's custom element (not available here).
 */
public class TIMCustomElem extends TIMElem {
    private String desc;

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
