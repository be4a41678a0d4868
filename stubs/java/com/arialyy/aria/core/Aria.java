package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

/**
 * Stand-in for Aria 3.x (com.arialyy.aria) Aria: the entry point, Aria.download(obj). obj (an
 * Activity, Fragment, Dialog or Context) supplies the context and is the object register() hooks
 * up to its generated $$DownloadListenerProxy.
 */
public class Aria {

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    public static class DownloadSchedulerListener extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    }
}
