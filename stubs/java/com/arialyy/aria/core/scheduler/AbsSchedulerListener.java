package com.arialyy.aria.core.scheduler;

/**
 * Stand-in for Aria (com.arialyy.aria) AbsSchedulerListener: task events, delivered on the main
 * thread. onTaskFail(task, e) calls onTaskFail(task) unless overridden.
 */
public abstract class AbsSchedulerListener<TASK, ENTITY> {

    public void onTaskPre(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
        onTaskFail(task);
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    /**
     * The object whose methods a generated proxy calls.
     */
    public void setListener(Object obj) {
    }
}
