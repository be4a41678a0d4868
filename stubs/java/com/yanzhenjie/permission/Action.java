package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission (com.yanzhenjie.permission) Action: the granted/denied callback.
 */
public interface Action<T> {
    void onAction(T data);
}
