package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Stand-in for AndPermission (com.yanzhenjie.permission) Rationale: explains a request before it
 * is made.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data);
}
