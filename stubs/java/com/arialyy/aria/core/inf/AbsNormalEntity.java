package com.arialyy.aria.core.inf;

/**
 * Stand-in for Aria (com.arialyy.aria) AbsNormalEntity: the record of one transfer.
 * States: -1 new, 0 failed, 1 complete, 2 stopped, 3 waiting, 4 running.
 */
public abstract class AbsNormalEntity {

    public static final int STATE_OTHER = -1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_WAIT = 3;
    public static final int STATE_RUNNING = 4;

    private String url;
    private volatile int state = STATE_OTHER;
    private volatile long fileSize;
    private volatile long currentProgress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Total bytes, 0 while unknown.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Bytes written so far.
     */
    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }
}
