/*
 * Shows a handled error to the user and reports it. A call from another thread is re-posted to the
 * Android main thread, where the method calls itself again. On the main thread, the two MEAuthHttp
 * auth exceptions lead to the dialog from AlertDialogUtil.buildLoginAlert. The four listed types
 * show a long toast, any other type goes to Bugly, and each error is then sent to Umeng. A null
 * context or exception does nothing.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.server.EmptyDataException;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.telrotro.net.ResponseResultException;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ExceptionUtil {
    public static void handleException(final Context context, final Throwable e) {
        // Toasts and dialogs need the main thread's Looper, so a call from any other thread is
        // rescheduled instead of handled here.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            Scheduler.Worker inner = AndroidSchedulers.mainThread().createWorker();
            inner.schedule(new Action0() {
                @Override
                public void call() {
                    handleException(context, e);
                }
            });
        } else {
            if(context != null && e != null) {
                if(!(e instanceof MEAuthHttp.MENoAuthInfoException) && !(e instanceof MEAuthHttp.MEAuthFailedException)) {
                    if(e instanceof MEException.MEUserFriendlyException) {
                        Toast.makeText(context, ((MEException.MEUserFriendlyException)e).getErrorInfo(), Toast.LENGTH_LONG).show();
                    } else if(e instanceof MEAuthHttp.NetworkErrorException) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (e instanceof EmptyDataException) {
                        Toast.makeText(context, ((EmptyDataException)e).getErrorInfo(), Toast.LENGTH_LONG).show();
                    } else if (e instanceof ResponseResultException) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        CrashReport.postCatchedException(e);
                    }
                } else if(context instanceof ActionBarBaseActivity) {
                    AlertDialogUtil.buildLoginAlert(context).show();
                }

                if(AppConfig.DEBUG) {
                    e.printStackTrace();
                }

                // Wrapped so that a failure inside Umeng reporting does not escape this method.
                try {
                    MobclickAgent.reportError(context, e);
                } catch (Exception reportException) {
                    if(AppConfig.DEBUG) {
                        reportException.printStackTrace();
                    }
                }

            
            }
        }
    }
}
