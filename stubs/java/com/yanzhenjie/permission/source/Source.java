package com.yanzhenjie.permission.source;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AndPermission (com.yanzhenjie.permission) Source: what a request starts from.
 */
public abstract class Source {

    public abstract Context getContext();

    public abstract void startActivity(Intent intent);
}
