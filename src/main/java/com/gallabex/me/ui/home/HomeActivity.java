/*
 * HomeActivity is the app's main screen. It hosts four fragment tabs, keeps their indicator views
 * in step with the selected tab, and shows red dots for message counts and new circle posts.
 * onCreate sets up the window, tabs and event-bus registration. It also starts an update check, a
 * timer that feeds MyHandler every five minutes to upload stored learning time, a user-info
 * refresh, a level check and a receiver that switches to the learning tab. Each UserApi.getRule
 * reply drives one feature: the activity popup, the daily web fragment, the splash ad, the scoring
 * mode or crash reporting. The static scoring-engine flags are written by init_Score or by a
 * what-1 message, and onDestroy undoes the registration, timer and receiver.
 */
package com.gallabex.me.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DeviceUuidFactory;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.UserScore;
import com.gallabex.me.dto.activity.Target;
import com.gallabex.me.dto.microblog.MicroblogDetailWrapper;
import com.gallabex.me.dto.microblog.MoyoCircleDetailListWrapper;
import com.gallabex.me.dto.user.RuleShow;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.huawei.UpdateUtils;
import com.gallabex.me.miapi.MiPushApi;
import com.gallabex.me.pay.HuaWeiPay;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.DailyCheck;
import com.gallabex.me.ui.Learningpath.LearningPathFragment;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.card.home.VipShowDialog;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.hometab.DHomeFragment_9_3;
import com.gallabex.me.ui.hometab.HomeFragment;
import com.gallabex.me.ui.hometab.MyFragment;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.ui.test.TestLogUtil;
import com.gallabex.me.util.ActionBarUtils;
import com.gallabex.me.util.FileUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AndroidBug54971Workaround;
import com.gallabex.me.widget.calendarpager.DayUtils;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tt.SkEgnManager;

import score.midetia.pachira.ScoreExecute;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * It implements OnClickListener so that each tab indicator sends its clicks to onClick, which
 * switches the tab, fires analytics and repaints the indicators.
 */
public class HomeActivity extends ActionBarBaseActivity implements View.OnClickListener {
    private static final String TAG = "HomeActivity";

    /**
     * This flag is cleared at the start of every touch the activity dispatches, so a true value
     * lasts only until the next touch.
     */
    public static boolean isClickRemmend;
    /**
     * This is the intent extra key that init reads into isWelcomeIn.
     */
    public static final String START_HOME_FROM_SPLASH = "START_HOME_FROM_SPLASH";

    /**
     * These fields are volatile so that a write made on one thread is seen by readers on other
     * threads.
     */
    public static volatile boolean SYSTEM_SUPPORT_SCORE; //系统是否支持评测
    /**
     * It is set to true when init_Score starts and is never reset in this class.
     */
    public static volatile boolean SYSTEM_START_INIT_SCORE;
    /**
     * It holds the scoring engine's latest return code and keeps its starting value of 1 until
     * init_Score or a what-1 message replaces it.
     */
    public static volatile int SYSTEM_INIT_SCORE = 1; //评测引擎初始化是否成功

    /**
     * Starts the classic course screens' scoring engine once; its return code is read as
     * MyHandler reads it (-1 unsupported, -4 short of memory, else supported).
     */
    public static void init_Score() {
        SYSTEM_START_INIT_SCORE = true;
        SYSTEM_INIT_SCORE = ScoreExecute.initScore();
        // Only -1 and -4 turn scoring off. For example, a return of -4 sets the flag false, while
        // 0 or 1 sets it true.
        SYSTEM_SUPPORT_SCORE = SYSTEM_INIT_SCORE != -1 && SYSTEM_INIT_SCORE != -4;
    }


    /**
     * It is created as a field initializer while the activity is constructed, so it uses the main
     * looper. Message 1 carries the engine return code in arg1 and the elapsed milliseconds in
     * arg2, and message 2 comes from learnTimeTimer.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (AppConfig.DEBUG) {
                    // arg2 / 1000 is integer division, so 2500 ms logs as 2.
                    LogUtil.dWhenDebug("ScoreInit", "time:" + msg.arg2 / 1000 + " return:" + msg.arg1);
                }
                // Both -1 and -4 disable scoring, but only -4 also shows the low-memory toast.
                if (msg.arg1 == -1) {
                    SYSTEM_SUPPORT_SCORE = false;
                    //系统不支持，系统出错

                } else if (msg.arg1 == -4) {
                    SYSTEM_SUPPORT_SCORE = false;
                    ToastUtils.show(MEApplication.get().getString(R.string.no_enough_memory), Toast.LENGTH_LONG);

                } else {
                    SYSTEM_SUPPORT_SCORE = true;
                }
                // The code is stored after the support flag is set, so callers still see the exact
                // value, even a non-zero code that left support on.
                SYSTEM_INIT_SCORE = msg.arg1; //成功为0，其他数字出错

            }

            if (msg.what == 2) {
                //每5分钟判断是否有未上传的学习时长
                if (SystemApi.getLocalTime() > 0) {
                    // Errors are ignored here, so the stored local time stays in place and is sent
                    // again on the next five-minute tick.
                    SystemApi.sendLearnTime(SystemApi.getLocalTime(), "").observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SystemApi.AddStatus>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SystemApi.AddStatus status) {
                            LogUtil.eWhenDebug(Api.apiGson().toJson(status) + "", " AddTime");
                            // Only the exact status "ok" clears the stored time. Any other status
                            // leaves it for the next tick to retry.
                            if (status.status.equals("ok")) {
                                //上传成功可以清除了
                                SystemApi.clearLocalTime();
                            }
                        }
                    });
                }
            }
        }
    }


    public VipShowDialog vipShowDialog;

    /**
     * ButterKnife.bind fills these fields after setContentView in onCreate, so they are null
     * before that point.
     */
    @Bind(android.R.id.tabhost)
    StateLossFragmentTabHost mTabhost;
    @Bind(android.R.id.tabs)
    TabWidget mTabs;
    @Bind(android.R.id.tabcontent)
    FrameLayout mTabcontent;
    @Bind(R.id.realtabcontent)
    FrameLayout mRealtabcontent;

