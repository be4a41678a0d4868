/*
 * Runs the sign-in screen and sends each sign-in path to its handler. Typed credentials go to
 * AccountApi.userLogin, which runs on an IO thread and reports back on the main thread; guest and
 * third-party buttons are handed to the LoginUtil created in onCreate. Every sign-in handler first
 * calls showCheckToast, which stops the attempt until the agreement checkbox is ticked. Saved
 * accounts from AppConfig fill a spinner that shows only while the username field has focus. The
 * launching intent's action decides where back, register and the return button lead.
 */
package com.gallabex.me.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.huawei.HuaweiAuth;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.util.SubscriberBase;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录
 */

public class LoginActivity extends ActionBarBaseActivity {
    private static final String TAG = "LoginActivity";

    /**
     * Intent actions that onCreate, fastRegister and onBackPressed compare with
     * getIntent().getAction() to choose navigation.
     */
    public static final String ACTION_LOGIN_CLICK = "ACTION_LOGIN_CLICK";
    public static final String ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER = "ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER";
    public static final String ACTION_ALREADY_LOGOUT = "ACTION_ALREADY_LOGOUT";
    public static final boolean LOGIN_TYPE_FIRST = true;
    public static final boolean LOGIN_TYPE_NOT_FIRST = false;
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    @BindView(R.id.setting_return_view)
    FrameLayout settingReturnView;
    @BindView(R.id.title_wrapper)
    LinearLayout titleWrapper;
    @BindView(R.id.login_user_name)
    EditText loginUserName;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.fast_register)
    TextView fastRegister;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.shortcut_login_explain)
    LinearLayout shortcutLoginExplain;
    @BindView(R.id.login_oauth_qq)
    ImageView loginOauthQq;
    @BindView(R.id.login_oauth_wechat)
    ImageView loginOauthWechat;
    @BindView(R.id.login_oauth_weibo)
    ImageView loginOauthWeibo;
    @BindView(R.id.login_oauth_facebook)
    ImageView loginOauthFacebook;
    @BindView(R.id.login_facebook_wrapper)
    LinearLayout loginFacebookWrapper;
    @BindView(R.id.shortcut_login)
    LinearLayout shortcutLogin;
    @BindView(R.id.login_by_guest)
    TextView loginByGuest;
    @BindView(R.id.telrotro_agree_link)
    TextView telrotroAgreeLink;
    @BindView(R.id.telrotro_service_link)
    TextView telrotroServiceLink;

    @BindView(R.id.switch_password)
    CheckBox switchPassword;

    /**
     * Shown or hidden by the username field's focus listener; it gets an adapter only when
     * AppConfig holds at least one saved account.
     */
    @BindView(R.id.accounts_spinner)
    Spinner mAccountsSpinner;

    /**
     * Created only when saved accounts exist, so it stays null when the list is empty.
     */
    private ArrayAdapter<String> mAdapter;

    /**
     * These five markers are passed together to mLoginUtil.switchTag in onCreate.
     */
    @BindView(R.id.last_wechat)
    TextView lastWechat;
    @BindView(R.id.last_qq)
    TextView lastQq;
    @BindView(R.id.last_weibo)
    TextView lastWeibo;
    @BindView(R.id.last_face)
    TextView lastFace;
    @BindView(R.id.last_hw)
    TextView lastHw;
    /**
     * Made visible only in onCreate, when MEApplication.isHuawei() is true; otherwise it keeps the
     * visibility set in the layout.
     */
    @BindView(R.id.hw_wrapper)
    LinearLayout hwWrapper;
    /**
     * Built in onCreate with this activity and used by the guest and third-party handlers, the
     * password success path and onActivityResult, so none of these may run before onCreate.
     */
    LoginUtil mLoginUtil;

    /**************************************************
     * click event
     **************************************************/


    @OnClick(R.id.setting_return_view)
    void backPress() {
        // Routes the on-screen return button through the same intent-action rules as the system
        // back key.
        onBackPressed();
    }

    @OnClick(R.id.telrotro_agree_link)
    void toAgreeLink() {
        StartVipPlanUtil.startAgreementHtml(this);
    }

    @OnClick(R.id.telrotro_service_link)
    void toServiceLink() {
        StartVipPlanUtil.startServiceHtml(this);
    }

    @OnClick(R.id.login_by_guest)
    void loginByGuest() {
        // Returns without starting sign-in when the agreement box is unticked; showCheckToast has
        // already shown the prompt.
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.loginByGuest();
    }

    @OnClick(R.id.login_oauth_hw)
    void hwLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.huaweiLogin(this);
    }

    @OnClick(R.id.login_oauth_qq)
    void qqLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.qqLogin();
    }

    @OnClick(R.id.login_oauth_wechat)
    void wechatLogin() {
        if (showCheckToast()) {
            return;
        }
        // Marks the loading state as cancelable, so a back press during this sign-in hides the
        // loading animation and resets the flag instead of leaving the screen.
        setLoadingCancelable(true);
        mLoginUtil.wechatLogin();
    }

    @OnClick(R.id.login_oauth_weibo)
    void weiboLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.weiboLogin();
    }

    @OnClick(R.id.login_oauth_facebook)
    void facebookLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.facebookLogin();
    }

    @OnClick(R.id.switch_password)
    void switchPassword() {
    }

    @OnClick(R.id.fast_register)
    void fastRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // A screen opened with ACTION_LOGIN_CLICK passes the welcome-return action on to
        // RegisterActivity; any other or missing action sends ACTION_FROM_LOGIN instead.
        if (getIntent().getAction() != null && getIntent().getAction().equals(LoginActivity.ACTION_LOGIN_CLICK)) {
            intent.setAction(LoginActivity.ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER);
        } else {
            intent.setAction("ACTION_FROM_LOGIN");
        }
        startActivity(intent);
        // Finishing takes this screen off the back stack, so backing out of the register screen
        // does not land here.
        finish();
    }

    @OnClick(R.id.forget_password)
    void forgetPassword() {
        startActivity(new Intent(this, ForgetPwdByPhoneActivity.class));
    }

    @OnClick(R.id.login_button)
    void loginSubmit() {
        // The keyboard is hidden first, so it closes even when a later check returns early.
        hideKeyBoard(loginButton);
        if (showCheckToast()) {
            return;
        }
        // Records the password path through LoginUtil.setLast before validation, so it is recorded
        // even when an empty field stops the attempt.
        LoginUtil.setLast("login_action");
        // The username is checked before the password, so with both fields empty only the username
        // error appears.
        if (loginUserName.getText().toString().length() == 0) {
            loginUserName.setError("我的名字呢？");
            loginUserName.requestFocus();
            return;
        }
        if (loginPassword.getText().toString().length() == 0) {
            loginPassword.setError("我的密码呢？");
            loginPassword.requestFocus();
            return;
        }

        // The loading animation stays until doOnError hides it; hideLoadingAnim is called only in
        // the error path below.
        showLoadingAnim();
        // The password is sent as a char array; subscribeOn runs the request on an IO thread and
        // observeOn delivers the callbacks on the main thread.
        AccountApi.userLogin(
                loginUserName.getText().toString(),
                loginPassword.getText().toString().toCharArray())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(final Throwable e) {
                        super.doOnError(e);
                        if (e instanceof ResponseResultExceptionEx) {
                            int errorCode = ((ResponseResultExceptionEx) e).errorCode;
                            // Only two server codes mark a field: 40102 sets the username error
                            // and 40105 sets the password error. Any other code, or an error that
                            // is not a ResponseResultExceptionEx, just ends the loading animation.
                            switch (errorCode) {
                                case 40102:
                                    loginUserName.setError(e.getMessage());
                                    loginUserName.requestFocus();
                                    break;
                                case 40105:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginPassword.setError(e.getMessage());
                                            loginPassword.requestFocus();
                                        }
                                    });
                                    break;
                            }
                        }
                        // Runs for every error, so the loading state is cleared after any failed
                        // request.
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo item) {
                        super.doOnNext(item);
                        // Passes the returned id and token to LoginUtil, then saves the typed name
                        // and password to AppConfig, whose getAccounts list fills the spinner in
                        // onCreate.
                        mLoginUtil.updateUserInfo(item.getId(), item.getToken());
                        AppConfig.savaAccount(loginUserName.getText().toString(), loginPassword.getText().toString());
                    }
                });
    }

    /**
     * Returns true and shows agree_toast when the agreement checkbox is unticked, and callers
     * return early on true. This class never hides the toast view again.
     */
    boolean showCheckToast() {
        if (!((CheckBox) findViewById(R.id.checkbox)).isChecked()) {
            findViewById(R.id.agree_toast).setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
        setContentView(R.layout.user_login);
        // Bind right after setContentView; from here on every @BindView field and @OnClick handler
        // is live.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        mLoginUtil = new LoginUtil(this);

        // Checking the box shows the password as plain text and unchecking masks it again; the
        // @OnClick switchPassword handler does nothing for this.
        switchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){// 检查选中的状态
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{// 未选中
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD );
                }
            }
        });

        // The login_facebook_wrapper row is hidden when the app reports simplified Chinese and
        // shown otherwise.
        if (MEApplication.get().isChinaSimplified()) {
            loginFacebookWrapper.setVisibility(View.GONE);
        } else {
            loginFacebookWrapper.setVisibility(View.VISIBLE);
        }

        // 已退出登录时隐藏返回按钮
        if (getIntent() != null && getIntent().getAction() != null) {
            // With no intent action this block is skipped, and the return button keeps its layout
            // visibility.
            if (getIntent().getAction().equals(ACTION_ALREADY_LOGOUT)) {
                settingReturnView.setVisibility(View.GONE);
            } else {
                settingReturnView.setVisibility(View.VISIBLE);
            }
        }

        // With an empty saved-account list the spinner gets no adapter or selection listener.
        ArrayList<String> accounts = AppConfig.getAccounts();
        if (accounts.size() > 0){
            mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accounts);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mAccountsSpinner.setAdapter(mAdapter);
            mAccountsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Fills the password first, then the name. The name listener clears the
                    // password only when the name turns empty, so a non-empty selected name keeps
                    // the password looked up here.
                    String selected = adapterView.getItemAtPosition(i).toString();
                    String pwd = AppConfig.getAccountPwd(selected);
                    loginPassword.setText(pwd);
                    loginUserName.setText(selected);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        loginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the username also clears the password, so a saved password is not left
                // filled in under no name.
                if (TextUtils.isEmpty(s)){
                    loginPassword.setText("");
                }
            }
        });

        loginUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The saved-account spinner is visible only while the username field has focus.
                if (b){
                    mAccountsSpinner.setVisibility(View.VISIBLE);
                }else{
                    mAccountsSpinner.setVisibility(View.GONE);
                }
            }
        });

        // Gives LoginUtil the last-used marker views for each sign-in button.
        mLoginUtil.switchTag(lastQq, lastWechat, lastWeibo, lastFace, lastHw);

        if (MEApplication.get().isHuawei()) {
            hwWrapper.setVisibility(View.VISIBLE);
        }
        Log.e(TAG, "onCreate: ");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to LoginUtil's auth helper and to the accountHelper
        // callback manager. Both are null-checked, so a result is not forwarded when a helper is
        // absent.
        HuaweiAuth huaweiAuth = mLoginUtil.getHuaweiAuth();
        if (huaweiAuth != null) {
            huaweiAuth.onActivityResult(requestCode, resultCode, data, this);
        }
        if (mLoginUtil.accountHelper.getCallbackManager() != null) {
            mLoginUtil.accountHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A cancelable loading state comes first, so that back press only cancels loading.
        // Otherwise ACTION_LOGIN_CLICK and ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER go to the
        // welcome screen, ACTION_ALREADY_LOGOUT ignores back, and any other or missing action uses
        // the default back.
        if (getLoadingCancelable()) {
            hideLoadingAnim();
            setLoadingCancelable(false);
        } else if (getIntent().getAction() != null && getIntent().getAction().equals(LoginActivity.ACTION_LOGIN_CLICK)) {
            toWelcome();
        } else if (getIntent().getAction() != null && getIntent().getAction().equals(LoginActivity.ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER)) {
            toWelcome();
        } else if (getIntent().getAction() != null && getIntent().getAction().equals(LoginActivity.ACTION_ALREADY_LOGOUT)) {
            // 已退出登录时不允许返回
        } else {
            super.onBackPressed();
        }
    }

    private void toWelcome() {
        // Opens WelcomeActivity with ACTION_JUMP_BACK and then finishes this screen, so back does
        // not return here.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setAction("ACTION_JUMP_BACK");
        startActivity(intent);
        finish();
    }

    public void hideKeyBoard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it to show.
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start (Context context) {
        // Starts the screen with no action, so back uses the default behaviour and the return
        // button keeps its layout visibility.
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
