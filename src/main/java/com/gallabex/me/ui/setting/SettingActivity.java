/*
 * A settings screen that shows account-dependent rows, the app version and the sizes of cached
 * files, and reacts to row taps in onClick, keyed on the view id. Each destructive action
 * (clearing audio, records or buffer files, logging out, cancelling the account) runs only after a
 * confirmation dialog. After a successful run it sets RESULT_REFRESH and finishes, so the caller
 * can reload. Logout and cancellation both go through clearUserAuthInfo and then start
 * LoginActivity in a fresh task. Toggles are saved to GlobalSettings or to the shared preferences
 * from Database. The notice phone number is fetched from UserApi at creation and later replaced
 * through the ReciverPhoneDialog callback.
 */
package com.gallabex.me.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arialyy.aria.core.Aria;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.ModelAdapter;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.huawei.UpdateUtils;
import com.gallabex.me.provider.CacheFilesManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.ui.debug.DebugOptionActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.profile.ReciverPhoneDialog;
import com.gallabex.me.ui.study4audio.receiver.NoisyAudioStreamReceiver;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ReciverPhoneDialog.Event so the phone dialog opened by showReciverPhoneDialog can
 * hand the new number back through updateNoticePhone.
 */
public class SettingActivity extends ActionBarBaseActivity implements View.OnClickListener, ReciverPhoneDialog.Event{

    /**
     * Preference key that a long press on the version row flips between true and false; when unset
     * it reads as false.
     */
    public static final String DEBUG_OPTION_FLAG = "debug_option_flag";
    /**
     * Preference key for whether the subtitle button is shown; when unset it reads as true, so the
     * checkbox starts checked.
     */
    public static final String SETTING_SUBTITLES_BTN_VISIBLE = "SETTING_SUBTITLES_BTN_VISIBLE";
    private static final String TAG = "SettingActivity";
    public static final int RESULT_EXIT = 90;
    /**
     * Result code set just before finishing after a clear, logout or cancellation, telling the
     * caller that its data may have changed.
     */
    public static final int RESULT_REFRESH = 91;
    @BindView(R.id.display_chinese)
    CheckBox display_chinese;
    @BindView(R.id.setting_pushmsg)
    View setting_pushmsg;
    @BindView(R.id.setting_check_version)
    View check_version;
    @BindView(R.id.app_version)
    TextView app_version;

    @BindView(R.id.setting_logout)
    View logout;
    @BindView(R.id.setting_delete)
    View btn_delete;
    @BindView(R.id.setting_feed_back)
    View feed_back;
    @BindView(R.id.clear_cache)
    View clear_cache;
    @BindView(R.id.cache_size)
    TextView mCacheSize;
    /**
     * Filled with the third value of the size array from BufferSizeReceiver, while mCacheSize and
     * mRecordsSize take the first and second.
     */
    @BindView(R.id.audios_size)
    TextView mAudiosSize;
    @BindView(R.id.clear_records)
    View clear_records;
    @BindView(R.id.record_size)
    TextView mRecordsSize;
    @BindView(R.id.setting_use_exomediaplayer)
    View setting_use_exomediaplayer;
    @BindView(R.id.setting_use_exomediaplayer_text)
    TextView setting_use_exomediaplayer_text;
    @BindView(R.id.setting_listening_mode)
    View mark;
    /**
     * Holds the current notice phone number; showReciverPhoneDialog passes its text to the dialog
     * as the starting value.
     */
    @BindView(R.id.notice_for_number)
    TextView mNoticeNumber;
    @BindView(R.id.setting_app_health_check)
    LinearLayout settingAppHealthCheck;
    @BindView(R.id.setting_app_health_check_text)
    TextView settingAppHealthCheckText;

    //显示字幕按钮
    @BindView(R.id.setting_subtitles_button)
    LinearLayout settingSubtitlesButton;
    @BindView(R.id.setting_have_subtitle_btn)
    CheckBox settingHaveSubtitleBtn;

    @BindView(R.id.setting_debug_option)
    LinearLayout mSettingDebugOption;