    /**
     * The receiver is created in regiestSwitchReciver, then unregistered and set to null in
     * onDestroy.
     */
    SwitchReciver mSwitchReciver;
    IntentFilter mIntentFilter;
    /**
     * Broadcasting this action makes SwitchReciver simulate a click on the learning tab indicator.
     */
    public static final String SWITCHACTION = "com.gallabex.me.switchtab";

    /**
     * These indexes must match the order of addTab in initTabHost and the keys given to
     * getTabTitle. getTabIndex, onSwitchTab and onResume use matching literal numbers.
     */
    private final int STUDY_INDEX = 0;
    private final int LEARNING_INDEX = 1;
    private final int DESCOVERY_INDEX = 2;
    private final int MY_INDEX = 3;

    /**
     * getTabTitle returns these indicator views. onClick tells them apart by reference equality.
     */
    View mStudyIcon;
    View mLearningIcon;
    View mDescoveryIcon;
    View mDubbingIcon;
    View mNewsIcon;
    View mMyIcon;
    /**
     * It holds the last notice array received in onEventMainThread.
     */
    private JsonArray msgNotices;

    @Bind(R.id.iv_ad)
    ImageView mImg;

    @Bind(R.id.ll_img_close)
    FrameLayout mDialogClose;

    /**
     * This wrapper is the activity popup container. initDailyReward and changeScoreMode also use
     * it to post delayed work.
     */
    @Bind(R.id.rela_img_xxx)
    FrameLayout mDayShowWrapper;

    @Bind(R.id.rl_mobi_reward_content)
    RelativeLayout dailyRewardWrapper;

    @Bind(R.id.iv_coin)
    ImageView imgCoin;
    @Bind(R.id.tv_mobi_describe)
    TextView mobiDescribe;
    @Bind(R.id.tv_mobi_count)
    TextView mobiCount;
    @Bind(R.id.tv_mobi_get)
    Button mobiGet;

    /**
     * A single DayWebViewFragment is created on first need and reused on later calls to
     * initDailyReward.
     */
    DayWebViewFragment fragment;
    /**
     * Indicator views are keyed by tab index. onSwitchTab loops over keys 0 to size-1, so the keys
     * must stay contiguous.
     */
    SparseArray<View> mTabIndicators;
    /**
     * 本次是否已签到
     */
    private boolean isCheck = false;
    private boolean isWelcomeIn = false;

    /**
     * It starts empty. The update callback returns true and stores the version only when the
     * version differs, so "" against a new version gives true, and the same version again gives
     * false.
     */
    private String curVersionName = "";
    int mInitCount = 0;
    /**
     * It is built with the activity, so its messages run on the main thread even when the Timer
     * thread posts them.
     */
    MyHandler handler = new MyHandler();
    /** Posts the five-minute learning-time upload; cancelled in onDestroy. */
    Timer learnTimeTimer;

    /**
     * It caches the UserInfo from the latest learning-tab click, and that click's onCompleted
     * reads it.
     */
    UserInfo mUserInfo;

    /**
     * It makes onResume call initDailyReward only once per activity instance. onCreate and
     * onDestroy reset it to false.
     */
    private boolean isShowDaily;

    // 活动弹窗是否允许关闭
    private int skip_enable;

