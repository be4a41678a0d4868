package com.arialyy.aria.core.download;

/**
 * Stand-in for Aria (com.arialyy.aria) DownloadTask: the running download of one entity, as
 * passed to the listeners.
 */
public class DownloadTask {

    private final DownloadEntity entity;
    volatile boolean stopped;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getDownloadEntity() {
        return entity;
    }

    public String getKey() {
        return entity.getUrl();
    }
}
