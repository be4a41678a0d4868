/*
 * Drives a two-step phone sign-up on a ViewSwitcher: the first page requests an SMS code and
 * checks it with the server, and the second collects a user name and password and registers the
 * account. The verified code and phone number are kept in fields between the two steps and are
 * passed to the registration call. A successful registration stores the returned id and token,
 * fetches the profile, and shows a welcome dialog whose buttons close the screen. After a code is
 * sent, a 60-second countdown animator locks the resend label. Third-party sign-ins are delegated
 * to LoginUtil, and each one is gated on the agreement checkbox.
 */
package com.gallabex.me.ui.auth;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.huawei.HuaweiAuth;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The intent action this screen was started with is read in onBackPressed to choose where back
 * leads, and it is copied onto the intent when the user switches to email registration.
 */
public class RegisterActivity extends ActionBarBaseActivity {
    private static final String TAG = "RegisterActivity";
    public static final String ACTION_FROM_LOGIN = "ACTION_FROM_LOGIN";
    public static final String ACTION_FROM_WELCOME="ACTION_FROM_WELCOME";


    @Bind(R.id.register_next)
    Button registerNext;

    @Bind(R.id.get_confirm_code)
    TextView getConfirmCode;

    @Bind(R.id.register_phone)
    EditText registerPhone;

    @Bind(R.id.register_code)
    EditText registerCode;

    @Bind(R.id.register_submit)
    Button registerSubmit;

    @Bind(R.id.setting_return_view)
    FrameLayout settingReturnView;

    @Bind(R.id.last_login_wechat)
    TextView lastWechat;

    @Bind(R.id.last_login_qq)
    TextView lastQq;

    @Bind(R.id.last_login_face)
    TextView lastFace;

    @Bind(R.id.last_login_weibo)
    TextView lastWeibo;

    @Bind(R.id.huawei_wrapper)
    LinearLayout hwWrapper;

    @Bind(R.id.title_wrapper)
    LinearLayout titleWrapper;

    @Bind(R.id.last_login_huawei)
    TextView lastHw;

    /**
     * Holds the code page and the account page; showNext moves to the account page only after the
     * code is accepted (or at once in DEBUG builds).
     */
    @Bind(R.id.register_view_switcher)
    ViewSwitcher registerViewSwitcher;

    @Bind(R.id.login_user_name)
    EditText loginUserName;

    @Bind(R.id.login_password)
    EditText loginPassword;

    @Bind(R.id.login_password_repeat)
    EditText loginPasswordRepeat;

    @Bind(R.id.telrotro_service_link)
    TextView telrotroServiceLink;

    @Bind(R.id.telrotro_agree_link)
    TextView telrotroAgreeLink;

    @Bind(R.id.register_by_email)
    TextView registerByEmail;

    @OnClick(R.id.service_link)
    void toAgreeLink() {
        StartVipPlanUtil.startAgreementHtml(this);
    }

    @OnClick(R.id.telrotro_service_link)
    void toServiceLink() {
        StartVipPlanUtil.startServiceHtml(this);
    }

    @OnClick(R.id.setting_return_view)
    void backPress() {
        onBackPressed();
    }

    @OnClick(R.id.cancel_login)
    void toCancelLogin() {
        toLogin();
    }

