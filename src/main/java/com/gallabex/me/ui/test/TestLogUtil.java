/*
 * Keeps one shared TestLogData for test logging and uploads the saved log text to the server.
 * getInstance() creates the single instance on first use. getData() creates the data lazily and
 * refreshes the storage figure on each call. uploadTestLog() reads the log saved in AppConfig,
 * posts it through upload(), and clears the saved copy once the upload completes.
 */
package com.gallabex.me.ui.test;

import android.text.TextUtils;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.utils.StorageUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

public class TestLogUtil {

    private static final String TAG = "TestLogUtil";
    private static final String API_PATH_report_log = "quiz_report/record_log";

    private static TestLogUtil mTools;

    public static TestLogUtil getInstance() {
        if (mTools == null) {
            mTools = new TestLogUtil();
        }
        return mTools;
    }

    private TestLogUtil() {
    }

    /**
     * The record is created on the first getData() call and then reused, so everything written to
     * it builds up in one object.
     */
    private TestLogData mLogData;

    public TestLogData getData() {
        if (mLogData == null) {
            mLogData = new TestLogData();
        }
        // Free space is read again on each call, so storageLastSpace always reflects the latest
        // getData(); for example, 512 MB free is stored as the label followed by "512MB".
        long availableMb = StorageUtil.readAnyPathByMb(AppConfig.getCurrentRoot());
        mLogData.checkInfo.storageLastSpace = "剩余存储空间" + availableMb + "MB";
        return mLogData;
    }

    public static void uploadTestLog() {
        // TextUtils.isEmpty treats null and "" the same way, so nothing is sent when no log has
        // been saved.
        if (!TextUtils.isEmpty(AppConfig.getTestLog())) {
            // The log is captured in a final local so that doOnCompleted can check whether the
            // saved log has changed since it was sent.
            final String log = AppConfig.getTestLog();
            LogUtil.dWhenDebug(TAG, "测试日志===" + log);
            // subscribeOn moves the request onto the io scheduler, so the caller is not blocked
            // while the log is sent.
            upload(log).subscribeOn(Schedulers.io()).subscribe(new SubscriberBase<HashMap>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                    // The saved log is cleared only on completion, and only if it is still the one
                    // that was sent; after an error it stays and is sent again on the next call.
                    if (log.equals(AppConfig.getTestLog())) {
                        AppConfig.saveTestLog("");
                    }
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(HashMap item) {
                    super.doOnNext(item);
                }
            });
        }
    }

    /**
     * Sends the log as the "content" parameter of a POST to the report path and returns the
     * Observable, leaving the subscription and its threading to the caller.
     */
    public static Observable<HashMap> upload(String log) {
        RequestParams params = new RequestParams();
        params.put("content", log);
        return Api.createSimpleApi(HashMap.class,
                API_PATH_report_log,
                Api.ReqMethodType.POST,
                params);
    }


}
