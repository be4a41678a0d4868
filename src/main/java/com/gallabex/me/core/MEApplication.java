/*
 * Process-wide application object: on creation it sets up playback, image loading, cached package
 * info, storage and HTTP config, payment registration and a minute-tick learning receiver, then
 * hands third-party SDK setup to the privacy consent gate. A static singleton gives other code the
 * instance and the package info. Activity lifecycle callbacks measure time between an activity
 * start and its pause and report it for active users. It also holds mutable video-selection fields
 * that screens share and reset together.
 */
package com.gallabex.me.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lsjwzh.media.audiofactory.Config;
import com.gallabex.me.devices.DeviceUuidFactory;
import com.gallabex.me.huawei.HuaweiAuth;
import com.gallabex.me.parser.EntityParser;
import com.gallabex.me.pay.PayAll;
import com.gallabex.me.privacysdk.PrivacyInitManager;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.receiver.LearnNotiReceiver;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.section.VideoFullScreenActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.telrotro.api.Api;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observer;

public class MEApplication extends MultiDexApplication {
    private static final String TAG = "MEApplication";
    /**
     * Set in onCreate; get() returns null until then.
     */
    private static MEApplication application;

    /**
     * Stays null if the package lookup in onCreate throws.
     */
    private static PackageInfo packageInfo;

    private Handler handler = new Handler();

    private LearnNotiManagerReceiver mLearnNotiManager;

    /**
     * Created lazily and shared by onCreate and LearnNotiManagerReceiver, so both register and
     * unregister the same instance.
     */
    private LearnNotiReceiver mTimeReceiver;

    public static final String NOTIFYTIMEACTION = "com.momery.learn.notifyaction";

    public static MEApplication get() {
        return application;
    }

    public static PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public final int VIDEO_START = 1;
    public final int VIDEO_PAUSE = 2;

    /**
     * Shared video-selection state where -1 means nothing selected; resetGlobalVideoVal restores
     * all four of these defaults together.
     */
    public int gSelectedItemPosition = -1;
    public int gSelectedSectionFavState = -1;
    public int gVideoPlayState = VideoFullScreenActivity.VIDEO_START;
    public long gSelectedPlayPosition = -1;
    public Object gViewHolder;

    public final String REFERER_SECTION = "section";
    public final String REFERER_OFFLINE = "offline";
    public final String REFERER_LEARNED = "learned";
    public final String REFERER_FAV = "fav";
    public final String REFERER_SEARCH = "search";
    public final String REFERER_FAV_DUBSHOW = "fav_dubshow"; // 我收藏的素材
    public final String REFERER_FAV_SECTION = "fav_section"; // 我收藏的课程
    public final String REFERER_DUBSHOW = "dubshow";// 发现-专辑素材列表

    public final List<Long> gPreviewedSections = new ArrayList<>();

    @Override
    public void onCreate() {
        Log.e("MEApplication onCreate", " start " + System.currentTimeMillis());
        super.onCreate();

        PlayTools.init(this);

        Fresco.initialize(getApplicationContext());

        // Must be assigned before initSystemConfig and initSdk, which read manifest metadata
        // through get(); assigning it later would make those calls dereference null.
        MEApplication.application = this;
        Log.e("MEApplication onCreate", " PackageManager start " + System.currentTimeMillis());
        PackageManager packageManager = getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initSystemConfig();
        RegisterBasePay();

        Personalization.get().setFirstOpen();

        // ACTION_TIME_TICK is delivered once a minute and only to receivers registered at runtime,
        // which is why it is registered here rather than declared statically.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        if (mTimeReceiver == null)
            mTimeReceiver = new LearnNotiReceiver();
        registerReceiver(mTimeReceiver, filter);

        registerActivityLifecycleCallbacks(new MEAppLifecyleCallback());

        initSdk();
    }

