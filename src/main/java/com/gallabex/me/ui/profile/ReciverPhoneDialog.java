/*
 * Dialog fragment that lets the user enter a phone number, request an SMS verification code for
 * it, and submit the number and code to bind it as the notice phone. newInstance packs the
 * description and an optional preset phone into arguments, and onCreateView fills the bound views
 * from them. The get-code control sends a request only while its label shows one of two idle
 * texts. A successful send starts a countdown animator that owns the label, colour and enabled
 * state until it ends. Confirm posts number and code, hands the number to the registered Event on
 * success, then dismisses; onDestroy cancels any running countdown.
 */
package com.gallabex.me.ui.profile;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReciverPhoneDialog extends DialogFragment {

    private FrameLayout.LayoutParams frameLayoutParams;

    private View mChildOfContent;

    /**
     * Optional listener told of the new number after the server accepts it; it stays null unless
     * setEvent is called.
     */
    Event mEvent;

    //desc
    TextView mDesc;

    //new_phone
    EditText mNewPhone;

    //verify_code
    EditText mVerifyCode;

    //get_verify_code
    TextView mGetVerifyCode;

    /**
     * Idle labels of the get-code control. sendVerifyCode compares the label against these two
     * exact strings, so changing them changes which states allow a send.
     */
    private final String GET_VERIFY_CODE_TEXT = "获取验证码";
    private final String RE_GET_VERIFY_CODE_TEXT = "重新获取";
    /**
     * Countdown length in seconds before another code can be requested; it also sets the
     * animator's range and duration.
     */
    private final int RE_VERIFY_CODE_TIME = 60;
    /**
     * Running countdown, kept so onDestroy can cancel it; replaced each time a send succeeds.
     */
    ValueAnimator anim;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Arguments survive fragment re-creation, so desc and phone go into a Bundle rather than
     * fields. Phone may be null or empty, in which case the field is left blank.
     */
    public static ReciverPhoneDialog newInstance(String desc, String phone){
        ReciverPhoneDialog fragment = new ReciverPhoneDialog();

        Bundle args = new Bundle();
        args.putString("desc",desc);
        args.putString("phone",phone);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be removed before content is added to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullScreen();
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.recieve_phone_dialog, container, false);

        // Binding fills mDesc, mNewPhone, mVerifyCode and mGetVerifyCode; they are null before
        // this line.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();

        String desc = args.getString("desc");
        mDesc.setText(desc);

        String phone = args.getString("phone");
        if(!TextUtils.isEmpty(phone)){
            mNewPhone.setText(phone);
        }


        return view;
    }

    /**
     * Sizes the dialog window to the full display width and height reported by DisplayAdapter.
     */
    private void fullScreen() {
        Window dialogWindow = this.getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayAdapter.getWidthPixels();
        lp.height = DisplayAdapter.getHeightPixels();
        dialogWindow.setAttributes(lp);
    }

    /**
     * Click targets wired by the view binding for the get-code, confirm and cancel controls.
     */
    public void verify(View view) {
        sendVerifyCode();
    }

    public void confirm(View view) {
        submitData();
    }

    public void cancle(View view) {
        dismiss();
    }


    private void sendVerifyCode(){
        // Rejected numbers never reach the server; the error is shown on the field itself.
        if(!isMobileNO(mNewPhone.getText().toString())){
            mNewPhone.setError("手机号格式错误");
            mNewPhone.requestFocus();
            return;
        }else{
            mNewPhone.clearFocus();
        }

        // During a countdown the label reads like "59秒后重发", which matches neither idle text, so a
        // click then does nothing.
        if(mGetVerifyCode.getText().toString().equals(GET_VERIFY_CODE_TEXT) || mGetVerifyCode.getText().toString().equals(RE_GET_VERIFY_CODE_TEXT)){
            ((ActionBarBaseActivity)getActivity()).showLoadingAnim();
            // The loading overlay shown above is hidden again in both doOnCompleted and doOnError.
            AccountApi.getMessageVerifyCode(mNewPhone.getText().toString()).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<AccountApi.Status>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                        }

                        @Override
                        public void doOnError(final Throwable e) {
                            // Only this server error code is shown on the phone field; every error
                            // still goes to the base class handler afterwards.
                            if(e instanceof ResponseResultExceptionEx && ((ResponseResultExceptionEx) e).errorCode == 40109){
                                // Posting through Observable.just with the main-thread scheduler
                                // runs the field update on the main thread as a separate step.
                                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        mNewPhone.setError(e.getMessage());
                                        mNewPhone.requestFocus();
                                    }
                                });
                            }
                            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(AccountApi.Status item) {
                            super.doOnNext(item);
                            // The countdown starts only for an OK status; a non-OK status leaves
                            // the label idle so the user can try again.
                            if (item.isOK()){
                                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        startCountThread(mGetVerifyCode);
                                    }
                                });
                            }
                        }
                    });
        }


    }

    /**
     * Accepts exactly 11 digits: a leading 1, a second and third digit from the listed groups,
     * then eight more digits. For example 13812345678 passes, while 12012345678 (second digit 2)
     * and the 10-digit 1381234567 fail. Null or empty input returns false before matching.
     */
    public static boolean isMobileNO(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        Pattern p = Pattern
                .compile("^1(3[0-9]|4[57]|5[012356789]|7[0678]|8[0123456789])\\d{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    private void startCountThread(final TextView getConfirmCode) {

        // Counts 60 down to 0 over 61000 ms with linear timing; the update listener writes each
        // integer value into the label, so the text changes about once per second.
        anim = ValueAnimator.ofInt(RE_VERIFY_CODE_TIME, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(RE_VERIFY_CODE_TIME * 1000 + 1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                getConfirmCode.setText(String.valueOf(value) + "秒后重发");
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling the control blocks clicks for the whole countdown, on top of the label
                // check in sendVerifyCode.
                getConfirmCode.setEnabled(false);
                getConfirmCode.setTextColor(Color.parseColor("#a1a1a1"));
                getConfirmCode.setText(String.valueOf(RE_VERIFY_CODE_TIME) + "秒后重发");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the idle label that sendVerifyCode accepts, the resource colour list
                // when present, and the enabled state.
                getConfirmCode.setText(RE_GET_VERIFY_CODE_TEXT);
                ColorStateList colorSL = getResources().getColorStateList(R.color.common_3f3f3f_text_state);
                if (colorSL != null) {
                    getConfirmCode.setTextColor(colorSL);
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
        anim.start();
    }

    private void submitData(){
        // Only the code is checked for emptiness here; the phone text is sent as it stands.
        if(TextUtils.isEmpty(mVerifyCode.getText().toString())){
            mVerifyCode.setError("验证码未填写");
            mVerifyCode.requestFocus();
            return;
        }

        String phone = mNewPhone.getText().toString();

        ((ActionBarBaseActivity)getActivity()).showLoadingAnim();
        AccountApi.bindNoticePhone(phone,mVerifyCode.getText().toString())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap>() {
                    @Override
                    public void onCompleted() {
                        ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
                    }


                    @Override
                    public void onNext(HashMap hashMap) {

                        // The listener receives the field's current text, after the server has
                        // accepted the bind.
                        if(mEvent != null){
                            mEvent.updateNoticePhone(mNewPhone.getText().toString());
                        }

                        // Dismissing only in onNext keeps the dialog open after an error so the
                        // user can retry.
                        dismiss();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that outlives the fragment so its listeners stop updating the label.
        if(anim != null){
            anim.cancel();
        }
    }

    /**
     * Registers the single callback; a later call replaces the earlier one.
     */
    public void setEvent(Event event){
        mEvent = event;
    }


    /**
     * Callback through which the host learns the new notice phone after a successful bind.
     */
    public interface Event{
        void updateNoticePhone(String phone);
    }

}
