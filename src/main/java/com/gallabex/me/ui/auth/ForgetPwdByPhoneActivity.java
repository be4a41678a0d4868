/*
 * Runs a two-step password reset by phone number. The first step checks the phone number locally,
 * asks AccountApi for a verification code and starts a countdown before another code can be
 * requested. It then checks the entered code with the server. When the server accepts it, the
 * ViewSwitcher moves to the password step and the server's returned code and the phone number are
 * stored in fields. registerSubmit reads those fields to send the new password, then clears the
 * stored login and shows a dialog that closes the screen. The view fields and click handlers are
 * wired by the matching ViewBinding class, which ButterKnife.bind creates in onCreate.
 */
package com.gallabex.me.ui.auth;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.ForgetPwdActivity;
import com.gallabex.me.util.SubscriberBase;

import rx.android.schedulers.AndroidSchedulers;

public class ForgetPwdByPhoneActivity extends ActionBarBaseActivity {
    private static final String TAG = "RegisterActivity";
    public static final String ACTION_FROM_WELCOME = "ACTION_FROM_WELCOME";
    public static final String ACTION_FROM_LOGIN = "ACTION_FROM_LOGIN";

    FrameLayout settingReturnView;

    TextView registerByEmail;

    LinearLayout titleWrapper;

    EditText registerPhone;

    EditText registerCode;

    TextView getConfirmCode;

    Button registerNext;

    EditText loginPassword;

    EditText loginPasswordRepeat;

    TextView telrotroAgreeLink;

    /**
     * Moved forward once, by showNext, only after the server accepts the code; the password fields
     * are used after that.
     */
    ViewSwitcher registerViewSwitcher;

    Button registerSubmit;

    void backPress() {
        onBackPressed();
    }

