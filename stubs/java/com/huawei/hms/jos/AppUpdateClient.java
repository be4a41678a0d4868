package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for HMS AppUpdateClient (not available here): there is no AppGallery to ask, so a check
 * reports status 3 (no upgrade info) and no update info, on the main thread.
 */
public class AppUpdateClient {
    private static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustBtnOne) {
    }
}
