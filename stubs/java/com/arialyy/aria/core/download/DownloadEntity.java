package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

/**
 * Stand-in for Aria (com.arialyy.aria) DownloadEntity: a download record, kept across restarts.
 */
public class DownloadEntity extends AbsNormalEntity {

    private String downloadPath;

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
