/*
 * Checks for app updates through one of two store SDKs, chosen by MEApplication.get().isHuawei().
 * The HMS path initializes the JOS apps client with access-token auth params, then asks
 * AppUpdateClient to check and sends the answer to UpdateCallBack, which shows the HMS update
 * dialog only for a newer version code. The other path turns off the SDK's own popup, installs a
 * listener and calls XiaomiUpdateAgent.update, so this class decides what the user sees.
 * updateInit is the quiet variant that shows a dialog only when the caller's UpdateEvent agrees,
 * while update reports every known status with a dialog or a toast.
 */
package com.gallabex.me.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import java.io.Serializable;

public class UpdateUtils {

    private static final String TAG = "UpdateUtils";

    /**
     * Ignores the isHuawei flag and always runs the HMS check, initializing the apps client before
     * querying for updates.
     */
    public static void updateHuaweiInit(final Activity context) {

        JosAppsClient appsClient = JosApps.getJosAppsClient(context);
        // 通过scope授权
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken().createParams();
        appsClient.init(new AppParams(authParams));
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(context);
        appUpdateClient.checkAppUpdate(context, new UpdateCallBack(context));
    }

    public static void updateInit(final Activity context, final UpdateEvent event) {

        // The flag alone selects the SDK; the HMS branch never consults event.
        if (MEApplication.get().isHuawei()){
            JosAppsClient appsClient = JosApps.getJosAppsClient(context);
            // 通过scope授权
            AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken().createParams();
            appsClient.init(new AppParams(authParams));
            AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(context);
            appUpdateClient.checkAppUpdate(context, new UpdateCallBack(context));
        } else {
            // Disabling the automatic popup leaves the listener below as the only source of a
            // dialog.
            XiaomiUpdateAgent.setUpdateAutoPopup(false);
            // The listener is installed before update(context) is called, so it is in place when
            // the result arrives.
            XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        case 0: // 有更新
                            // Status 0 shows the dialog only when a non-null event approves the
                            // offered versionName; if isUpdate returns false, or event is null,
                            // nothing is shown, and every other status falls to default silently.
                            if (event!= null && event.isUpdate(updateInfo.versionName)) {
                                ExplianDialog.getInstance(context, true, true).
                                        setTileAndDes("发现新版本:  " + updateInfo.versionName, updateInfo.updateLog).
                                        setTitleGP(Gravity.CENTER, 0, 0, 0, 20).
                                        setLeftAndRightName("以后再说", "马上更新").setListener(new ExplianDialog.DoAction() {
                                    @Override
                                    public void doRight() {
                                        // The right button (马上更新) hands off to
                                        // XiaomiUpdateAgent.arrange; the left button's handler is
                                        // empty.
                                        XiaomiUpdateAgent.arrange();
                                    }

                                    @Override
                                    public void doLeft() {

                                    }
                                });
                            }
                            break;
                        default:
                            break;

                    }

                }
            });
            // Starts the check; the outcome comes back through the listener set above.
            XiaomiUpdateAgent.update(context);
        }

    }

    /**
     * Caller hook for updateInit: returning true for the offered versionName lets the update
     * dialog appear.
     */
    public  interface  UpdateEvent {

        boolean isUpdate(String versionName);
    }

    /**
     * Manual check; the HMS branch calls checkAppUpdate directly, without the init step the other
     * two methods run first.
     */
    public static void update(final Activity context) {

        if (MEApplication.get().isHuawei()) {
            AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(context);
            appUpdateClient.checkAppUpdate(context, new UpdateCallBack(context));
        } else {
            XiaomiUpdateAgent.setUpdateAutoPopup(false);
            XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {

                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        // Here status 0 always shows the dialog, with no UpdateEvent filter.
                        case 0:
                            // 有更新
                            ExplianDialog.getInstance(context, true, true).
                                    setTileAndDes("发现新版本:  "+ updateInfo.versionName, updateInfo.updateLog).
                                    setTitleGP(Gravity.CENTER,0,0,0,20).
                                    setLeftAndRightName("以后再说","马上更新").setListener(new ExplianDialog.DoAction() {
                                @Override
                                public void doRight() {
                                    XiaomiUpdateAgent.arrange();
                                }

                                @Override
                                public void doLeft() {

                                }
                            });
                            break;
                        // Each status from 1 to 5 shows a short toast from a string resource;
                        // unknown statuses show nothing.
                        case 1:
                            Toast.makeText(context, context.getString(R.string.lastest_version), Toast.LENGTH_SHORT).show();
                            // 没有更新
                            break;
                        case 2:
                            Toast.makeText(context, context.getString(R.string.update_no_wifi), Toast.LENGTH_SHORT).show();
                            // 没有Wi-Fi网络
                            break;
                        case 3:
                            Toast.makeText(context, context.getString(R.string.update_no_net), Toast.LENGTH_SHORT).show();
                            // 没有网路
                            break;
                        case 4:
                            Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                            // 查询失败
                            break;
                        case 5:
                            Toast.makeText(context, context.getString(R.string.update_local_app_failed), Toast.LENGTH_SHORT).show();
                            // 获取本地安装包失败
                            break;
                        default:
                            break;
                    }
                }
            });
            // Same order as updateInit: popup off, listener set, then update.
            XiaomiUpdateAgent.update(context);
        }



    }

    /**
     * Keeps the Context given at check time, used later to fetch the AppUpdateClient and show the
     * dialog.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {

        private Context context;

        public UpdateCallBack(Context context) {
            this.context = context;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent is ignored without logging.
            if (intent != null) {
                // 查询状态
                int status = intent.getIntExtra("status", 0);
                // 失败原因
                int failCause = intent.getIntExtra("failcause", -1);
                // 描述信息
                String failReason = intent.getStringExtra("failreason");
                // 版本信息
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // Only an ApkUpgradeInfo payload counts as update data; anything else, including
                // null, skips straight to the status log.
                if (info instanceof ApkUpgradeInfo) {
                    // 获取成功，处理业务
                    Log.i(TAG, "onUpdateInfo==" + new Gson().toJson(info));
                    AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(context);
                    // Shows the HMS dialog only when the offered version code exceeds 8118; for
                    // example, 8118 gives no dialog and 8119 does.
                    if (((ApkUpgradeInfo) info).getVersionCode_() > 8118) {
                        appUpdateClient.showUpdateDialog(context, (ApkUpgradeInfo) info, false);
                    }
                }
                // Logged for every non-null intent; status defaults to 0 and failcause to -1 when
                // those extras are missing.
                Log.i(TAG, "onUpdateInfo== status=" + status + ",rtnCode= " + failCause + ",rtnMessage =" + failReason);
            }
        }

        /**
         * Market install info is ignored.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        /**
         * Both store error callbacks only log the code; the user sees nothing.
         */
        @Override
        public void onMarketStoreError(int i) {
            Log.i(TAG, "onUpdateStoreError:" + i);
        }

        @Override
        public void onUpdateStoreError(int i) {
            Log.i(TAG, "onUpdateStoreError:" + i);
        }
    }
}
