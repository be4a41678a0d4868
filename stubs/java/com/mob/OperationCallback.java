package com.mob;

/**
 * Stand-in for MobSDK's OperationCallback (not available here).
 */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T t);

    public abstract void onFailure(Throwable t);
}
