/*
 * Relays the download library's scheduler callbacks for download tasks to the matching task
 * methods of an AudioFragment. setListener must run before any callback, because each callback
 * dereferences the stored fragment. The exception given to onTaskFail is not passed on.
 */
package com.gallabex.me.ui.study4audio;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class AudioFragment$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  private AudioFragment obj;

  @Override
  public void onTaskFail(final DownloadTask task, Exception e) {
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
    this.obj = (AudioFragment) obj;
  }
}
