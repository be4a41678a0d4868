/*
 * Forwards Aria download-scheduler callbacks for start, stop, completion and failure to the
 * matching methods of the PlayActivity handed to setListener, so the activity's download button
 * follows each task's state.
 */
package com.gallabex.me.ui.study4audio;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

public final class PlayActivity$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {

  private PlayActivity obj;

  @Override public void onTaskFail(final DownloadTask task, Exception e) {
    this.obj.taskFail(task);
  }

  @Override public void onTaskStart(final DownloadTask task) {
    this.obj.taskStart(task);
  }

  @Override public void onTaskStop(final DownloadTask task) {
    this.obj.taskStop(task);
  }

  @Override public void onTaskComplete(final DownloadTask task) {
    this.obj.taskComplete(task);
  }

  /**
   * Must be called before any task callback arrives, since every callback dereferences obj.
   */
  @Override public void setListener(final Object obj) {
    this.obj = (PlayActivity)obj;
  }
}