    /**
     * Every SDK start-up except the UMConfigure pre-init is passed to
     * PrivacyInitManager.runAfterAgreePrivacy under its own key instead of being run directly; the
     * Huawei task is queued only when isHuawei() is true.
     */
    private void initSdk() {
        // 初始化小米推送
        PrivacyInitManager.runAfterAgreePrivacy("mi-push", new Runnable() {
            @Override
            public void run() {
                regMIPush();
            }
        });

        // 初始化华为推送
        if (isHuawei())
            PrivacyInitManager.runAfterAgreePrivacy("huawei", new Runnable() {
                @Override
                public void run() {
                    // 初始化华为推送
                    HuaweiAuth.init(get());
                }
            });

        // 初始化小米统计
        PrivacyInitManager.runAfterAgreePrivacy("mi-status", new Runnable() {
            @Override
            public void run() {
                initMiStatus();
            }
        });

        // 初始化 MobSdk
        PrivacyInitManager.runAfterAgreePrivacy("MobSDK", () -> {
            // The consent result is submitted before MobSDK.init, and both callbacks ignore the
            // outcome.
            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                @Override
                public void onComplete(Void unused) {

                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
            MobSDK.init(this);
        });

        // preInit runs immediately, outside the consent gate, while the full UMConfigure.init
        // below is deferred.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY",
                get().getAppMetaData("UMENG_CHANNEL"));

        PrivacyInitManager.runAfterAgreePrivacy("umeng", new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(get(), 1, null);
            }
        });
    }

    private void initSystemConfig() {
        Database.get();
        // Storage setup is deferred under the sdcard key, and the record root is set only after
        // ensureRootDirWritable may have replaced PATH_ROOT.
        PrivacyInitManager.runAfterAgreePrivacy("sdcard", () -> {
            updateRootDir();
            ensureRootDirWritable();
            Config.setRootPath(AppConfig.getRecordDir());
        });

        // Any channel value containing DEBUG, for example "DEBUG_test", turns on the debug flags
        // of AppConfig, the network config and the audio config.
        if (get().getAppMetaData("UMENG_CHANNEL").contains("DEBUG")) {
            AppConfig.DEBUG = true;
            com.telrotro.net.Config.sIsDebug = true;
            Config.setDebug(AppConfig.DEBUG);
        }

        // 设置带认证的 HTTP 客户端
        Api.setHttpClient(new MEAuthHttp());

        // 初始化实体 Gson 解析器
        EntityParser.initEntityGsonParser();
    }

    private void initMiStatus() {
        MiStatInterface.initialize(get(),
                "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY",
                get().getAppMetaData("UMENG_CHANNEL"));
        MiStatInterface.setUploadPolicy(0, 0L);
    }

    public void regMIPush() {
        // Registration happens only in the main process; the unsubscribe and logger setup below
        // run in whichever process calls this method.
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }
        MiPushClient.unsubscribe(this, "midetia", null);

        Logger.setLogger(this,
                new LoggerInterface() {
                    @Override
                    public void setTag(String tag) {

                    }

                    @Override
                    public void log(String msg) {
                        Log.d(TAG, msg);
                    }

                    @Override
                    public void log(String msg, Throwable throwable) {
                        Log.d(TAG, msg, throwable);
                    }
                });


    }

    /**
     * Probes the root by creating a test folder under it; if the folder neither exists nor can be
     * created, PATH_ROOT is replaced with a fixed relative name.
     */
    public void ensureRootDirWritable() {
        File test = new File(AppConfig.getPathRoot() + "/test");

        if (test.exists()) {
            return;
        }

        if (test.mkdirs()) {
            return;
        }

        AppConfig.PATH_ROOT = "mofunshowroot";
    }

    /**
     * 从manifest中获取数据
     */
    public String getAppMetaData(String key) {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // Any exception, including a missing metadata bundle, falls back to ""; a key absent
            // from an existing bundle comes back as null from Bundle.getString.
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when the running-process list has an entry for this pid whose name equals the
     * package name, i.e. the default main process; a null list yields false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void unregMIPush() {
        MiPushClient.unregisterPush(this);
    }

    /**
     * onActivityStarted stamps a start time, and each pause reports the time since the latest
     * start or counted pause. For example, a start at 10,000 ms and a pause at 13,500 ms sends
     * 3,500 ms to addLearnTime.
     */
    public class MEAppLifecyleCallback implements ActivityLifecycleCallbacks {

        long mLearningTimeStart;
        long mLearningTimelong;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // For inactive users nothing is sent and the start stamp is left unchanged.
            if (Personalization.get().getAuthInfo().isActive()) {
                mLearningTimelong = System.currentTimeMillis() - mLearningTimeStart;
                // Restamping here keeps a later pause with no start in between from counting the
                // same interval twice.
                mLearningTimeStart = System.currentTimeMillis();
                LogUtil.eWhenDebug("AddTime", "" + mLearningTimelong);
                SystemApi.addLearnTime(mLearningTimelong, "");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            mLearningTimeStart = System.currentTimeMillis();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }

    /**
     * Turns the minute-tick receiver on or off from the notification setting; mTimeReceiver is
     * kept after unregistering so the same instance can be registered again.
     */
    class LearnNotiManagerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConfig.getNoti()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                if (mTimeReceiver == null)
                    mTimeReceiver = new LearnNotiReceiver();
                registerReceiver(mTimeReceiver, filter);
            } else {
                if(mTimeReceiver != null)
                    unregisterReceiver(mTimeReceiver);
            }
        }
    }

    public void resetGlobalVideoVal() {
        gSelectedItemPosition = -1;
        gSelectedSectionFavState = -1;
        gVideoPlayState = VideoFullScreenActivity.VIDEO_START;
        gSelectedPlayPosition = -1;
    }

    public String getResourceString(int mResourceId){
        return MEApplication.get().getResources().getString(mResourceId);
    }

    /**
     * Joins the default locale's language and country, e.g. zh and CN give "zh-CN"; a locale with
     * no country gives a trailing dash such as "en-".
     */
    public String getCountry() {
        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    public boolean isChinaSimplified() {
        return getCountry().equals("zh-CN");
    }

    public void shareCallBack(long mSectionId) {
        // Completion and errors are ignored; each response only logs its section_id entry.
        CommonApi.shareCallBack(mSectionId).subscribe(new Observer<HashMap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HashMap hashMap) {
                Log.e("share_callback", hashMap.get("section_id").toString());
            }
        });
    }

    public String getDeviceId_2() {
        return String.valueOf(new DeviceUuidFactory(getApplicationContext()).getDeviceUuid());
    }

    public void RegisterBasePay() {
        PayAll.register();
    }


    private static IWXAPI sWeixinApi;

    /**
     * Created on the first call from the application instance and reused afterwards, so it needs
     * onCreate to have set the singleton first.
     */
    public static IWXAPI getWeixinApi() {
        if (sWeixinApi == null) {
            sWeixinApi = WXAPIFactory.createWXAPI(get(), "YOUR_WECHAT_APP_ID", true);
        }
        return sWeixinApi;
    }

    /**
     * Exact, case-sensitive match on the channel metadata.
     */
    public boolean isHuawei() {
        return "Huawei".equals(getAppMetaData("UMENG_CHANNEL"));
    }

    public void updateRootDir() {
    }

}
