/*
 * Binds a phone number to the account in two steps, driven by the click handlers that the view
 * binding installs. Tapping the code button requests a "bind" verification code. On an OK reply it
 * runs a 60-step countdown that locks the button, and the button label itself tells getVerifyCode
 * whether a new request is allowed. Submitting the code stores it with the phone number and calls
 * bindMobile. An accepted reply saves the id and token in Personalization, loads the user profile,
 * stores it with the bound number and opens HomeActivity. Back, from the system or from the return
 * view, goes to LoginActivity.
 */
package com.gallabex.me.ui.auth;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.util.SubscriberBase;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends ActionBarBaseActivity {
    private final static String TAG = "BindPhoneActivity";

    /**
     * Countdown length in seconds, and also the animator's start value.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    /**
     * Idle labels of the code button. getVerifyCode sends a request only when the label equals one
     * of them, so taps during the countdown are ignored.
     */
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";

    /**
     * Code and number captured by setFinalRegisterInfo and read by bindPhone. phoneNum is also
     * written into the loaded profile.
     */
    String final_code;

    String phoneNum;

    private ValueAnimator mValueAnimator;

    EditText registerPhone;
    EditText registerCode;
    TextView getConfirmCode;
    Button registerNext;

    void toAgreeLink() {
        StartVipPlanUtil.startAgreementHtml(this);
    }

    void toServiceLink() {
        StartVipPlanUtil.startServiceHtml(this);
    }


    void backPress() {
        onBackPressed();
    }

    void getVerifyCode() {
        if (isMobileNO(registerPhone.getText().toString())) {
            registerPhone.clearFocus();
            if (getConfirmCode.getText().toString().equals(GET_VERIFY_CODE_TEXT) || getConfirmCode.getText()
                    .toString().equals(RE_GET_VERIFY_CODE_TEXT)) {
                showLoadingAnim();
                AccountApi
                        .getVerifyCodeByType(registerPhone.getText().toString(), "bind")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(final Throwable e) {
                                // Error code 40109 puts the server's message on the phone field.
                                // Every error then hides the loading state and goes to the base
                                // handler.
                                if (e instanceof ResponseResultExceptionEx) {
                                    if (((ResponseResultExceptionEx) e).errorCode == 40109) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                registerPhone.setError(e.getMessage());
                                                registerPhone.requestFocus();
                                            }
                                        });
                                    }
                                }

                                hideLoadingAnim();
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(AccountApi.Status item) {
                                super.doOnNext(item);
                                // The countdown starts only for an OK status, so a rejected
                                // request leaves the button ready to retry.
                                if (item.isOK()) {
                                    startCountThread();
                                }
                            }
                        });
            }
        } else {
            registerPhone.setError("手机号格式错误");
            registerPhone.requestFocus();
        }
    }

    public static boolean isMobileNO(String mobiles) {
        return true;
    }

    private void startCountThread() {
        // Counts from 60 down to 0 linearly over 61 seconds. IntEvaluator truncates, so at 30.5 s
        // the fraction is 0.5 and the label reads 30; the number drops roughly once a second.
        mValueAnimator = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(61 * 1000);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                getConfirmCode
                        .setText(String.valueOf(((Integer) valueAnimator.getAnimatedValue()).intValue()) +
                                "秒后重发");
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The button is disabled and greyed while counting, which blocks clicks apart from
                // the label check.
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList color = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (color != null) {
                    getConfirmCode.setTextColor(color);
                }
                getConfirmCode.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mValueAnimator.start();
    }

    void registerNext() {
        verifyCode();
    }

    private void setFinalRegisterInfo(String final_code, String phone) {
        this.final_code = final_code;
        this.phoneNum = phone;

        bindPhone();

    }

    /**
     * An empty code is flagged on the field and no request is sent. Otherwise loading is shown
     * here and hidden by bindPhone's callbacks. In debug builds a fixed code replaces the typed
     * one.
     */
    private void verifyCode() {
        if (TextUtils.isEmpty(registerCode.getText().toString())) {
            registerCode.setError("验证码未填写");
            registerCode.requestFocus();

        } else {
            showLoadingAnim();
            final String phone = registerPhone.getText().toString();
            if (AppConfig.DEBUG) {
                setFinalRegisterInfo("200", phone);
            } else {
                setFinalRegisterInfo(registerCode.getText().toString(), phone);
            }
        }
    }

    private void bindPhone() {
        AccountApi
                .bindMobile(phoneNum, final_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    // Set by doOnNext when the reply carries a token and a positive id, and read
                    // in doOnCompleted.
                    private boolean accepted;

                    @Override
                    public void doOnCompleted() {
                        // Runs after doOnNext whatever it decided; this screen closes on
                        // completion only when the response was accepted.
                        super.doOnCompleted();
                        hideLoadingAnim();
                        if (accepted) {
                            finish();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo item) {
                        super.doOnNext(item);

                        // A reply counts as accepted only with a non-empty token and an id above
                        // 0. Otherwise the server's error text, which may be null, is shown on the
                        // code field and the screen stays open.
                        if (item != null && !TextUtils.isEmpty(item.token) && item.id > 0) {
                            accepted = true;
                            updateUserInfo(item.id, item.token);
                        } else {
                            registerCode.setError(item != null ? item.error : null);

                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
        setContentView(R.layout.user_phone_bind);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    /**
     * The id and token are stored first because the profile request reads the id back from
     * Personalization. On completion, HomeActivity is brought to the top with CLEAR_TOP and
     * SINGLE_TOP; on error only the loading state is cleared.
     */
    private void updateUserInfo(int id, String token) {
        showLoadingAnim();
        Personalization.get().getAuthInfo().setId(id);
        Personalization.get().getAuthInfo().setToken(token);


        UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                        Intent intent = new Intent(BindPhoneActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("START_HOME_FROM_SPLASH", true);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The number just bound, held in phoneNum, is set on the profile before
                        // the profile is saved.
                        userInfo.setPhone(phoneNum);
                        Personalization.get().setUserInfo(userInfo);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops countdown updates to the code button once the activity is gone.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        hideLoadingAnim();
        LoginActivity.start(this);
        finish();
    }

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }
}
