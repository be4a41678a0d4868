/*
 * Runs the account screen. onCreate shows what Personalization already stores, then loadUserInfo
 * fetches the profile and fillViews redraws from it. The phone binding, password and e-mail
 * actions each open an in-page panel, check its fields, call AccountApi on an io thread and handle
 * the answer on the main thread. A binding that returns an account goes through onAccountChanged,
 * which stores the new id and token, and third-party bindings run through accountHelper with a
 * shared listener. The code button counts down through mCountAnimator; signing out clears the
 * stored account, push aliases and database before opening the login screen.
 */
package com.gallabex.me.ui.auth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.study4audio.receiver.NoisyAudioStreamReceiver;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的账号: shows how the user signs in and what is bound to the account; binds a phone (a guest
 * also gives a name and a password there), changes the password, binds a guest to QQ, Weibo,
 * WeChat, Facebook or an e-mail address, resends the activation mail, and signs out so another
 * account can sign in. Opened with the NOT_HOME_ACTIVITY action, it closes once a binding is done.
 */
public class AccountManagementActivity extends ActionBarBaseActivity {

    /**
     * Intent action meaning the screen was opened from a feature that needs an account;
     * onAccountChanged then returns RESULT_OK and closes.
     */
    private static final String ACTION_NOT_HOME_ACTIVITY = "NOT_HOME_ACTIVITY";

    /**
     * Seconds to wait before a new code can be requested.
     */
    private static final int RE_VERIFY_CODE_TIME = 60;
    /**
     * getVerifyCode accepts a tap only while the button's label equals this text or the next one;
     * any other label, such as a running count, is ignored.
     */
    private static final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private static final String RE_GET_VERIFY_CODE_TEXT = "重新获取";

    /**
     * These fields are assigned by AccountManagementActivity_ViewBinding, so they stay non-private.
     */
    FrameLayout settingReturnView;
    TextView changeMyPassword;
    LinearLayout titleWrapper;
    TextView userNickname;
    TextView loginType;
    TextView userLoginEmail;
    TextView toBindPhone;
    RelativeLayout bindPhoneWrapper;
    TextView bindToQq;
    TextView bindToWeibo;
    TextView bindToWechat;
    TextView bindToEmail;
    LinearLayout snsBindWrapper;
    LinearLayout bindPanelWrapper;
    View bindToFacebookSplit;
    TextView bindToFactbook;
    RelativeLayout bindToFacebookWrapper;
    Button exitCurrentAccount;
    EditText newLoginPhone;
    EditText verifyCode;
    TextView getVerifyCode;
    EditText loginUserPassowrd;
    TextView editActionNo;
    TextView editActionYes;
    RelativeLayout verifyDialog;
    EditText newLoginName;
    LinearLayout newLoginNameWrapper;
    Button reactiveEmail;
    TextView userBindPhone;
    EditText newLoginEmail;
    EditText newLoginEmailName;
    EditText loginUserEmailPassword;
    TextView emailActionNo;
    TextView emailActionYes;
    RelativeLayout emailDialog;
    EditText oldLoginPwd;
    EditText newLoginPwd;
    EditText newLoginPwdConfirm;
    TextView pwdActionNo;
    TextView pwdActionYes;
    TextView pwdChangeState;
    LinearLayout changePwdDialog;
    CheckBox switchPassword;
    LinearLayout loginUserPasswordWrapper;