    /**
     * 清空保存的状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clearing the bundle after super has filled it means that a recreated activity gets an
        // empty bundle and rebuilds its tabs instead of restoring fragment state.
        savedInstanceState.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
       LogUtil.dWhenDebug("onRestart","onRestart");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar's show and hide animation is turned off before the menu is built.
        ActionBarUtils.disableABCShowHideAnimation(getSupportActionBar());
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        DispatcherActivityUtils.startMsgActivity(this);
        LogUtil.dWhenDebug("onCreate","onCreate");

        // Window features must be requested before content is set, so this step and the status bar
        // flags come before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
        // From Lollipop on, layout extends under the status bar. From M on, the light-status-bar
        // flag is added so the status bar icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = setStatusBarDarkFont(option);
            }
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        ButterKnife.bind(this);
        // init needs the views bound just above, and it must build the tabs before onResume calls
        // onSwitchTab.
        init();


        isShowDaily = false;
        initConfig();
        Log.e(TAG, "onCreate: ");
        // The flag is written only when it still reads true, including its missing default. On
        // every later launch the read returns false, and no write happens.
        if (Database.getSharedPreferences().getBoolean("WelcomeActivity9.3.0", true)) {
            Database.getSharedPreferences().edit().putBoolean("WelcomeActivity9.3.0", false).apply();
        }

        // huaWeiPay is an instance field initializer, so it already exists here even though it is
        // declared at the bottom of the class.
        huaWeiPay.checkOwned(this);
    }

    private void init(){

        // The layout workaround is applied only on devices that report a navigation bar.
        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)) {
            AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);

        initTabHost();
        // Unregistering first keeps the activity registered only once, even if init runs again for
        // the same instance.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);

        if (AppConfig.DEBUG) {
            ToastUtils.show(curVersionName, Toast.LENGTH_SHORT);
        }
        UpdateUtils.updateInit(this, new UpdateUtils.UpdateEvent() {
            @Override
            public boolean isUpdate(String version) {
                if (!curVersionName.equals(version)) {
                    curVersionName = version;
                    return true;
                }
                return false;
            }
        });

        // TimerTask runs on the Timer's own thread, so it only posts message 2, and the upload
        // runs on the main thread through handler. The first run comes after 10,000 ms, then every
        // 300,000 ms.
        learnTimeTimer = new Timer();
        learnTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }, 1000 * 10, 1000 * 60 * 5);



        // The stored id and token are written back, and the profile is fetched again before the
        // rest of setup.
        updateUserInfo(Personalization.get().getAuthInfo().getId(), Personalization.get().getAuthInfo().getToken());
        isWelcomeIn = getIntent().getBooleanExtra(START_HOME_FROM_SPLASH, false);
        isWelcomeIn = true;

        upLevel();

        regiestSwitchReciver();
    }


    /**
     * Guests are skipped. The level-up screen opens only when a level is already stored and the
     * server's level is higher. For example, stored 3 and server 4 shows it, while stored 0 just
     * saves the server value.
     */
    private void upLevel() {
        if (!Personalization.get().getUserAuthInfo().isGuest()) {
            UserApi.getUserScore().subscribeOn(Schedulers.io()).subscribe(new Subscriber<UserScore>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(UserScore score) {
                    if (AppConfig.getLevel() > 0L && score.score_level > AppConfig.getLevel()) {
                        LevelUpActivity.start(HomeActivity.this, score.score_title);
                    }
                    AppConfig.saveLevel(score.score_level);
                }
            });
        }
    }

    /**
     * 切换用户信息
     */
    private void updateUserInfo(long id, String token) {

        Personalization.get().getAuthInfo().setId(id);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        // MiPushApi binds the push alias in onCompleted, which runs only after the fetch finishes
        // without error.
        UserApi.getUserInfo(id, false).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        MiPushApi.bindPushAlias(HomeActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Unregistering from the event bus first stops message events from reaching the activity
        // while it is being torn down.
        MessageService.getEventBus().unregister(this);
        super.onDestroy();
        if (statusSubscriber != null) {
            statusSubscriber.unsubscribe();
        }
        // Cancelling the timer stops its thread from posting more upload messages to handler after
        // destroy.
        if (learnTimeTimer != null) {
            learnTimeTimer.cancel();
        }

        if (mSwitchReciver != null) {
            unregisterReceiver(mSwitchReciver);
            // Setting the field to null after unregistering keeps a repeated teardown from
            // unregistering the same receiver twice.
            mSwitchReciver = null;
        }

        isShowDaily = false;

    }

    @Override
    protected void onPause() {
        super.onPause();

        // isWelcomeIn is true only between init and the first pause.
        isWelcomeIn = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The rule is fetched on every resume. An is_must_update of 1 makes initCrashReport use
        // Bugly.init, and any other value uses CrashReport alone.
        UserApi.getRule().observeOn(Schedulers.io()).subscribe(new SubscriberBase<RuleShow>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(RuleShow item) {
                super.doOnNext(item);
                boolean update = item.is_must_update == 1 ? true : false;
                initCrashReport(update);
            }
        });

        LogUtil.dWhenDebug("onResume","onResume");

        MobclickAgent.onResume(this);
        // When no play service is bound, binding is posted to handler, so it runs on the main
        // thread after the current resume work.
        if (PlayTools.getPlayService() == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayTools.bindService(getApplicationContext());
                }
            });
        }

        // onSwitchTab repaints the indicators on every resume and, at most once per instance, runs
        // the daily sign-in.
        onSwitchTab();

        if (!isShowDaily) {
            isShowDaily = true;
            initDailyReward();
        }

        // An intent type of "my" selects tab 3 on each resume while this intent is current.
        // getTabIndex does not map "my".
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("my")) {
                mTabhost.setCurrentTab(3);
            }
        }

        TestLogUtil.uploadTestLog();
        changeScoreMode();
    }

    /**
     * One second after the first resume, the rule is fetched. The event popup is handled first,
     * and then the daily web page is shown only if it has not expired and its day and count limits
     * allow it.
     */
    private void initDailyReward() {
        mDayShowWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserApi.getRule().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RuleShow>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(final RuleShow item) {
                        super.doOnNext(item);
                        showDialogShow(item);
                        if (item != null && item.event_web != null) {

                            // The page is skipped when expire_time is set and the current time is
                            // already past it.
                            if (!TextUtils.isEmpty(item.event_web.expire_time) && (new Date().getTime() > DayUtils.getTime2(item.event_web.expire_time))) {
                                return;
                            }
                            boolean isEffect;
                            // The page counts as due when today's day value is not before the day
                            // stored for this URL.
                            isEffect = (AppConfig.getCurDay(new Date()) - AppConfig.getShowDayTime(item.event_web.url)) >= 0 ? true : false;
                            // A show_count of zero or less means there is no cap. Otherwise, with
                            // show_count 3, a stored count of 2 still shows the page, but 3 stops
                            // it.
                            isEffect = isEffect && (item.event_web.show_count <= 0 || AppConfig.getShowCount(item.event_web.url) < item.event_web.show_count);
                            if (isEffect) {
                                AppConfig.saveShowDay(item.event_web.url);

                                if (fragment == null)
                                    fragment = DayWebViewFragment.newInstance(item.event_web.url);

                                // Pending transactions are flushed first so that isAdded reflects
                                // any earlier show, which keeps the same fragment from being shown
                                // twice.
                                getSupportFragmentManager().executePendingTransactions();
                                if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
                                    fragment.show(getSupportFragmentManager().beginTransaction(), "web");
                                }
                            }
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * 100 ms after each resume, scoring is set to cloud when online_score is 1. A null item or any
     * other value selects native mode, and an error leaves the mode unchanged.
     */
    private void changeScoreMode() {
        mDayShowWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserApi.getRule().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RuleShow>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(final RuleShow item) {
                        super.doOnNext(item);
                        if (item != null && item.online_score == 1) {
                            SkEgnManager.mode = "cloud";
                        } else {
                            SkEgnManager.mode = "native";
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * A strategy is built with channel, package, version name and device id. A forced update
     * selects Bugly.init, and otherwise only the crash report module starts. Either way, the user
     * id is set to the current auth id.
     */
    private void initCrashReport(boolean update) {

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // Both callbacks only defer to super, so crash handling adds no extra data.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });
        strategy.setAppChannel(MEApplication.get().getAppMetaData("UMENG_CHANNEL"));
        strategy.setAppPackageName(MEApplication.getPackageInfo().packageName);
        strategy.setAppVersion(MEApplication.getPackageInfo().versionName);
        strategy.setDeviceID(new DeviceUuidFactory(getApplicationContext()).getDeviceUuid());

        if (update) {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.DEBUG, strategy);
            Bugly.setUserId(HomeActivity.this.getApplicationContext(), String.valueOf(Personalization.get().getAuthInfo().getId()));
        } else {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.DEBUG, strategy);
            CrashReport.setUserId(String.valueOf(Personalization.get().getAuthInfo().getId()));
        }
    }

    /**
     * The base package is started, then the upgrade module is set to auto-start and auto-check one
     * second later. Downloads are saved to the public Downloads folder, and the upgrade dialog is
     * limited to this activity.
     */
    private void initBugly() {
        //初始化基础包
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.DEBUG);
        // The development device flag follows AppConfig.DEBUG.
        Bugly.setIsDevelopmentDevice(this, AppConfig.DEBUG);
        // 自动初始化升级模块
        Beta.autoInit = true;

        //设置是否自动检查更新(初始化时)
        Beta.autoCheckUpgrade = true;
        //设置启动延时为1s

        Beta.initDelay = 1 * 1000;

        //设置通知栏大图标，largeIconId为项目中的图片资源；
        Beta.largeIconId = R.mipmap.ic_launcher;
        //设置状态栏小图标，smallIconId为项目中的图片资源Id;
        Beta.smallIconId = R.mipmap.ic_launcher;
        //设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id;
        Beta.defaultBannerId = R.mipmap.ic_launcher;

        //设置sd卡的Download为更新资源保存目录;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DOWNLOADS);

        //设置是否显示消息通知
        Beta.showInterruptedStrategy = false;

        //只允许在HomeActivity上显示更新弹窗
        Beta.canShowUpgradeActs.add(HomeActivity.class);
    }

    /**
     * expl_toast is saved when present. The image popup shows only for an event with a thumbnail
     * that has not expired and that passes the day and count checks. A missing event or thumbnail
     * hides the popup.
     */
    private void showDialogShow(final RuleShow item) {
        if (item != null && !TextUtils.isEmpty(item.expl_toast)) {
            AppConfig.saveExplToast(item.expl_toast);
        }
        if (item != null && item.event != null && item.event.thumbnail != null) {
            if (!TextUtils.isEmpty(item.event.expire_time)) {
                boolean isExpire;
                isExpire = (new Date().getTime() > DayUtils.getTime2(item.event.expire_time));
                if (isExpire) {
                    return;
                }
            }
            boolean isEffect;
            // In DEBUG the day check is bypassed, so the popup can show again on the same day.
            isEffect = (AppConfig.getCurDay(new Date()) - AppConfig.getShowDayTime(item) >= 0 || AppConfig.DEBUG) ? true : false;
            // A limit_times of zero or less means there is no cap. With limit_times 2, a stored
            // count of 2 blocks the popup.
            isEffect = isEffect && !(item.event.limit_times > 0 && AppConfig.getShowCount(item) >= item.event.limit_times);
            if (isEffect) {
                mDayShowWrapper.setVisibility(View.VISIBLE);
                AppConfig.saveShowDay(item);
                //活动弹窗
                int width = DisplayAdapter.getWidthPixels();
                // The height keeps the thumbnail's aspect ratio at screen width. For example, a
                // 750×1000 thumbnail on a 1080 px screen gives 1080 / 750 × 1000 = 1440.
                int height = (int) ((width / (item.event.thumbnail.width * 1.0f)) * item.event.thumbnail.height);
                PicassoEx.with(this)
                        .load(item.event.thumbnail.file).resize(width, height)
                        .into(mImg);
                skip_enable = item.event.skip_enable;
                // Only a skip_enable of 1 shows the close button. Any other value hides it, and
                // the popup then closes only through an image click.
                if (skip_enable == 1) {
                    mDialogClose.setVisibility(View.VISIBLE);
                    mDialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDayShowWrapper.setVisibility(View.GONE);
                            AppEvent.onEvent("homepage_popup_close_clicks_10_2_6");
                        }
                    });
                } else {
                    mDialogClose.setVisibility(View.GONE);
                }
                mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDayShowWrapper.setVisibility(View.GONE);
                        // Event id 120 sends one extra analytics event before the common one.
                        if (item.event.id == 120) {
                            AppEvent.onEvent("homepage_free_learning_intro__popup_clicks_10_1_3");
                        }
                        AppEvent.onEvent("homepage_popup_clicks_10_2_6");
                        // Tapping the image hides the popup and sends the event target's string
                        // form to the dispatcher.
                        DispatcherActivityUtils.startActivityForData(HomeActivity.this, item.event.target.toString());
                    }
                });
            }
        } else {
            mDayShowWrapper.setVisibility(View.GONE);
        }
    }


    /**
     * This runs once in onCreate. When welcome_page is present, its JSON is stored, the image for
     * the next launch is downloaded, and the ad is resolved from that stored JSON. When it is
     * absent, the stored config is cleared and the notification setting is checked instead.
     */
    private void initConfig() {
        UserApi.getRule().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RuleShow>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(RuleShow item) {
                super.doOnNext(item);
                if (item != null) {

                    if (item.expl_pub_notice != null) {
                        GlobalSettings.get().setStringSetting("EXPL_PUB_NOTICE", item.expl_pub_notice);
                    }

                    if (item.welcome_page != null) { //有相关数据

                        GlobalSettings.get().setStringSetting("SPLASH_AD_CONFIG", Api.apiGson().toJson(item.welcome_page));
                        initNextAD(item.welcome_page);
                        resolveCurrentAD();
                    } else {

                        GlobalSettings.get().setStringSetting("SPLASH_AD_CONFIG", "");
                        MPermissionUtils.checkNotifySetting(HomeActivity.this);
                    }
                }
            }
        });
    }

    private void initNextAD(RuleShow.WelcomeData welcome_image) {
        FileUtil fileUtil;
        // The cache folder is created first so that the download has a directory to write into.
        File file = new File(AppConfig.getIMG_CACHE_PATH_ALL());
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        String url = DisplayAdapter.getThumbnailByScreenFit(welcome_image.image);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The file name is the text after the last slash. For example, ".../img/splash.jpg" gives
        // "splash.jpg", and the same name is used later to find the cached copy.
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        File file1 = new File(file + "/" + fileName);
        // An image that is already cached is not downloaded again.
        if (file1.exists()) {//已缓存

            return;
        }

        fileUtil = new FileUtil();
        fileUtil.download(url, file + "/" + fileName);
        fileUtil.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
            @Override
            public void OnStart() {
                LogUtil.eWhenDebug("startDownloadAD", "startDownloadAD");
            }

            @Override
            public void OnProgress(int progress, int max) {

            }

            @Override
            public void OnComplete() {
                LogUtil.eWhenDebug("completeDownloadAD", "completeDownloadAD");
            }

            @Override
            public void OnError(MEException.MEUserFriendlyException e) {
                LogUtil.eWhenDebug("errorDownloadAD", "errorDownloadAD");
            }
        });
    }


    /**
     * The stored config is parsed, and the ad is shown while its expire_time date is still
     * current.
     */
    private void resolveCurrentAD() {

        String json = GlobalSettings.get().getStringSetting("SPLASH_AD_CONFIG", "");

        if (!TextUtils.isEmpty(json)) {

            RuleShow.WelcomeData welcomeData = Api.apiGson().fromJson(json, RuleShow.WelcomeData.class);
            if (welcomeData != null && welcomeData.expire_time != null && welcomeData.image != null) {
                // Only the date is parsed, so the expiry date parses to that day's midnight.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date currentDate = new Date();
                String currentDateStr = sdf.format(new Date());
                Date expireData = null;
                try {
                    expireData = sdf.parse(welcomeData.expire_time);

                    // On the expiry day itself that midnight is before the current time, so the
                    // string match keeps the whole expiry day valid. DEBUG shows the ad
                    // regardless.
                    if (expireData.after(currentDate) || welcomeData.expire_time.equals(currentDateStr) || AppConfig.DEBUG) {

                        showADPage(DisplayAdapter.getThumbnailByScreenFit(welcomeData.image), welcomeData.show_seconds, welcomeData.target, welcomeData.id, welcomeData.show_count, welcomeData.skipped);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * A per-ad counter is stored under a key that ends with the ad id. The ad page starts while
     * the counter is below show_count, whether or not the image file is cached, and each start
     * adds one. With show_count 2, the first two calls launch the page and the third does not.
     */
    private void showADPage(String imageUrl, long showTime, Target target, long flag, long show_count, boolean skippable) {

        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        File file1 = new File(AppConfig.getIMG_CACHE_PATH_ALL() + "/" + fileName);

        int show_seconds = GlobalSettings.get().getIntSetting("SPLASH_AD_COUNT_CONFIG7.1.1" + flag, 0);

        if (file1.exists() && show_seconds < show_count) {
            GlobalSettings.get().setIntSetting("SPLASH_AD_COUNT_CONFIG7.1.1" + flag, show_seconds + 1);
            Intent intent = new Intent(this, ADPageActivity.class);
            intent.putExtra("KEY_AD_IMAGE_LOCAL_PATH", imageUrl);
            intent.putExtra("KEY_AD_SKIP_TIME", showTime);
            intent.putExtra("KEY_AD_SKIPABLE", skippable);
            // The target is passed as JSON only when present, so the ad page gets no action data
            // for an ad without one.
            if (target != null) {
                intent.putExtra("KEY_AD_ACTION_DATA", Api.apiGson().toJson(target));
            }
            startActivity(intent);

        } else if (!file1.exists() && show_seconds < show_count) {
            GlobalSettings.get().setIntSetting("SPLASH_AD_COUNT_CONFIG7.1.1" + flag, show_seconds + 1);
            Intent intent = new Intent(this, ADPageActivity.class);
            intent.putExtra("KEY_AD_IMAGE_LOCAL_PATH", imageUrl);
            intent.putExtra("KEY_AD_SKIP_TIME", showTime);
            intent.putExtra("KEY_AD_SKIPABLE", skippable);
            if (target != null) {
                intent.putExtra("KEY_AD_ACTION_DATA", Api.apiGson().toJson(target));
            }
            startActivity(intent);
        }


    }

    //finish()前用到，防止意外退出，当上一次点击返回键时置为true
    private boolean isWaitingExit = false;

    /**
     * The first back press shows a toast and arms the flag, and a timer clears it after 2000 ms. A
     * second press inside that window finishes the activity.
     */
    void showExitDialog() {
        if (isWaitingExit) {
            isWaitingExit = false;
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.exit_show_message), Toast.LENGTH_SHORT).show();
            isWaitingExit = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isWaitingExit = false;
                }
            }, 2000);
        }
    }

    private void initTabHost() {

        // The tab host places each tab's fragment in realtabcontent.
        mTabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        mStudyIcon = getTabTitle(getString(R.string.home_title_study_9_0), STUDY_INDEX, R.drawable.btn_home_tabbar_dubbing);
        mLearningIcon = getTabTitle("学习路线", LEARNING_INDEX, R.drawable.btn_home_tabbar_plan);
        mDescoveryIcon = getTabTitle(getString(R.string.home_title_discovery_8_0), DESCOVERY_INDEX, R.drawable.btn_home_tabbar_descovery);
        mMyIcon = getTabTitle(getString(R.string.home_title_my), MY_INDEX, R.drawable.btn_home_tabbar_personal);

        // The order of the addTab calls gives indexes 0 to 3, and these must match the index
        // constants.
        mTabhost.addTab(mTabhost.newTabSpec("study").setIndicator(mStudyIcon), HomeFragment.class, null);
        mTabhost.addTab(mTabhost.newTabSpec("learning").setIndicator(mLearningIcon), LearningPathFragment.class, null);
        mTabhost.addTab(mTabhost.newTabSpec("descovery").setIndicator(mDescoveryIcon), DHomeFragment_9_3.class, null);
        mTabhost.addTab(mTabhost.newTabSpec("my").setIndicator(mMyIcon), MyFragment.class, null);

        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Every tab change runs the sign-in once the welcome screen has been shown and the
                // user is authorized. Unlike onSwitchTab, this call has no once-only guard.
                if (!WelcomeActivity.isFirstShow()) {
                    if (Personalization.get().isAuthorized()) {
                        DailyCheck.SignIn(HomeActivity.this);
                    }
                }
            }
        });

        // The start tab comes from the intent, and onSwitchTab then paints the indicators to
        // match.
        int tabIndex = getTabIndex();
        mTabhost.setCurrentTab(tabIndex);
        onSwitchTab();

        // The indicators send their clicks to onClick, which adds analytics and the learning-tab
        // extras.
        mLearningIcon.setOnClickListener(this);
        mDescoveryIcon.setOnClickListener(this);
        mStudyIcon.setOnClickListener(this);
        mMyIcon.setOnClickListener(this);
    }


    /**
     * "home" maps to 0, "second_tab" to 1 and "third_tab" to 2. Any other value, including "my" or
     * a missing extra, gives 0.
     */
    public int getTabIndex() {
        String type = getIntent().getStringExtra("type");
        int index = 0;
        if (!TextUtils.isEmpty(type)) {

            if (type.equals("home")) {
                index = 0;
            } else if (type.equals("second_tab")) {
                index = 1;
            } else if (type.equals("third_tab")) {
                index = 2;
            }
        }

        return index;

    }

    public int getHostTab() {
        return mTabhost.getCurrentTab();
    }

    /**
     * The daily sign-in runs at most once per instance. The status bar style is then set, the
     * selected indicator is highlighted with its dot cleared, and the latest circle post is
     * checked on every call.
     */
    private void onSwitchTab() {

        if (!isCheck && !WelcomeActivity.isFirstShow()) {
            if (Personalization.get().isAuthorized()) {
                DailyCheck.SignIn(HomeActivity.this);
                isCheck = true;
            }
        }
        // The method stops early when called before any indicator is made, but only after the
        // sign-in step above.
        if (mTabIndicators == null) return;

        final int index = mTabhost.getCurrentTab();

        int flag = DisplayAdapter.StatusBarLightMode(this);
        // The learning tab at index 1 gets the dark status bar mode, and every other tab gets the
        // light mode.
        if (index == 1) {
            DisplayAdapter.StatusBarDarkMode(this, flag);
        } else {
            DisplayAdapter.StatusBarLightMode(this, flag);
        }

        // get(i) assumes the keys run from 0 to size-1 without gaps, which initTabHost provides.
        for (int i = 0; i < mTabIndicators.size(); i++) {
            if (index == i) {
                mTabIndicators.get(i).setSelected(true);
                mTabIndicators.get(i).findViewById(R.id.tab_img).setSelected(true);
                ((TextView) mTabIndicators.get(i).findViewById(R.id.tab_title)).
                        setTextColor(Color.parseColor("#0EA3F9"));
                mTabIndicators.get(i).findViewById(R.id.tab_new_msg).setVisibility(View.GONE);
            } else {
                mTabIndicators.get(i).setSelected(false);
                ((TextView) mTabIndicators.get(i).findViewById(R.id.tab_title)).
                        setTextColor(Color.parseColor("#999999"));
                mTabIndicators.get(i).findViewById(R.id.tab_img).setSelected(false);
            }
        }

        fetchDynamicFriends();

    }

    /**
     * The indicator view is inflated and stored under tabId, with the sparse array created on
     * first use. Calling again with the same tabId replaces the stored view.
     */
    public View getTabTitle(String title, final int tabId, int imgid) {

        if (mTabIndicators == null) {
            mTabIndicators = new SparseArray<>();
        }

        View layoutView = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);
        ((TextView) layoutView.findViewById(R.id.tab_title)).setText(title);
        ((ImageView) layoutView.findViewById(R.id.tab_img)).setImageResource(imgid);

        mTabIndicators.put(tabId, layoutView);

        return layoutView;
    }

    /**
     * The event bus delivers this on the main thread. Types 2, 4, 5 and 9 add to aboutMeMsg, and
     * type 1 adds to newMsg. For example, [{type 1, count 2}] gives newMsg 2, which shows the My
     * dot unless the My tab is open.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        if (mTabIndicators == null)
            return;
        View tabMyMessageView = mTabIndicators.get(MY_INDEX);
        msgNotices = event.arg;
        if (msgNotices == null)
            return;
        int newMsg = 0;
        int aboutMeMsg = 0;
        for (JsonElement element : msgNotices) {
            int type = element.getAsJsonObject().get("type").getAsInt();
            int count = element.getAsJsonObject().get("count").getAsInt();
            if (type == 4 || type == 5 || type == 2 || type == 9) {
                aboutMeMsg += count;
            }
            if (type == 1) {
                newMsg += count;
            }
        }
        // The dot is only switched on here. onSwitchTab hides it once the My tab is selected.
        if (tabMyMessageView != null && mTabhost.getCurrentTab() != MY_INDEX && (aboutMeMsg > 0 || newMsg > 0)) {
            tabMyMessageView.findViewById(R.id.tab_new_msg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The chosen tab is set, analytics are logged, and onSwitchTab always runs last to repaint.
     */
    @Override
    public void onClick(View v) {

        if (v == mStudyIcon) {
            mTabhost.setCurrentTab(STUDY_INDEX);
        } else if (v == mMyIcon) {
            mTabhost.setCurrentTab(MY_INDEX);
            AppEvent.onEvent("my_click_9_0");
        } else if (v == mDescoveryIcon) {
            AppEvent.onEvent("discovery_click_9_0");
            mTabhost.setCurrentTab(DESCOVERY_INDEX);

        } else if (v == mLearningIcon) {
            mTabhost.setCurrentTab(LEARNING_INDEX);
            AppEvent.onEvent("learning_path_tab_clicks_10_2_6");
            //学习路线
            sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
            Personalization.get().getUserInfo().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                            // onNext stores the user before completion, so this check sees this
                            // call's value. An error skips the ability test.
                            if (mUserInfo != null && mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                                AbilityTestActivity.startActivity(HomeActivity.this);

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            mUserInfo = userInfo;
                        }
                    });
        }

        onSwitchTab();
    }

    Subscriber<SystemApi.AddStatus> statusSubscriber;


    /**
     * The first item of the circle feed is fetched. The My dot is shown when that post's id
     * differs from the latest attention id and the user is not on the My tab. Offline, a toast
     * appears instead, on each onSwitchTab.
     */
    private void fetchDynamicFriends() {
        if (NetworkUtil.isNetConnecting()) {
            MicroBlogApi.fetchMoyoCircleData(0, 1, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MoyoCircleDetailListWrapper>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(MoyoCircleDetailListWrapper result) {
                            if (result != null && result.list != null
                                    && result.list.size() > 0) {
                                MicroblogDetailWrapper detail = result.list.get(0);
                                long mfsId = 0;
                                UserInfo userInfo = null;
                                // Only "expl" and "dub" posts give an id and user. Any other type
                                // leaves userInfo null, and no dot appears.
                                if (detail.type.equals("expl")) {
                                    if (detail.expl != null) {
                                        mfsId = detail.expl.msg_id;
                                        userInfo = detail.expl.user_info;
                                    }
                                } else if (detail.type.equals("dub")) {
                                    if (detail.dub != null) {
                                        mfsId = detail.dub.msg_id;
                                        userInfo = detail.dub.user_info;
                                    }
                                }

                                View descoveryView = mTabIndicators.get(MY_INDEX);
                                if (Personalization.get().getLatestAttentionMFSId() != mfsId
                                        && userInfo != null && descoveryView != null
                                        && mTabhost.getCurrentTab() != MY_INDEX) {
                                    descoveryView.findViewById(R.id.tab_new_msg).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        } else {
            NoWebConfig.noWebToast();
        }
    }

    private void regiestSwitchReciver() {
        mIntentFilter = new IntentFilter(SWITCHACTION);
        mSwitchReciver = new SwitchReciver();
        registerReceiver(mSwitchReciver, mIntentFilter);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared before the touch reaches any view.
        isClickRemmend = false;
        LogUtil.eWhenDebug(TAG, "isClickRemmend === " + isClickRemmend);
        return super.dispatchTouchEvent(ev);
    }

    class SwitchReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // performClick sends the broadcast through the same onClick path as a user tap,
            // including the refresh broadcast and the user-info fetch.
            mLearningIcon.performClick();
        }

    }

    @Override
    public void onBackPressed() {
        // Back stack entries are popped first, and only an empty stack reaches the exit toast
        // logic.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }

        // On the same press, a visible popup is hidden only when it is skippable. A popup with
        // skip_enable other than 1 stays.
        if (mDayShowWrapper.getVisibility() == View.VISIBLE && skip_enable == 1)
            mDayShowWrapper.setVisibility(View.GONE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data does nothing.
        switch (requestCode) {
            // Request code 4 with data only returns to the study tab.
            case 4:
                if (data != null) {
                    mTabhost.setCurrentTab(STUDY_INDEX);
                    return;
                }
                break;

            default:
                // Any other code with data returns to the study tab and forwards the result to the
                // fragment now in realtabcontent.
                if (data != null) {
                    mTabhost.setCurrentTab(STUDY_INDEX);

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }

    }


    /**
     * It is created with the activity, and onCreate calls checkOwned on it.
     */
    private HuaWeiPay huaWeiPay = new HuaWeiPay();

    /**
     * The light-status-bar flag is added to the given flags. For example, LAYOUT_FULLSCREEN |
     * LAYOUT_STABLE becomes those two plus LIGHT_STATUS_BAR, which makes the status bar icons
     * dark.
     */
    private int setStatusBarDarkFont(int uiFlags) {
        return uiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

}
