/*
 * Relays Aria download scheduler events for a DownloadTask to a MicroblogContentActivity. Failure,
 * stop, running and completion each call the matching activity method, and the exception given on
 * failure is not passed on.
 */
package com.gallabex.me.ui.expl;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class MicroblogContentActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask,AbsNormalEntity> {
    private MicroblogContentActivity obj;

    @Override
    public void onTaskFail(final DownloadTask task,Exception e) {
        obj.taskFail(task);
    }

    @Override
    public void onTaskStop(final DownloadTask task) {
        obj.taskStop(task);
    }

    @Override
    public void onTaskRunning(final DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskComplete(final DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void setListener(final Object obj) {
        // Every callback uses this reference, so setListener must run before any task event
        // arrives.
        this.obj=(MicroblogContentActivity)obj;
    }
}
