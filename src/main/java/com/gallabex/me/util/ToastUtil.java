/*
 * Turns a thrown error into user feedback: missing authentication opens the login dialog, a
 * user-friendly exception shows its own message as a long toast, and anything else shows a generic
 * message and logs the exception message. Every path then reports the error to the analytics
 * agent.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.server.MEAuthHttp;
import com.umeng.analytics.MobclickAgent;

public class ToastUtil {

    public static void showException(Context context, Throwable ex) {
        if (ex instanceof MEAuthHttp.MENoAuthInfoException) {
            // 缺少认证信息，直接弹出登录框
            AlertDialogUtil.buildLoginAlert(context).show();
        } else if (ex instanceof MEException.MEUserFriendlyException) {
            // 用户友好型异常，可以直接显示给用户
            Toast.makeText(context, ((MEException.MEUserFriendlyException) ex).getErrorInfo(),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.alert_unknown_exception,
                    Toast.LENGTH_LONG).show();
            Log.e("unknown_error", String.valueOf(ex.getMessage()));
        }
        MobclickAgent.reportError(context, ex);
    }
}