    /**
     * Runs the QQ, Weibo, WeChat and Facebook sign-ins; its callback manager also receives
     * activity results in onActivityResult.
     */
    private final AccountHelper accountHelper = new AccountHelper();
    /**
     * Null until the first profile load succeeds; until then fillViews falls back to the stored
     * auth info.
     */
    private UserInfo mUserInfo;
    /**
     * Set only once a code was sent; onDestroy cancels it when present.
     */
    private ValueAnimator mCountAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Signing out logs out of Facebook too; the SDK is set up here as the settings screen does,
        // since this screen is also opened without passing through settings.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_management);
        // Fills the view fields; nothing below may touch a view before this.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            // The system action bar is hidden and the layout's own title row is used.
            getSupportActionBar().hide();
        }
        // Facebook binding is offered only when the app is not set to Simplified Chinese.
        boolean facebook = !MEApplication.get().isChinaSimplified();
        bindToFacebookWrapper.setVisibility(facebook ? View.VISIBLE : View.GONE);
        bindToFacebookSplit.setVisibility(facebook ? View.VISIBLE : View.GONE);
        // Draws from the stored auth info at once, so the page is filled before the network
        // answers.
        fillViews();
        loadUserInfo();
    }

    /**
     * Fetches the profile of the signed-in user, stores it and shows it.
     */
    private void loadUserInfo() {
        // The spinner is hidden on completion or on error, either of which ends the call.
        showLoadingAnim();
        // Fetched off the main thread; the callbacks run on the main thread so they may touch
        // views.
        UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                        Personalization.get().setUserInfo(userInfo);
                    }

                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                        // Redraws only after the whole call completes, using the profile just kept
                        // in mUserInfo.
                        fillViews();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // On failure the page keeps what the stored auth info showed.
                        hideLoadingAnim();
                    }
                });
    }

    /**
     * Read fresh from Personalization on each call, so it reflects a binding that just replaced
     * the account.
     */
    private boolean isGuest() {
        return Personalization.get().getAuthInfo().isGuest();
    }

    /**
     * Shows the account from the stored auth info and, once loaded, the profile.
     */
    private void fillViews() {
        UserAuthInfo auth = Personalization.get().getAuthInfo();
        boolean guest = auth.isGuest();
        // Each value prefers the loaded profile and falls back to the stored auth info, so the
        // page works both before a load and without a successful one.
        userNickname.setText(mUserInfo != null ? mUserInfo.getName() : auth.getName());
        // Guests always show 游客; before the profile loads, the type passed is 0.
        loginType.setText(guest ? "游客" : loginTypeName(mUserInfo != null ? mUserInfo.last_auth_type : 0));

        String phone = mUserInfo != null ? mUserInfo.getPhone() : auth.phonenum;
        boolean hasPhone = !TextUtils.isEmpty(phone);
        userBindPhone.setText(hasPhone ? phone : "未绑定");
        // With a phone the button offers to change it; otherwise it offers to bind one.
        toBindPhone.setText(hasPhone ? "更换" : "去绑定");

        String email = mUserInfo != null ? mUserInfo.email : auth.getEmail();
        boolean hasEmail = !TextUtils.isEmpty(email);
        userLoginEmail.setText(hasEmail ? email : "未绑定");
        // False until the profile is loaded, so the resend button stays hidden before that.
        boolean emailLogin = mUserInfo != null && mUserInfo.last_auth_type == AccountApi.SNS_TYPE_EMAIL;
        // The && keeps mUserInfo non-null whenever email_activation is read.
        reactiveEmail.setVisibility(emailLogin && !mUserInfo.email_activation ? View.VISIBLE : View.GONE);

        // A guest has no password yet; binding gives the account one.
        changeMyPassword.setVisibility(guest ? View.GONE : View.VISIBLE);
        bindPanelWrapper.setVisibility(guest ? View.VISIBLE : View.GONE);
        snsBindWrapper.setVisibility(guest ? View.VISIBLE : View.GONE);
    }

    /**
     * The sign-in way named by an AccountApi.SNS_TYPE_* value.
     */
    private static String loginTypeName(int type) {
        // Any value not listed falls to the generic 账号.
        switch (type) {
            case AccountApi.SNS_TYPE_EMAIL:
                return "邮箱";
            case AccountApi.SNS_TYPE_WEIBO:
                return "微博";
            case AccountApi.SNS_TYPE_QQ:
                return "QQ";
            case AccountApi.SNS_TYPE_WECHAT:
                return "微信";
            case AccountApi.SNS_TYPE_FACEBOOK:
                return "Facebook";
            case AccountApi.SNS_TYPE_PHONE:
                return "手机号";
            case AccountApi.SNS_TYPE_HW:
                return "华为账号";
            default:
                return "账号";
        }
    }

    /**
     * A binding changed the account: its id and token replace the stored ones, then the profile is
     * read again. Opened from a feature that needs an account, the screen closes.
     */
    private void onAccountChanged(int id, String token) {
        // The stored id and token are replaced only when both came back usable, meaning a positive
        // id and a non-empty token; otherwise the old ones stay.
        if (id > 0 && !TextUtils.isEmpty(token)) {
            Personalization.get().getAuthInfo().setId(id);
            Personalization.get().getAuthInfo().setToken(token);
            Personalization.get().updateAuthInfo();
        }
        ToastUtils.show("绑定成功", Toast.LENGTH_SHORT);
        // Opened with the NOT_HOME_ACTIVITY action, the screen does not wait for the profile: it
        // refreshes it in the background, returns RESULT_OK and closes.
        if (ACTION_NOT_HOME_ACTIVITY.equals(getIntent().getAction())) {
            UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<UserInfo>() {
                        @Override
                        public void doOnNext(UserInfo userInfo) {
                            // May run after the screen has finished; it only updates the stored
                            // profile, not views.
                            Personalization.get().setUserInfo(userInfo);
                        }
                    });
            setResult(RESULT_OK);
            finish();
        } else {
            // Otherwise the page reloads to show the new binding.
            loadUserInfo();
        }
    }

    /**************************************************
     * click event
     **************************************************/

    void backPress() {
        // Goes through onBackPressed so an open panel closes before the screen does.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An open panel closes first.
        if (verifyDialog.getVisibility() == View.VISIBLE) {
            calcelDialog();
        } else if (emailDialog.getVisibility() == View.VISIBLE) {
            cancelEmail();
        } else if (changePwdDialog.getVisibility() == View.VISIBLE) {
            cancelChangeMyPassword();
        } else {
            // The screen itself closes only when every panel is hidden.
            super.onBackPressed();
        }
    }

    // ---- phone ----

    void bindToPhone() {
        // A guest names the account and sets its password while binding; others may set one.
        newLoginNameWrapper.setVisibility(isGuest() ? View.VISIBLE : View.GONE);
        loginUserPasswordWrapper.setVisibility(View.VISIBLE);
        // The password row shows for everyone; its hint tells a guest it is required and tells
        // others it is optional.
        loginUserPassowrd.setHint(isGuest() ? "设置密码" : "设置密码（选填）");
        verifyDialog.setVisibility(View.VISIBLE);
        newLoginPhone.requestFocus();
    }

    /**
     * Also clears field errors left from an earlier attempt.
     */
    void calcelDialog() {
        verifyDialog.setVisibility(View.GONE);
        newLoginPhone.setError(null);
        verifyCode.setError(null);
    }

    void switchPassword() {
        if (switchPassword.isChecked()) {
            // Checked shows the password as plain text; unchecked masks it.
            loginUserPassowrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            loginUserPassowrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Keeps the cursor at the end after the input type changes.
        loginUserPassowrd.setSelection(loginUserPassowrd.getText().length());
    }

    void getVerifyCode() {
        String phone = newLoginPhone.getText().toString().trim();
        // The phone must be non-empty before a code is requested; nothing else about its form is
        // checked here.
        if (TextUtils.isEmpty(phone)) {
            newLoginPhone.setError("手机号未填写");
            newLoginPhone.requestFocus();
            return;
        }
        // During the countdown the label reads "N秒后重发" and taps do nothing.
        String label = getVerifyCode.getText().toString();
        // With the label 45秒后重发, for example, this returns at once, so no second request starts
        // during the count.
        if (!GET_VERIFY_CODE_TEXT.equals(label) && !RE_GET_VERIFY_CODE_TEXT.equals(label)) {
            return;
        }
        showLoadingAnim();
        AccountApi.getBindVerifyCode(phone, isGuest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnNext(AccountApi.Status status) {
                        // The countdown starts only on an OK status; otherwise the button stays
                        // usable.
                        if (status.isOK()) {
                            startCountDown();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        // An account-exists error is shown on the phone field; the base handler
                        // still runs afterwards.
                        if (e instanceof ResponseResultExceptionEx
                                && ((ResponseResultExceptionEx) e).errorCode == AccountApi.ERR_CODE_ACCOUNT_EXIST) {
                            newLoginPhone.setError(e.getMessage());
                            newLoginPhone.requestFocus();
                        }
                        super.doOnError(e);
                    }
                });
    }

    /**
     * Counts 60 seconds down on the code button, which stays disabled meanwhile.
     */
    private void startCountDown() {
        mCountAnimator = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        mCountAnimator.setInterpolator(new LinearInterpolator());
        // 60 × 1000 = 60000 ms with a linear interpolator, so the value falls by about one per
        // second; 15 s in, the label reads 45秒后重发.
        mCountAnimator.setDuration(RE_VERIFY_CODE_TIME * 1000);
        mCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Runs every frame, but the number shown changes only once a second.
                getVerifyCode.setText(animator.getAnimatedValue() + "秒后重发");
            }
        });
        mCountAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabled for the whole count, in addition to the label check in getVerifyCode.
                getVerifyCode.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the animator is cancelled, since cancel ends the animation; the
                // label then accepts taps again.
                getVerifyCode.setText(RE_GET_VERIFY_CODE_TEXT);
                getVerifyCode.setEnabled(true);
            }
        });
        mCountAnimator.start();
    }

    /**
     * Binds the phone with its code. A guest must give a name and a password; the account's kind
     * picks the endpoint.
     */
    void okClick() {
        String phone = newLoginPhone.getText().toString().trim();
        String code = verifyCode.getText().toString().trim();
        String name = newLoginName.getText().toString().trim();
        // Not trimmed, so spaces in a password are kept.
        String password = loginUserPassowrd.getText().toString();
        // Checks run phone, code, then the guest-only name and password; the first failure marks
        // its field and stops.
        if (TextUtils.isEmpty(phone)) {
            newLoginPhone.setError("手机号未填写");
            newLoginPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            verifyCode.setError("验证码未填写");
            verifyCode.requestFocus();
            return;
        }
        int type;
        if (isGuest()) {
            if (TextUtils.isEmpty(name)) {
                newLoginName.setError("昵称未填写");
                newLoginName.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                loginUserPassowrd.setError("密码未填写");
                loginUserPassowrd.requestFocus();
                return;
            }
            // Guests bind through the guest endpoint. An e-mail account uses the e-mail one once
            // the profile shows e-mail sign-in; any other account, or one whose profile has not
            // loaded, uses the SNS one.
            type = AccountApi.USER_SET_MOBILE_TYPE_GUEST;
        } else if (mUserInfo != null && mUserInfo.last_auth_type == AccountApi.SNS_TYPE_EMAIL) {
            type = AccountApi.USER_SET_MOBILE_TYPE_EMAIL;
        } else {
            type = AccountApi.USER_SET_MOBILE_TYPE_SNS;
        }
        showLoadingAnim();
        // The name and password are sent for every type, empty when not required.
        AccountApi.userSetMobile(phone, code, name, password.toCharArray(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        // The spinner and panel go away before the account update, which may close
                        // the screen.
                        hideLoadingAnim();
                        calcelDialog();
                        onAccountChanged(authInfo.getId(), authInfo.getToken());
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        // An account-exists error marks the phone field and any other server error
                        // marks the code field; other errors reach only the base handler.
                        if (e instanceof ResponseResultExceptionEx
                                && ((ResponseResultExceptionEx) e).errorCode == AccountApi.ERR_CODE_ACCOUNT_EXIST) {
                            newLoginPhone.setError(e.getMessage());
                            newLoginPhone.requestFocus();
                        } else if (e instanceof ResponseResultExceptionEx) {
                            verifyCode.setError(e.getMessage());
                            verifyCode.requestFocus();
                        }
                        super.doOnError(e);
                    }
                });
    }

    // ---- password ----

    void changeMyPassword() {
        // Each opening starts with empty fields and no message.
        oldLoginPwd.setText("");
        newLoginPwd.setText("");
        newLoginPwdConfirm.setText("");
        pwdChangeState.setText("");
        changePwdDialog.setVisibility(View.VISIBLE);
        oldLoginPwd.requestFocus();
    }

    void cancelChangeMyPassword() {
        changePwdDialog.setVisibility(View.GONE);
    }

    void submitChangePass() {
        String oldPwd = oldLoginPwd.getText().toString();
        String newPwd = newLoginPwd.getText().toString();
        // Problems go into the panel's state line instead of field errors; the new password must
        // be non-empty and typed the same twice.
        if (TextUtils.isEmpty(oldPwd)) {
            pwdChangeState.setText("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            pwdChangeState.setText("请输入新密码");
            return;
        }
        if (!newPwd.equals(newLoginPwdConfirm.getText().toString())) {
            pwdChangeState.setText("两次输入的新密码不一致");
            return;
        }
        pwdChangeState.setText("");
        showLoadingAnim();
        AccountApi.userSetPwd(oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        hideLoadingAnim();
                        // A new token replaces the old one; the old one may no longer work.
                        if (authInfo != null && !TextUtils.isEmpty(authInfo.getToken())) {
                            Personalization.get().getAuthInfo().setToken(authInfo.getToken());
                            Personalization.get().updateAuthInfo();
                        }
                        // Closes only on success; a failure leaves the panel open with the
                        // message.
                        cancelChangeMyPassword();
                        ToastUtils.show("密码已修改", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        // The error goes to the state line; the base handler is not called here.
                        pwdChangeState.setText(e.getMessage());
                    }
                });
    }

    // ---- e-mail ----

    void bindToEmail() {
        emailDialog.setVisibility(View.VISIBLE);
        newLoginEmail.requestFocus();
    }

    void cancelEmail() {
        emailDialog.setVisibility(View.GONE);
    }

    void submitBindEmiail() {
        String email = newLoginEmail.getText().toString().trim();
        // Address and name are trimmed; the password is taken as typed.
        String name = newLoginEmailName.getText().toString().trim();
        String password = loginUserEmailPassword.getText().toString();
        // An empty address also fails this pattern, so no separate empty check is needed.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            newLoginEmail.setError("邮箱格式错误");
            newLoginEmail.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            newLoginEmailName.setError("昵称未填写");
            newLoginEmailName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            loginUserEmailPassword.setError("密码未填写");
            loginUserEmailPassword.requestFocus();
            return;
        }
        showLoadingAnim();
        AccountApi.guestAccountSetEmail(email, name, password.toCharArray())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        hideLoadingAnim();
                        cancelEmail();
                        onAccountChanged(authInfo.getId(), authInfo.getToken());
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        if (e instanceof ResponseResultExceptionEx) {
                            // A server error is shown on the address field, whichever input it
                            // concerns.
                            newLoginEmail.setError(e.getMessage());
                            newLoginEmail.requestFocus();
                        }
                        super.doOnError(e);
                    }
                });
    }

    void reactiveEmail() {
        // Disabled at once so repeated taps send one request; it is enabled again only if the
        // request fails.
        reactiveEmail.setEnabled(false);
        AccountApi.resendActiveEmail(Personalization.get().getAuthInfo().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnNext(AccountApi.Status status) {
                        // On success the button stays disabled and reads 已发送.
                        reactiveEmail.setText("已发送");
                        // Records when the mail was sent under CURRENT_SYSTEM_MILLINTIME; commit
                        // writes it before returning.
                        Database.getSharedPreferences().edit().putLong("CURRENT_SYSTEM_MILLINTIME", System.currentTimeMillis()).commit();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        reactiveEmail.setEnabled(true);
                        super.doOnError(e);
                    }
                });
    }

    // ---- third-party accounts ----

    /**
     * Reports the outcome of a third-party binding: the new account, or nothing but the spinner
     * going away when the sign-in is cancelled or fails.
     */
    private AuthStatusListener bindListener() {
        return new AuthStatusListener() {
            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
                ToastUtils.show("授权已取消", Toast.LENGTH_SHORT);
            }

            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                // The sign-in starts over, so the spinner shows again.
                showLoadingAnim();
            }

            @Override
            public void onAuthError(int code) {
                // The error code is not shown; the user sees only the spinner disappear.
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int id, String token) {
                // The same path as phone and e-mail binding, so the stored id and token are
                // updated the same way.
                onAccountChanged(id, token);
            }
        };
    }

    void bindToQQ() {
        // The spinner goes up before the helper starts; the listener takes it down.
        showLoadingAnim();
        accountHelper.qqBindLoad(bindListener(), this);
    }

    void bindToWeibo() {
        showLoadingAnim();
        accountHelper.weiboBindLoad(bindListener(), this);
    }

    void bindToWechat() {
        showLoadingAnim();
        accountHelper.wechatHandler(bindListener(), this);
    }

    void bindToFactbook() {
        showLoadingAnim();
        accountHelper.facebookBindLoad(bindListener(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper's callback manager gets each activity result when it exists, so a sign-in
        // that returns through onActivityResult can finish.
        if (accountHelper.getCallbackManager() != null) {
            accountHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- sign out ----

    void exitCurrentAccount() {
        // Guests get an extra warning in the message; others see only the title. Only the positive
        // button signs out.
        new AlertDialog.Builder(this)
                .setTitle(R.string.logout_alert_msg)
                .setMessage(isGuest() ? "游客账号退出后将无法找回，建议先绑定手机号" : null)
                .setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        logout();
                    }
                })
                .setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Forgets the account on this device and opens the login screen as the only screen, from
     * which another account signs in.
     */
    private void logout() {
        // Notifies the audio receiver first, before anything about the account is cleared.
        NoisyAudioStreamReceiver.sendNoisyAudioStreamReceive();
        // Signs out of Facebook too, which relies on the SDK set up in onCreate.
        LoginManager.getInstance().logOut();
        UserAuthInfo authInfo = Personalization.get().getAuthInfo();
        // Needs the user id, so it runs before setAuthInfo(null) clears it.
        MiPushClient.unsetAlias(MEApplication.get(), authInfo.getId() + "", null);
        Personalization.get().setAuthInfo(null);
        Personalization.get().setUserInfo(null);
        Database.resetDb();
        // Removes any alias still registered, so no alias of an earlier account stays set on the
        // device.
        List<String> alias = MiPushClient.getAllAlias(MEApplication.get());
        if (alias != null) {
            for (String str : alias) {
                MiPushClient.unsetAlias(MEApplication.get(), str, null);
            }
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // The action tells LoginActivity the user has just signed out.
        intent.setAction(LoginActivity.ACTION_ALREADY_LOGOUT);
        // NEW_TASK with CLEAR_TASK drops every screen of the task, so back cannot return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Present only if a code was sent; cancelling stops updates to views of a destroyed
        // screen.
        if (mCountAnimator != null) {
            mCountAnimator.cancel();
        }
        super.onDestroy();
    }
}
