/*
 * Relays Aria download scheduler callbacks to a PlayListFragmentDialog. setListener stores the
 * target, cast to that type, and each task callback (cancel, fail, start, stop, complete) passes
 * its task to the matching task* method on it.
 */
package com.gallabex.me.ui.study4audio;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class PlayListFragmentDialog$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  private PlayListFragmentDialog obj;

  @Override
  public void onTaskCancel(final DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override
  public void onTaskFail(final DownloadTask task,final Exception e) {
    // The exception is dropped, so only the task reaches taskFail.
    obj.taskFail(task);
  }

  @Override
  public void onTaskStart(final DownloadTask task) {
    obj.taskStart(task);
  }

  @Override
  public void onTaskStop(final DownloadTask task) {
    obj.taskStop(task);
  }

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void setListener(final Object obj) {
    this.obj=(PlayListFragmentDialog)obj;
  }
}
