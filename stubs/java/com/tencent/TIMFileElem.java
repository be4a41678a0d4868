package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's file element (not available here): never received.
 */
public class TIMFileElem extends TIMElem {
    private String uuid;
    private long fileSize;
    private String fileName;

    TIMFileElem() {
        super(TIMElemType.File);
    }

    public String getUuid() {
        return uuid;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }
}
