package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's text element (not available here).
 */
public class TIMTextElem extends TIMElem {
    private String text;

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