    @BindView(R.id.setting_normal_problem)
    LinearLayout mSettingNormalProblem;

    @BindView(R.id.setting_about)
    View about;

    @BindView(R.id.setting_return_view)
    FrameLayout mSettingReturnView;

    @BindView(R.id.setting_terms)
    LinearLayout mSettingTerms;

    /**
     * The only request code that onActivityResult acts on.
     */
    private final int REQUEST_CODE_PICK_DIR = 1;
    private final int REQUEST_CODE_PICK_FILE = 2;
    @BindView(R.id.pick_dir)
    View pick_dir;

    /**
     * Counts taps on the version row in debug builds. Nothing in this class resets it, so every
     * tap after the tenth opens the API host dialog again.
     */
    int check_version_click_count = 0;
    int PICK_REQUEST_CODE = 0;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper. The
     * audio cleanup uses it to run on the main thread after the dialog click returns.
     */
    Handler mHandler = new Handler();

    /**
     * Keeps a reference to the phone dialog most recently shown.
     */
    ReciverPhoneDialog mReciverPhoneDialog;

    /**
     * Receives the three byte counts from CacheFilesManager.calcBufferSize and writes them into
     * the size labels. It is a static class, so it holds no implicit reference to the activity,
     * and it reaches the host only through getHost().
     */
    static class BufferSizeReceiver extends SubscriberWithWeakHost<Long[], SettingActivity> {

        public BufferSizeReceiver(SettingActivity host) {
            super(host);
        }

        @Override
        public void doOnNext(Long[] item) {
            // Bytes become whole megabytes by dividing twice by 1024 in float and rounding. For
            // example, 5,767,168 bytes is 5.5 MB, which rounds to 6 and is shown as "6M".
            getHost().mCacheSize.setText(Math.round(item[0] / 1024f / 1024) + "M");
            getHost().mRecordsSize.setText(Math.round(item[1] / 1024f / 1024) + "M");
            getHost().mAudiosSize.setText(Math.round(item[2] / 1024f / 1024) + "M");
        }
    }

    /**
     * Sets up the screen in this order: SDK init, layout and binding, visibility by login state,
     * version label, checkbox states with their listeners, the size calculation, the notice number
     * fetch and the long-press handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         /*第三方登录┏(＾0＾)┛*/
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout;
        // any use of those fields before this line would see null.
        ButterKnife.bind(this);
        setTitle(R.string.settings_title);
        // The action bar is hidden; the return view in the layout finishes the screen instead.
        getSupportActionBar().hide();

        // Logout and account deletion only make sense for a signed-in user, so both rows are
        // hidden otherwise.
        if (Personalization.get().isAuthorized()) {
            logout.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
        }
        // The debug options row appears in debug builds, or when the signed-in account id equals
        // 118944.
        if (AppConfig.DEBUG || Personalization.get().getAuthInfo().getId() == 118944){
            mSettingDebugOption.setVisibility(View.VISIBLE);
        } else {
            mSettingDebugOption.setVisibility(View.GONE);
        }

        PackageManager pm = getPackageManager();
        // pi stays null if the lookup throws, and each version label below then falls back to an
        // empty string.
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Debug builds append the version code in parentheses; release builds show only channel
        // and name. With channel X, name 2.1 and code 210 this gives "X:2.1  (210)" against
        // "X:2.1".
        if (AppConfig.DEBUG) {
            app_version.setText(pi == null ? "" : MEApplication.get().getAppMetaData("UMENG_CHANNEL") + ":" + pi.versionName + "" + "  (" + pi.versionCode + ")");
        } else {
            app_version.setText(pi == null ? "" : MEApplication.get().getAppMetaData("UMENG_CHANNEL") + ":" + pi.versionName + "");
        }
        // The BETA channel overrides the text above and always shows the version code, even in a
        // release build.
        if ("BETA".equals(MEApplication.get().getAppMetaData("UMENG_CHANNEL"))){
            app_version.setText(pi == null ? "" : MEApplication.get().getAppMetaData("UMENG_CHANNEL") + ":" + pi.versionName + "" + "  (" + pi.versionCode + ")");
        }