    /**
     * Copies the incoming action, if any, so the email screen gets the same origin tag, then
     * finishes this screen so back does not return here.
     */
    @OnClick(R.id.register_by_email)
    void registerByEmail() {
        Intent intent = new Intent(this, RegisterByEmailActivity.class);
        if (getIntent().getAction() != null) {
            intent.setAction(getIntent().getAction());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns true, meaning the caller should stop, when the agreement checkbox is unchecked, and
     * makes the agree_toast view visible. Nothing in this class hides that view again.
     */
    boolean showCheckToast() {
        if (!((CheckBox) findViewById(R.id.checkbox)).isChecked()) {
            findViewById(R.id.agree_toast).setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Uses registerCode's window token, which belongs to the window shared by every field on this
     * screen, so the keyboard closes whichever field has focus.
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder iBinder = registerCode.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * Sends the code request only when the label shows one of the two idle texts. While the
     * countdown runs, the label reads "N秒后重发", so taps then are ignored even apart from the label
     * being disabled.
     */
    @OnClick(R.id.get_confirm_code)
    void getVerifyCode() {
        if (isMobileNO(registerPhone.getText().toString())) {
            registerPhone.clearFocus();
            //发送获取验证码请求
            String text = getConfirmCode.getText().toString();
            if (text.equals(GET_VERIFY_CODE_TEXT)
                    || text.equals(RE_GET_VERIFY_CODE_TEXT)) {
                showLoadingAnim();
                AccountApi.getRegisterVerifyCode(registerPhone.getText().toString())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(final Throwable e) {
                                if (e instanceof ResponseResultExceptionEx) {
                                    switch (((ResponseResultExceptionEx) e).errorCode) {
                                        // Only error 40109 is mapped to a field: the server's
                                        // message is shown on the phone field. Other codes go only
                                        // to the base handler.
                                        case 40109:
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    registerPhone.setError(e.getMessage());
                                                    registerPhone.requestFocus();
                                                }
                                            });
                                            break;
                                    }
                                }
                                hideLoadingAnim();
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(AccountApi.Status item) {
                                super.doOnNext(item);
                                // The countdown starts only when the status is OK. On any other
                                // status the label keeps its idle text, so the user can tap again
                                // straight away.
                                if (item.isOK()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startCountThread();
                                        }
                                    });
                                }
                            }
                        });
            }
        } else {
            registerPhone.setError("手机号格式错误");
            registerPhone.requestFocus();
        }
    }

    /**
     * The countdown length in seconds. It also sets the animator duration, so changing it changes
     * both the first label and the total lock time.
     */
    private final int RE_VERIFY_CODE_TIME = 60;  //重新获取验证码时间
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";


    private ValueAnimator mValueAnimator;

    /**
     * Counts from 60 down to 0 over 61 000 ms with a linear interpolator. ValueAnimator truncates
     * the interpolated int, so 60 appears only at the first frame. At 30.5 s the fraction is 0.5
     * and the label reads (int)(60 − 30) = 30. Each of 59 to 1 shows for about 1.017 s, and 0 is
     * reached only at the very end, just before onAnimationEnd replaces it.
     */
    private void startCountThread() {
        mValueAnimator = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(RE_VERIFY_CODE_TIME * 1000 + 1000);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getConfirmCode.setText(String.valueOf(animation.getAnimatedValue()) + "秒后重发");
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disables and greys the label, and writes the 60-second text at once so it is
                // visible before the first update frame.
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the re-get text, the normal colour state list and clickability.
                // ValueAnimator.cancel also calls onAnimationEnd after onAnimationCancel, so a
                // cancelled countdown is re-enabled here too.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList csl = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (csl != null) {
                    getConfirmCode.setTextColor(csl);
                }
                getConfirmCode.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mValueAnimator.start();
    }

    /**
     * The agreement check runs before any code checking. The keyboard is hidden when it fails so
     * the agreement notice is not covered.
     */
    @OnClick(R.id.register_next)
    void registerNext() {
        if (showCheckToast()) {
            hideSoftInput();
            return;
        }
        verifyCode();
    }

    /**
     * The code sent with registerByMobile. It stays null until verifyCode succeeds, and it holds
     * the server-returned code, not the typed one.
     */
    String final_code;

    /**
     * Set together with final_code, from the phone text as it was when the code was checked.
     */
    String phoneNum;

    private void setFinalRegisterInfo(String code, String phone) {
        final_code = code;
        phoneNum = phone;
    }

    /**
     * An empty code only marks the field. In AppConfig.DEBUG builds the server check is skipped:
     * "200" is stored as the code and the page advances at once. Otherwise the server answers, and
     * only a yes result stores item.getCode() and the phone and moves to the account page.
     */
    private void verifyCode() {
        if (TextUtils.isEmpty(registerCode.getText().toString())) {
            registerCode.setError("验证码未填写");
            registerCode.requestFocus();
        } else {
            showLoadingAnim();
            // Captured once so the phone stored after verification is the one the code was checked
            // against, even if the field changes while the request is in flight.
            final String phone = registerPhone.getText().toString();
            if (AppConfig.DEBUG) {
                setFinalRegisterInfo("200", phone);
                hideLoadingAnim();
                registerViewSwitcher.showNext();
            } else {
                AccountApi.checkRegisterVerifyCode(phone, registerCode.getText().toString())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnNext(final AccountApi.Status item) {
                                super.doOnNext(item);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread because it touches the
                                        // ViewSwitcher and the EditText error state.
                                        if (item.isYes()) {
                                            setFinalRegisterInfo(item.getCode(), phone);
                                            registerViewSwitcher.showNext();
                                        } else {
                                            registerCode.setError("验证码错误");
                                            registerCode.requestFocus();
                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty name, empty password, then exact
     * equality of the two password fields. For example, "abc" and "abc " do not match.
     */
    @OnClick(R.id.register_submit)
    void registerSubmit() {
        if (TextUtils.isEmpty(loginUserName.getText().toString())) {
            loginUserName.setError("起个名字吧");
            return;
        }

        if (TextUtils.isEmpty(loginPassword.getText().toString())) {
            loginPassword.setError("输入个密码吧");
            return;
        }

        if (!loginPassword.getText().toString().equals(loginPasswordRepeat.getText().toString())) {
            loginPasswordRepeat.setError("两次输入不一致");
            return;
        }

        showLoadingAnim();
        // Relies on phoneNum and final_code from the verification step. The password is passed as
        // a char array built from the field text.
        AccountApi.registerByMobile(phoneNum, loginUserName.getText().toString(),
                loginPassword.getText().toString().toCharArray(), final_code)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(final Throwable e) {
                        super.doOnError(e);
                        if (e instanceof ResponseResultExceptionEx) {
                            switch (((ResponseResultExceptionEx) e).errorCode) {
                                // Both 40103 and 40104 put the server's message on the user name
                                // field and focus it. Other codes only reach the base handler.
                                case 40103:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginUserName.setError(e.getMessage());
                                            loginUserName.requestFocus();
                                        }
                                    });
                                    break;
                                case 40104:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginUserName.setError(e.getMessage());
                                            loginUserName.requestFocus();
                                        }
                                    });
                                    break;
                            }
                        }
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo item) {
                        super.doOnNext(item);
                        // Only the id and token from the response are used. They drive
                        // updateUserInfo, which persists them and loads the profile.
                        updateUserInfo(item.getId(), item.getToken());
                    }
                });
    }

    /**
     * Writes the id and token into Personalization and persists them with updateAuthInfo before
     * the profile request. Because of that, the account stays signed in even if the profile fetch
     * fails. In that case onError only hides the loading view and the screen stays open.
     */
    private void updateUserInfo(int userId, String token) {
        showLoadingAnim();
        Personalization.get().getAuthInfo().setId(userId);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        UserApi
                .getUserInfo(userId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                        // Shown only from onCompleted, after onNext has stored the profile. Both
                        // dialog buttons just finish this screen.
                        VerifyDialog.getInstance(RegisterActivity.this, true)
                                .setTileAndDes("注册成功", "欢迎来到" + getString(R.string.app_name))
                                .setOkAndNoName("进入", "好的")
                                .setListener(new VerifyDialog.DoAction() {
                                    @Override
                                    public void doOk() {
                                        finish();
                                    }

                                    @Override
                                    public void doNo() {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
    }

    /**
     * Created in onCreate. Every third-party sign-in handler and onActivityResult go through this
     * instance.
     */
    private LoginUtil mLoginUtil;

    /**
     * Like the other provider buttons, this does nothing but show the agreement notice until the
     * box is checked. The result of the Huawei flow comes back through onActivityResult.
     */
    @OnClick(R.id.huawei_wrapper)
    void hwLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.huaweiLogin(this);
    }


    @OnClick(R.id.qq)
    void qqLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.qqLogin();
    }

    @OnClick(R.id.wechat)
    void wechatLogin() {
        if (showCheckToast()) {
            return;
        }
        // Only the WeChat path makes the loading view cancelable before handing off to LoginUtil.
        setLoadingCancelable(true);
        mLoginUtil.wechatLogin();
    }

    @OnClick(R.id.weibo)
    void weiboLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.weiboLogin();
    }

    @OnClick(R.id.facebook_wrapper)
    void facebookLogin() {
        if (showCheckToast()) {
            return;
        }
        mLoginUtil.facebookLogin();
    }

    /**
     * The window feature must be requested before setContentView, and the binding must follow
     * setContentView so the bound views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
        setContentView(R.layout.user_phone_register);
        ButterKnife.bind(this);

        // The new page slides in from the left and the old one slides out to the right whenever
        // showNext is called.
        registerViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        registerViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mLoginUtil = new LoginUtil(this);
        // Passes the five last-login labels to LoginUtil. The Huawei entry, hidden by default, is
        // shown only when the app reports a Huawei device.
        mLoginUtil.switchTag(lastQq, lastWechat, lastWeibo, lastFace, lastHw);
        if (MEApplication.get().isHuawei()) {
            hwWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops countdown updates to views of a destroyed activity. The cancel also runs the
        // cancel and end listeners.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Forwards every result to the Huawei auth helper, when one exists, and to the account
     * helper's callback manager, when one exists. Each of them decides whether the request code is
     * its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuaweiAuth mHuaweiAuth = mLoginUtil.getHuaweiAuth();
        if (mHuaweiAuth != null) {
            mHuaweiAuth.onActivityResult(requestCode, resultCode, data, this);
        }
        if (mLoginUtil.accountHelper.getCallbackManager() != null) {
            mLoginUtil.accountHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 检查手机号是否已填写
     */
    public static boolean isMobileNO(String mobiles) {
        // Any non-empty text returns true, so the format error in getVerifyCode's else branch is
        // reached only for empty input, where it appears together with this toast.
        if (TextUtils.isEmpty(mobiles)) {
            ToastUtils.show("请输入手机号", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Each branch checks for null before equals because the screen may be started with no
        // action. An unknown action falls back to the default back behaviour.
        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_FROM_LOGIN)) {
            toLogin();
        } else if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_FROM_WELCOME)) {
            toWelcome();
        } else if (getIntent().getAction() != null && getIntent().getAction().equals("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER")) {
            toLoginWelcome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used both by back from a login-started screen and by the cancel button. It tags
     * LoginActivity with ACTION_FROM_LOGIN and finishes this screen.
     */
    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction(ACTION_FROM_LOGIN);
        startActivity(intent);
        finish();
    }

    /**
     * Sends back the same action this screen received, so the login screen can tell it came from
     * registration.
     */
    private void toLoginWelcome() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER");
        startActivity(intent);
        finish();
    }

    /**
     * Returns to WelcomeActivity with the ACTION_JUMP_BACK action and finishes this screen.
     */
    private void toWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setAction("ACTION_JUMP_BACK");
        startActivity(intent);
        finish();
    }
}
