package com.arialyy.aria.core.download;

/**
 * Stand-in for Aria (com.arialyy.aria) DownloadTarget: one url's download, as load(..) gives it.
 */
public class DownloadTarget {

    private final DownloadEntity entity;

    DownloadTarget(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadTarget setDownloadPath(String downloadPath) {
        entity.setDownloadPath(downloadPath);
        return this;
    }

    /**
     * Queues the download (at most two run at once); a partly written file is resumed.
     */
    public void start() {
        if (entity.getDownloadPath() == null) {
            throw new IllegalStateException("no download path for " + entity.getUrl());
        }
        DownloadScheduler.get().start(entity);
    }

    /**
     * Stops the url's task and forgets its record; the file stays.
     */
    public void removeRecord() {
        DownloadScheduler.get().remove(entity.getUrl());
    }
}
