/*
 * Logs Aria download scheduler events for audio downloads under the tag held in TAG, and on
 * failure also shows a short toast. Every callback first calls the superclass handler. Completion
 * is the only event that changes state: it sets the task's download entity state to 1.
 */
package com.gallabex.me.ui.study4audio.core;

import android.util.Log;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.gallabex.me.util.ToastUtils;

public class DownloadListener extends Aria.DownloadSchedulerListener {
    private static final String TAG = "MySchedulerListener";

    @Override
    public void onTaskPre(DownloadTask task) {
        super.onTaskPre(task);
        Log.d(TAG, "download onPre");

    }

    @Override
    public void onTaskStart(DownloadTask task) {
        super.onTaskStart(task);
        Log.d(TAG, "download start");
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        super.onTaskResume(task);
        Log.d(TAG, "download resume");
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        super.onTaskRunning(task);

    }

    @Override
    public void onTaskStop(DownloadTask task) {
        super.onTaskStop(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        super.onTaskCancel(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        super.onTaskComplete(task);
        // The state is written after the superclass handler has run, so that handler sees the
        // entity as it was before this change.
        task.getDownloadEntity().setState(1);

    }

    @Override
    public void onTaskFail(DownloadTask task) {
        super.onTaskFail(task);
        // Shows this fixed short toast on every failure.
        ToastUtils.show("下载失败",Toast.LENGTH_SHORT);
        Log.d(TAG, "download fail");

    }

}