        // The saved state is applied before the listener is attached, so this setChecked does not
        // write the setting back.
        display_chinese.setChecked(GlobalSettings.get().isDisplayChinese());
        display_chinese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalSettings.get().setDisplayChinese(isChecked);
            }
        });
        setting_pushmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PushConfigActivity.class);
                startActivity(intent);
            }
        });

        pick_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PickDirActivity.class);
                startActivity(intent);
            }
        });
        // The player choice row is always hidden here, whatever the saved player choice.
        setting_use_exomediaplayer.setVisibility(View.GONE);
        // Set before the listener is attached, so loading the screen sends no analytics event and
        // writes nothing.
        settingHaveSubtitleBtn.setChecked(Database.getSharedPreferences().getBoolean(SETTING_SUBTITLES_BTN_VISIBLE, true));
        settingHaveSubtitleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    AppEvent.onEvent("user_center_settings_LRC_control_on_7_1");
                }else {
                    AppEvent.onEvent("user_center_settings_LRC_control_off_7_1");
                }
                // commit() writes the preference synchronously before the listener returns.
                Database.getSharedPreferences().edit().putBoolean(SETTING_SUBTITLES_BTN_VISIBLE, isChecked).commit();
            }
        });

        // The three sizes arrive later in BufferSizeReceiver.doOnNext, which fills the labels in
        // the order cache, records, audios.
        CacheFilesManager.get().calcBufferSize().subscribe(new BufferSizeReceiver(this));
        initBindNoticeNum();

        // This listener is attached once when the screen is created.
        check_version.setLongClickable(true);
        check_version.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press flips the flag. If it is unset or false, it is set to true with a
                // synchronous commit; if it is true, it is set to false with an asynchronous
                // apply. A toast confirms each change.
                if (!Database.getSharedPreferences().getBoolean(DEBUG_OPTION_FLAG, false)) {
                    Database.getSharedPreferences().edit().putBoolean(DEBUG_OPTION_FLAG, true).commit();
                    ToastUtils.show("\u8fdb\u5165\u6700\u65b0\u8c03\u8bd5\u6a21\u5f0f",Toast.LENGTH_SHORT);
                } else {
                    Database.getSharedPreferences().edit().putBoolean(DEBUG_OPTION_FLAG, false).apply();
                    ToastUtils.show("\u53d6\u6d88\u6700\u65b0\u8c03\u8bd5\u6a21\u5f0f",Toast.LENGTH_SHORT);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Fetches the user's profile for the current auth id and shows its notice_phone when that is
     * non-empty. Errors and empty values are ignored, so the label keeps whatever text it already
     * had.
     */
    private void initBindNoticeNum() {
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.notice_phone)){
                    mNoticeNumber.setText(userInfo.notice_phone);
                }
            }
        });
    }

    /**
     * Only results for REQUEST_CODE_PICK_DIR produce a toast; any other request code is ignored.
     * RESULT_OK shows the returned directory path, and any other result code shows a no-result
     * message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_DIR) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "Received DIRECTORY path from file browser:\n" + data.getStringExtra("ua.com.vassiliev.androidfilebrowser.directoryPathRet"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Received NO result from file browser", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles taps for the rows of the layout. Each destructive case only opens a dialog, and its
     * positive button does the work.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Clearing audio removes every download task before deleting the audio files. It runs
            // through mHandler on the main thread, then reports completion, sets RESULT_REFRESH
            // and finishes.
            case R.id.setting_clear_audios:
                new AlertDialog.Builder(this)
                        .setTitle("\u786e\u5b9a\u6e05\u7a7a\u97f3\u9891\uff1f")
                        .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Aria.download(SettingActivity.this).removeAllTask(true);
                                        CacheFilesManager.get().clearAudioFiles();
                                        Toast.makeText(SettingActivity.this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
                                        dialogInterface.dismiss();
                                        SettingActivity.this.setResult(RESULT_REFRESH);
                                        SettingActivity.this.finish();
                                    }
                                });
                            }
                        })
                        .create().show();
                break;
            case R.id.setting_check_version:
                // In debug builds, from the eleventh tap on, a dialog prefilled with the current
                // API host lets the user store a new host with the yes button.
                if (AppConfig.DEBUG) {
                    check_version_click_count++;
                    if (check_version_click_count > 10) {
                        Toast.makeText(this, getString(R.string.in_debug_mod), Toast.LENGTH_LONG).show();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        final EditText editText = new EditText(this);
                        editText.setText(AppConfig.getApiHost());

                        builder.setView(editText)
                                .setPositiveButton(getString(R.string.common_alert_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (editText != null) {
                                            AppConfig.setApiHost(editText.getText().toString());
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(getString(R.string.common_alert_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();

                    }
                }

                // The update check runs on every tap in any build type, except when
                // NoDoubleClickUtils reports the tap as a double click.
                if (!NoDoubleClickUtils.isDoubleClick()){
                    UpdateUtils.update(this);
                }
                break;
            // The yes button selects the Vitamio player and changes the row text to the disable
            // string; the no button does the opposite.
            case R.id.setting_use_exomediaplayer:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.use_exoplayer_title);
                builder.setMessage(R.string.use_exoplayer);
                builder.setPositiveButton(R.string.use_exoplayer_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setting_use_exomediaplayer_text.setText(R.string.disable_exoplayer);
                        ModelAdapter.setUseVitamioPlayer(true);
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.use_exoplayer_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setting_use_exomediaplayer_text.setText(R.string.enable_exoplayer);
                        ModelAdapter.setUseVitamioPlayer(false);
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                break;
            // Logout sends the noisy-audio broadcast to stop playback, logs out of the third-party
            // login SDK and clears local auth data. It then sets RESULT_REFRESH, opens
            // LoginActivity and finishes.
            case R.id.setting_logout:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle(R.string.logout_alert_msg);
                builder1.setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //释放控制音频播放的资源
                        NoisyAudioStreamReceiver.sendNoisyAudioStreamReceive();
                        /*第三方登录┏(＾0＾)┛*/
                        LoginManager.getInstance().logOut();
                        clearUserAuthInfo();
                        SettingActivity.this.setResult(RESULT_REFRESH);
                        dialogInterface.dismiss();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the existing
                        // task, so back from LoginActivity cannot return to signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        SettingActivity.this.finish();
                    }
                });
                builder1.setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder1.create().show();
                break;
            // Opens the about page in WebViewActivity, passing the URL and title as the "url" and
            // "Title" extras.
            case R.id.setting_about:
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.getAboutUrl());
                intent.putExtra("Title", getString(R.string.about_us));
                startActivity(intent);
                break;
            // Record clearing runs clearRecordFiles synchronously on the main thread before the
            // toast, the result code and finish.
            case R.id.setting_clear_records:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.clear_records_dialog_title)
                        .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                clearRecordFiles();
                                Toast.makeText(SettingActivity.this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
                                dialogInterface.dismiss();
                                SettingActivity.this.setResult(RESULT_REFRESH);
                                SettingActivity.this.finish();
                            }
                        })
                        .create().show();
                break;
            // Buffer clearing moves the file work to an IO thread, and only a successful final
            // check closes the dialog and the screen.
            case R.id.setting_clear_cache:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.clear_cache_dialog_title)
                        .setNegativeButton(R.string.clear_cache_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.clear_cache_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {

                                // The whole block runs on an IO thread. It deletes the buffer
                                // files and then checks the buffer folder.
                                // File.list() returns null for a folder that is missing or
                                // unreadable, and that case counts as empty.
                                Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                                    @Override
                                    public void call(Subscriber<? super Object> subscriber) {
                                        Log.e(TAG, "\u5220\u9664 \u5f00\u59cbcall: ");
                                        CacheFilesManager.get().clearBufferFiles();
                                        File bufferDir = new File(AppConfig.getBufferDir());

                                        // The buffer folder still holding files means the cleanup is retried
                                        if (bufferDir.list() != null && bufferDir.list().length > 0){
                                            subscriber.onError(new IOException("\u6ca1\u6709\u5220\u9664\u5e72\u51c0"));
                                        } else {
                                            // onNext carries no data; the subscriber acts only in
                                            // doOnCompleted.
                                            subscriber.onNext(null);
                                            subscriber.onCompleted();
                                        }
                                    }
                                });

                                // Its callbacks run on the main thread because of observeOn below.
                                // Completion shows the toast, dismisses the dialog, sets
                                // RESULT_REFRESH and finishes; an error only logs its message.
                                SubscriberBase<Object> subscriberBase = new SubscriberBase<Object>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                        Toast.makeText(SettingActivity.this, R.string.clear_cache_complete, Toast.LENGTH_SHORT).show();
                                        dialogInterface.dismiss();
                                        SettingActivity.this.setResult(RESULT_REFRESH);
                                        SettingActivity.this.finish();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                        Log.e(TAG, "doOnError: " + e.getMessage());
                                    }
                                };

                                // retry(3) subscribes again to the whole OnSubscribe, so the
                                // delete-and-check runs at most 4 times. If the folder is still
                                // not empty after the last try, the error is only logged and the
                                // screen stays open. Results are observed on the main thread
                                // because the toast, setResult and finish touch the UI.
                                observable.retry(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriberBase);

                            }
                        })
                        .create().show();
                break;
            // Opens the common-problems page in WebViewActivity with its own URL and title.
            case R.id.setting_normal_problem:
                Intent normalProblemIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                normalProblemIntent.putExtra("url", AppConfig.getTelroTroNormalProblem());
                normalProblemIntent.putExtra("Title", getString(R.string.setting_normal_problem));
                startActivity(normalProblemIntent);
                break;
            case R.id.setting_feed_back:
                // Opens a private message thread for feedback, using the feedback name constant
                // and the fixed id 118944.
                PriMsgsDetailsActivity.start(this, AppConfig.FEEDBACK_MIDETIA_NAME, "", 118944);
                break;
            // Account cancellation asks the server first, and local data is cleared only after a
            // successful reply. On failure the error message is shown as a toast and the user
            // stays signed in.
            case R.id.setting_delete:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("\u8d26\u53f7\u6ce8\u9500");
                dialogBuilder.setMessage("\u7533\u8bf7\u6ce8\u9500\u5373\u8868\u793a\u60a8\u81ea\u613f\u653e\u5f03\u8d26\u53f7\u5185\u6240\u6709\u865a\u62df\u8d44\u4ea7\uff0c\u5c06\u65e0\u6cd5\u518d\u6b21\u767b\u5f55\u8d26\u53f7\u5e76\u4e22\u5931\u8d26\u53f7\u4e0b\u7684\u6240\u6709\u5df2\u8d2d\u4e70\u8bfe\u7a0b\u548c\u5b66\u4e60\u8bb0\u5f55\uff0c\u8bf7\u8c28\u614e\u64cd\u4f5c\uff01");
                dialogBuilder.setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //释放控制音频播放的资源
                        NoisyAudioStreamReceiver.sendNoisyAudioStreamReceive();
                        // Results are observed on the main thread because the toasts,
                        // startActivity and finish touch the UI.
                        UserApi.userCancel().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(SettingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(HashMap hashMap) {
                                // On success the same local cleanup as logout runs, then
                                // LoginActivity starts in a fresh task and this screen finishes.
                                Toast.makeText(SettingActivity.this, "\u60a8\u5df2\u6210\u529f\u6ce8\u9500\u8d26\u6237", Toast.LENGTH_SHORT).show();
                                clearUserAuthInfo();
                                SettingActivity.this.setResult(RESULT_REFRESH);
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                SettingActivity.this.finish();
                            }
                        });
                        // The dialog closes right after the request is sent, without waiting for
                        // the reply.
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.create().show();
                break;
            case R.id.setting_mark:
                // Opens this app's page through a market: URI. When no installed app handles that
                // scheme, startActivity throws ActivityNotFoundException and a toast appears
                // instead.
                String uri = "market://details?id=" + getPackageName();
                Intent markIntent = new Intent(Intent.ACTION_VIEW);
                markIntent.setData(Uri.parse(uri));
                try {
                    this.startActivity(markIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.show(getResources().getString(R.string.market),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.setting_debug_option:
                Intent debugIntent = new Intent(SettingActivity.this, DebugOptionActivity.class);
                startActivity(debugIntent);
                break;
            // The return view acts as the back button, since the action bar is hidden.
            case R.id.setting_return_view:
                finish();
                break;
            case R.id.setting_app_health_check:
                Intent intent1 = new Intent(SettingActivity.this, CheckHealthActivity.class);
                startActivity(intent1);
                break;
            case R.id.setting_listening_mode:
                Intent intent2 = new Intent(SettingActivity.this, ListeningModeSettingActivity.class);
                startActivity(intent2);
                break;
            // The terms row opens the agreement page through StartVipPlanUtil.
            case R.id.setting_terms:
                StartVipPlanUtil.startAgreementHtml(SettingActivity.this);
                break;
        }
    }

    /**
     * Opens the notice phone dialog with the current number and registers this activity as its
     * Event, so the new number comes back through updateNoticePhone. commitAllowingStateLoss lets
     * the transaction run even after the activity state has been saved.
     */
    public void showReciverPhoneDialog(View view) {
        mReciverPhoneDialog = ReciverPhoneDialog.newInstance(getString(R.string.live_bind_phone_desc_setting), mNoticeNumber.getText().toString());
        mReciverPhoneDialog.setEvent(this);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(mReciverPhoneDialog, "notice");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reads the auth info before clearing it, because its id is needed to unset that push alias.
     * It then drops the auth and user info, resets the database and unsets every alias still
     * registered.
     */
    private void clearUserAuthInfo() {
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();
        MiPushClient.unsetAlias(MEApplication.get(), authInfo.getId() + "", null);
        Personalization.get().setAuthInfo(null);
        Personalization.get().setUserInfo(null);
        Database.resetDb();
        // 清理小米推送别名
        List<String> alias = MiPushClient.getAllAlias(MEApplication.get());
        // A null or empty alias list skips the loop.
        if (alias != null && alias.size() > 0) {
            for (String str : alias) {
                MiPushClient.unsetAlias(MEApplication.get(), str, null);
            }
        }
    }

    /**
     * Logs the analytics event before opening account management.
     */
    public void setMyAccountWrapper() {
        AppEvent.onEvent("my_page_setting_my_account_8_0");
        startActivity(new Intent(this, AccountManagementActivity.class));
    }

    /**
     * Opens the system permission settings through MPermissionUtils.
     */
    public void toPermission() {
        MPermissionUtils.gotoPermissionSettings(this);
    }

    /**
     * Opens the feedback web page in WebViewActivity with an empty title.
     */
    public void report() {
        WebViewActivity.start(this, "https://www.app-host.example/app/feedback", "");
    }

    /**
     * Deletes the whole record folder, then scans the media folder. Each entry whose name parses
     * as a Long identifies a section, and that section's entity file is deleted unless its
     * download is still running.
     */
    void clearRecordFiles() {
        FileUtil.delFolder(AppConfig.getRecordDir());
        // list() returns null when the folder is missing or unreadable, and the null check then
        // skips the scan.
        String[] mediaIds = new File(AppConfig.getMediaDir()).list();
        if (mediaIds != null) {
            for (String id : mediaIds) {
                try {
                    // Names that are not numbers throw here. The catch below logs the exception
                    // per entry, so with entries "123" and "tmp", "123" is checked and "tmp" is
                    // skipped.
                    Long mediaId = Long.valueOf(id);
                    File mediaFile = new File(SectionDetail.getSectionEntityFilePath(mediaId));
                    if (mediaFile.exists() && !SectionDownloader.get(mediaId).isDownloading()) {
                        mediaFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by ReciverPhoneDialog through the Event interface with the number it accepted.
     */
    @Override
    public void updateNoticePhone(String phone) {
        mNoticeNumber.setText(phone);
    }
}