    /**
     * Opens the email-based reset screen with the same intent action this screen received, then
     * finishes so Back does not return here.
     */
    void registerByEmail() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        if (getIntent().getAction() != null) {
            intent.setAction(getIntent().getAction());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Handles the confirm-code button: sends a request only for a valid number and only while the
     * label shows one of the two request texts.
     */
    void getVerifyCode() {
        if (isMobileNO(registerPhone.getText().toString())) {
            registerPhone.clearFocus();
            // While the countdown runs, the label reads like "42秒后重发", so it matches neither text
            // and clicks do nothing.
            if (getConfirmCode.getText().toString().equals(GET_VERIFY_CODE_TEXT) ||
                    getConfirmCode.getText().toString().equals(RE_GET_VERIFY_CODE_TEXT)) {

                showLoadingAnim();
                AccountApi.getForgetPwdVerifyCode(registerPhone.getText().toString())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<AccountApi.Status>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(final Throwable e) {
                                // Only error code 40109 puts the server's message on the phone
                                // field; every error still hides the loading animation and goes to
                                // the base handler.
                                if (e instanceof ResponseResultExceptionEx && ((ResponseResultExceptionEx) e).errorCode == 40109) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            registerPhone.setError(e.getMessage());
                                            registerPhone.requestFocus();
                                        }
                                    });
                                }
                                hideLoadingAnim();
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(AccountApi.Status item) {
                                super.doOnNext(item);
                                // The countdown starts only on an OK status, so a refused request
                                // leaves the button ready to try again.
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

    private static final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private static final String RE_GET_VERIFY_CODE_TEXT = "重新获取";
    /**
     * Countdown length in seconds; the animator duration below is derived from it.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    /**
     * Kept so onDestroy can stop a countdown that is still running.
     */
    private ValueAnimator countAnimator;

    /**
     * Counts the label down from 60 to 0 with a linear ValueAnimator, keeping the button disabled
     * until the end.
     */
    private void startCountThread() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        countAnimator = valueAnimator;
        valueAnimator.setInterpolator(new LinearInterpolator());
        // 60 * 1000 + 1000 = 61000 ms. Each of the 61 integer values (60 down to 0) gets about one
        // second. For example, at 30.5 s the fraction is 0.5 and the value is 60 - 30 = 30.
        valueAnimator.setDuration(RE_VERIFY_CODE_TIME * 1000 + 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt truncates the interpolated value, so each number stays on screen until the
                // next whole step is passed.
                getConfirmCode.setText(String.valueOf(((Integer) valueAnimator.getAnimatedValue()).intValue()) + "秒后重发");
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList colorStateList = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (colorStateList != null) {
                    getConfirmCode.setTextColor(colorStateList);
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

        valueAnimator.start();
    }

    void registerNext() {
        verifyCode();
    }

    /**
     * Filled only by setFinalRegisterInfo after the server accepts the code; null until then.
     * registerSubmit sends it with the new password.
     */
    String final_code;
    String phoneNum;

    private void setFinalRegisterInfo(String final_code, String phone) {
        this.final_code = final_code;
        this.phoneNum = phone;
    }

    /**
     * Sends the phone number and the typed code to the server. On isYes it stores the returned
     * code and the number, then advances the switcher; otherwise it marks the code field wrong.
     */
    private void verifyCode() {
        if (TextUtils.isEmpty(registerCode.getText().toString())) {
            registerCode.setError("验证码未填写");
            registerCode.requestFocus();
            return;
        }
        showLoadingAnim();
        // Captured before the request, so the stored number is the one the code was checked
        // against, even if the field is edited later.
        final String phone = registerPhone.getText().toString();
        AccountApi.checkForgetPwdVerifyCode(phone, registerCode.getText().toString())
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

    /**
     * Second step. It needs a non-empty password that matches the repeat field, and it relies on
     * verifyCode having set phoneNum and final_code.
     */
    void registerSubmit() {
        if (TextUtils.isEmpty(loginPassword.getText().toString())) {
            loginPassword.setError("输入个密码吧");
            loginPassword.requestFocus();
            return;
        }
        if (!loginPassword.getText().toString().equals(loginPasswordRepeat.getText().toString())) {
            loginPasswordRepeat.setError("两次输入不一致");
            loginPasswordRepeat.requestFocus();
            return;
        }

        showLoadingAnim();
        // The password is sent as a char array built from the field's text.
        AccountApi.userForgetPhonePwd(phoneNum, loginPassword.getText().toString().toCharArray(), final_code)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(final Throwable e) {
                        hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(AccountApi.Status item) {
                        super.doOnNext(item);
                        if (item.isOK()) {
                            updateUserInfo();
                        }
                    }
                });
    }

    /**
     * After a successful reset, clears the stored auth id and token, saves that change and drops
     * the cached user info. It then shows a dialog whose two buttons both finish this activity.
     */
    private void updateUserInfo() {
        Personalization.get().getAuthInfo().setId(0L);
        Personalization.get().getAuthInfo().setToken("");
        Personalization.get().updateAuthInfo();
        Personalization.get().setUserInfo(null);
        VerifyDialog.getInstance(ForgetPwdByPhoneActivity.this, true)
                .setTileAndDes("通知", "修改密码已成功！")
                .setOkAndNoName("好的去登录", "好的")
                .setListener(new VerifyDialog.DoAction() {
                    @Override
                    public void doOk() {
                        ForgetPwdByPhoneActivity.this.finish();
                    }

                    @Override
                    public void doNo() {
                        ForgetPwdByPhoneActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        final int alpha = 128;//透明度0~255之间,128是半透明
        StatusBarUtil.setTranslucent(this, alpha);
        setContentView(R.layout.forget_pwd_by_phone_register);
        // Bound after setContentView so the layout's views exist; this fills the view fields and
        // click handlers.
        ButterKnife.bind(this);

        //调整显示效果
        registerViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        registerViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Removes the listeners before cancel, because cancel would otherwise run the cancel and end
     * callbacks on this destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        if (countAnimator != null) {
            countAnimator.removeAllUpdateListeners();
            countAnimator.removeAllListeners();
            countAnimator.cancel();
            countAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Returns false for null or empty input. Otherwise it needs exactly 11 digits: a 1, then one
     * of the listed second-digit and third-digit pairs, then 8 more digits. For example,
     * "13912345678" matches and "12012345678" does not.
     */
    public static boolean isMobileNO(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) return false;
        return phoneNum.matches("^1(3[0-9]|4[57]|5[012356789]|7[0678]|8[0123456789])\\d{8}$");
    }
}
