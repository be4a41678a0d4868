package com.tencent;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent IM SDK's image element (not available here): the local image to send;
 * server copies (getImageList) exist only after an upload, which never happens here.
 */
public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> imageList = new ArrayList<TIMImage>();
    private String path;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }
}
