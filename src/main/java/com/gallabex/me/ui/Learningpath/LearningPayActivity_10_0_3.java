/*
 * Runs the checkout screen for one learning plan, whose id arrives as a long extra. onCreate wires
 * the controls and calls fetchData, which zips red packages, price info and user info before
 * filling the price breakdown. It then picks a default red package and coupons. The fields
 * red_price, coupus_price, red_id, coupus_ids and price hold the running total that later steps
 * recompute. pay() sends the order and hands the returned order info to PayAll, storing
 * out_trade_no; PayAll callbacks, onResume status polling and a direct paid result can all end in
 * payOut, which broadcasts refresh and close intents and finishes.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.PayInfo;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.user.OrderStatus;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.pay.HuaWeiOrderWrapper;
import com.gallabex.me.pay.PayAll;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.ui.vip.RedPackageListActivity;
import com.gallabex.me.util.DFormatUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.ShSwitchView;
import com.telrotro.api.Api;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;

public class LearningPayActivity_10_0_3 extends ActionBarBaseActivity {

    /**
     * Log tag passed to LogUtil while order status is polled in onResume.
     */
    private static final String TAG = "LearningPayActivity_10_";
    /**
     * Intent extra key for the plan id; start() stores it as a long and onCreate reads it with
     * getLongExtra and a default of 0.
     */
    public static final String KEY_ID = "id";


    @Bind(R.id.to_detail)
    FrameLayout toDetail;
    @Bind(R.id.red_titleText)
    TextView mRedTitleText;
    @Bind(R.id.red_packages)
    FrameLayout mRedPackages;
    @Bind(R.id.red_packages_wrapper)
    LinearLayout mRedPackagesWrapper;
    /**
     * Id of the chosen red package, sent with the pay request; fetchData sets it to the first
     * package and onActivityResult replaces it with the picked one.
     */
    private String red_id;
    /**
     * Amount of the chosen red package, subtracted from the fee whenever the total is recomputed.
     */
    private float red_price;
    @Bind(R.id.red_d_price)
    TextView mRedDPrice;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.re_price)
    TextView mResultPrice;
    @Bind(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @Bind(R.id.original_price)
    TextView mOriginPri;
    @Bind(R.id.mobi_info)
    TextView mMobiInfo;
    @Bind(R.id.mobi_wrapper)
    LinearLayout mMobiWrapper;
    @Bind(R.id.ruby_info)
    TextView mRubyInfo;
    @Bind(R.id.plan_deduction)
    TextView mPlanDeduction;
    @Bind(R.id.plan_wrapper)
    LinearLayout mPlanWrapper;
    @Bind(R.id.rebuy_wrapper)
    LinearLayout mRebuyWrapper;
    @Bind(R.id.course_wrapper)
    LinearLayout mCourseWrapper;
    @Bind(R.id.course_deduction)
    TextView mCourseDeduction;

    @Bind(R.id.switch_view)
    ShSwitchView mSwitchView;
    @Bind(R.id.phone_number_edit)
    EditText mPhoneNumberEdit;
    @Bind(R.id.wechat_pay)
    CheckBox mWechatPay;
    @Bind(R.id.wechat_wrapper)
    LinearLayout mWechatWrapper;
    @Bind(R.id.ali_pay)
    CheckBox mAliPay;
    @Bind(R.id.ali_wrapper)
    LinearLayout mAliWrapper;
    @Bind(R.id.crash_desc)
    TextView mCrashDesc;
    @Bind(R.id.crash_info)
    TextView mCrashInfo;
    @Bind(R.id.pay_out)
    Button mPayOut;
    @Bind(R.id.max_red_lable)
    TextView mMaxRedLable;
    @Bind(R.id.pay_bt)
    TextView mPayBt;
    @Bind(R.id.crash_wrapper)
    LinearLayout mCrashWrapper;
    @Bind(R.id.desc)
    TextView mDesc;
    @Bind(R.id.huawei_pay)
    CheckBox huaweiPay;
    @Bind(R.id.huawei_wrapper)
    LinearLayout huaweiWrapper;
    @Bind(R.id.pre_vip)
    TextView mPreVip;
    /**
     * Plan id read in onCreate; used for fetching, for the pay request and for the red package and
     * coupon pickers.
     */
    private long id;
    /**
     * Number of red packages returned by fetchData; getRed opens the picker only when it is above
     * zero.
     */
    private int mRedCount;
    /**
     * Set from the pay response before PayAll is started, so onResume can poll the order and the
     * cancel callback can cancel it.
     */
    private String out_trad_no;//提交订单号
    private Subscription mSubscription;
    private OrderStatus mStatus;
    /**
     * Static counter of status polls in onResume; onPause resets it to 0 so each return to the
     * screen polls afresh.
     */
    private static int rePeatCount;
    private PayInfo mPayInfo;
    private int mobi = 1;//默认为魔币抵扣
    /**
     * Amount of the first red package from fetchData; a later pick that is at least this large
     * shows mMaxRedLable again.
     */
    private float maxPrice;

    PayAll mPayAll;
    /**
     * Amount to pay, rebuilt from fee or rebuy_fee (depending on the switch) minus red package and
     * coupons, and shown in mResultPrice.
     */
    float price = 0;
    RedPackageWrapper mRxBaseData;
    private int c_count;
    /**
     * Comma-separated coupon ids sent with the pay request; refreshCrashPrice builds it and
     * onActivityResult may replace it.
     */
    private String coupus_ids;
    private float coupus_price;
    private int item_type;
    UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_pay_activity_10_0_3);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Kept true while this screen exists and reset in onDestroy, as a global flag other code
        // can read.
        AppConfig.isPayLearning = true;
        // initEventBus unregisters before registering, so calling it again does not register the
        // activity twice.
        initEventBus();
        // The two payment checkboxes act as a radio pair: checking one unchecks the other, so
        // pay() can rely on mAliPay alone to choose between "alipay" and "wechat".
        mWechatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAliPay.setChecked(false);
                }
            }
        });
        mAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mWechatPay.setChecked(false);
                }
            }
        });
        // The switch chooses between fee (on) and rebuy_fee (off) and sends "1" or "0" as the mobi
        // flag in the pay request; the total is rebuilt from that base minus red package and
        // coupons.
        mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn) {
                    mMobiInfo.setVisibility(View.VISIBLE);
                } else {
                    mMobiInfo.setVisibility(View.GONE);
                }
                if (mPayInfo != null) {
                    price = isOn ? mPayInfo.fee : mPayInfo.rebuy_fee;
                }
                // Example: fee 100, red_price 20, coupus_price 15 gives 65; if the deductions
                // exceed the fee the total is clamped to 0 rather than shown as negative.
                price = price - red_price - coupus_price;
                if (price < 0) {
                    price = 0;
                }
                mResultPrice.setText("¥" + DFormatUtil.format2StringResult(price));
            }
        });
        // Adds strike-through to the original price label while keeping its existing paint flags.
        mOriginPri.setPaintFlags(mOriginPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A missing extra yields 0, which fetchData still sends as the plan id.
        id = getIntent().getLongExtra(KEY_ID, 0);
        fetchData(id);

        // The mPayOut button is shown only in debug builds.
        if (AppConfig.DEBUG) {
            mPayOut.setVisibility(View.VISIBLE);
        }
        mPhoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke saves the number through AppConfig.saveMobile, which fetchData
                // uses as a fallback when the user has no mobile on record.
                AppConfig.saveMobile(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // PayAll reports the outcome for the learningpath type: success finishes through payOut,
        // and cancel cancels the order stored in out_trad_no.
        mPayAll = new PayAll(PayAll.Type.learningpath, new PayAll.Callback() {
            @Override
            public void success(PayAll.Type type) {
                if (type == PayAll.Type.learningpath) {
                    payOut();
                }
            }

            @Override
            public void cancel(PayAll.Type type) {
                if (type == PayAll.Type.learningpath) {
                    cancalPay(out_trad_no);
                }
            }
        });


        // isHuawei() shows only the huawei option; otherwise Ali and WeChat are shown, matching
        // the branch that pay() takes.
        if (MEApplication.get().isHuawei()) {
            huaweiWrapper.setVisibility(View.VISIBLE);
            mAliWrapper.setVisibility(View.GONE);
            mWechatWrapper.setVisibility(View.GONE);
        } else {
            huaweiWrapper.setVisibility(View.GONE);
            mAliWrapper.setVisibility(View.VISIBLE);
            mWechatWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only after an order was created, when the user returns from the payment app.
        if (!TextUtils.isEmpty(out_trad_no)) {
            showLoadingAnim("支付中。。。");
            // repeat(3) re-subscribes to orderStatus, so up to three statuses arrive and each one
            // goes through the subscriber below.
            mSubscription = LearningPathApi_10_0_3.orderStatus(out_trad_no)
                    .repeat(3)
                    .delay(100, TimeUnit.MICROSECONDS)
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingAnim();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OrderStatus>() {
                        @Override
                        public void call(OrderStatus orderStatus) {
                            rePeatCount++;
                            LogUtil.eWhenDebug(TAG, "重复");
                            // Polling stops on the third result or on state 0; a status of 4
                            // instead finishes the purchase through payOut.
                            if (rePeatCount == 3 || (orderStatus != null && orderStatus.state == 0)) {
                                hideLoadingAnim();
                                mSubscription.unsubscribe();

                            } else if (orderStatus.state == 4) {
                                mSubscription.unsubscribe();
                                hideLoadingAnim();
                                payOut();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rePeatCount = 0;
    }


    private void fetchData(long id) {

        // zip waits until all three requests have emitted once; the combiner only stores the
        // results in fields and returns null, and the UI is filled in doOnCompleted on the main
        // thread.
        Observable.zip(VIPApi.getRedPackages(20, 0, 5, id), LearningPathApi_10_0_3.getPayInfo(id + ""),
                Personalization.get().getUserInfo(),
                new Func3<RedPackageWrapper, PayInfo, UserInfo, Object>() {
                    @Override
                    public Object call(RedPackageWrapper redPackageWrapper, PayInfo payInfo, UserInfo userInfo1) {
                        mPayInfo = payInfo;
                        mUserInfo = userInfo1;
                        mRxBaseData = redPackageWrapper;
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Object>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                        if (mRxBaseData != null) {
                            if (mRxBaseData.red_packages != null) {
                                //使用最大红包
                                mRedCount = mRxBaseData.red_packages.size();
                                // The first package in the list becomes the default choice and
                                // sets maxPrice; with none, the label shows no package and is
                                // greyed.
                                if (mRedCount > 0) {
                                    red_id = mRxBaseData.red_packages.get(0).id + "";
                                    red_price = mRxBaseData.red_packages.get(0).price;
                                    maxPrice = red_price;
                                    mRedDPrice.setText("-¥" + DFormatUtil.format2StringResult(red_price));
                                } else {
                                    mMaxRedLable.setVisibility(View.GONE);
                                    mRedDPrice.setText("无可用红包");
                                    mRedDPrice.setTextColor(Color.parseColor("#a7a7a7"));
                                }
                            }

                            // The coupon row is shown only when the wrapper has at least one
                            // coupon.
                            if (mRxBaseData.coupons != null) {
                                if (mRxBaseData.coupons.size() > 0) {
                                    mCrashWrapper.setVisibility(View.VISIBLE);
                                } else {
                                    mCrashWrapper.setVisibility(View.GONE);
                                }
                            } else {
                                mCrashWrapper.setVisibility(View.GONE);
                            }
                        }

                        if (mPayInfo != null) {
                            mPrice.setText("¥" + DFormatUtil.format2StringResult(mPayInfo.price));
                            mOriginPri.setText("¥" + DFormatUtil.format2StringResult(mPayInfo.ori_price));
                            mMobiInfo.setText("-¥" + DFormatUtil.format2StringResult(mPayInfo.deduction));
                            mRubyInfo.setText("-¥" + DFormatUtil.format2StringResult(mPayInfo.rebuy_price));
                            mPlanDeduction.setText("-¥" + DFormatUtil.format2StringResult(mPayInfo.plan_discount_fee));
                            mCourseDeduction.setText("-¥" + DFormatUtil.format2StringResult(mPayInfo.course_discount));
                            if (mPayInfo.new_vip != null) {
                                mPreVip.setVisibility(View.VISIBLE);
                                mPreVip.setText("" + mPayInfo.new_vip.title);
                            } else {
                                mPreVip.setVisibility(View.GONE);
                            }
                            // The mobi row appears only when max_mobi is positive, and the switch
                            // starts on only when a deduction is offered, which also decides
                            // whether fee or rebuy_fee is the base price below.
                            if (mPayInfo.max_mobi > 0) {
                                mMobiWrapper.setVisibility(View.VISIBLE);
                                if (mPayInfo.deduction>0) {
                                    mMobiInfo.setVisibility(View.VISIBLE);
                                    mSwitchView.setOn(true);
                                } else {
                                    mMobiInfo.setVisibility(View.GONE);
                                    mSwitchView.setOn(false);
                                }
                            } else {
                                mMobiInfo.setVisibility(View.GONE);
                                mSwitchView.setOn(false);
                                mMobiWrapper.setVisibility(View.GONE);
                            }

                            // Plan discount and rebuy rows are exclusive: a positive
                            // plan_discount_fee hides the rebuy row even when rebuy_price is
                            // positive.
                            if (mPayInfo.plan_discount_fee > 0) {
                                mPlanWrapper.setVisibility(View.VISIBLE);
                                mRebuyWrapper.setVisibility(View.GONE);
                            } else {
                                mPlanWrapper.setVisibility(View.GONE);
                                if (mPayInfo.rebuy_price > 0) {
                                    mRebuyWrapper.setVisibility(View.VISIBLE);
                                } else {
                                    mRebuyWrapper.setVisibility(View.GONE);
                                }
                            }

                            if (mPayInfo.course_discount > 0) {
                                mCourseWrapper.setVisibility(View.VISIBLE);
                            } else {
                                mCourseWrapper.setVisibility(View.GONE);
                            }

                            if(mSwitchView.isOn())
                                price = mPayInfo.fee;
                            else
                                price = mPayInfo.rebuy_fee;
                            // Subtracts the default red package here; refreshCrashPrice then
                            // auto-selects coupons against this amount and shows the final total.
                            price = price- red_price;
                            mResultPrice.setText("¥" + DFormatUtil.format2StringResult(price));
                            refreshCrashPrice(price);
                            mDesc.setText(mPayInfo.title);
                        }

                        // A mobile from the user extension fills the phone field, else the number
                        // saved by the text watcher; with no extension the field is left as is.
                        if (mUserInfo != null) {
                            if (mUserInfo.extension != null) {
                                if (!TextUtils.isEmpty(mUserInfo.extension.mobile)) {
                                    mPhoneNumberEdit.setText(mUserInfo.extension.mobile);
                                } else {
                                    mPhoneNumberEdit.setText(AppConfig.getMobile());
                                }
                            }
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Object item) {
                        super.doOnNext(item);
                    }
                });
    }

    @OnClick({R.id.pay_bt, R.id.ali_wrapper, R.id.wechat_wrapper})
    public void click(View v) {

        switch (v.getId()) {
            case R.id.pay_bt:
                // The phone field must be non-empty before any pay request is sent.
                if (TextUtils.isEmpty(mPhoneNumberEdit.getText())) {
                    ToastUtils.show("手机号为必填项，用于确认报名信息", Toast.LENGTH_SHORT);
                    return;
                }
                AppEvent.onEvent("study_plan_payment_page_payment_button_clicks_10_1_3");
                pay();
                break;
            case R.id.ali_wrapper:
                mAliPay.setChecked(true);
                mWechatPay.setChecked(false);
                break;
            case R.id.wechat_wrapper:
                mWechatPay.setChecked(true);
                mAliPay.setChecked(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The loading animation shown here is hidden by the pay request's completion or error
     * callback.
     */
    private void pay() {
        showLoadingAnim();
        if (MEApplication.get().isHuawei()) {
            payHuawei("huawei");
        } else {
            payAliWx(mAliPay.isChecked() ? "alipay" : "wechat");
        }
    }

    private void payHuawei(final String type) {
        // Sends plan id, phone, type, the mobi flag from the switch, red_id and coupus_ids; red_id
        // and coupus_ids can still be null if fetchData found none.
        LearningPathApi.planPayMobiHW("" + id, mPhoneNumberEdit.getText().toString(), type, mSwitchView.isOn() ? "1" : "0", red_id, coupus_ids)
                .subscribe(new SubscriberBase<HuaWeiOrderWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(HuaWeiOrderWrapper item) {
                        // paid_state 0 shows the server message and stops; with prepare_order_info
                        // the order number is kept and the huawei flow starts, otherwise
                        // paid_state 1 means nothing is left to pay and the screen finishes.
                        if (item.paid_state == 0) {
                            ToastUtils.show(item.err_msg, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (item != null && item.prepare_order_info != null) {
                            out_trad_no = item.out_trade_no;
                            mPayAll.payHuawei(LearningPayActivity_10_0_3.this, item.prepare_order_info);
                        } else {
                            if (item.paid_state == 1) {
                                payOut();
                            } else {
                                ToastUtils.show("购买失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    private void payAliWx(final String type) {

        // Same request as payHuawei with a type of "alipay" or "wechat" as chosen by pay().
        LearningPathApi.planPayMobi("" + id, mPhoneNumberEdit.getText().toString(), type, mSwitchView.isOn() ? "1" : "0", red_id, coupus_ids)
                .subscribe(new SubscriberBase<LiveOrderWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(LiveOrderWrapper item) {
                        if (item.paid_state == 0) {
                            ToastUtils.show(item.err_msg, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (item != null && item.prepare_order_info != null) {
                            // The prepare info is serialized to JSON with the app's Gson and
                            // handed as a string to payAli or payWx according to type.
                            String s = Api.apiGson().toJson(item.prepare_order_info);
                            out_trad_no = item.out_trade_no;
                            if ("alipay".equals(type)) {
                                mPayAll.payAli(LearningPayActivity_10_0_3.this, s);
                            }

                            if ("wechat".equals(type))
                                mPayAll.payWx(LearningPayActivity_10_0_3.this, s);
                        } else {
                            if ("mobi".equals(type)) {
                                if (item.paid_state == 1) {
                                    payOut();
                                } else {
                                    ToastUtils.show("购买失败", Toast.LENGTH_SHORT);
                                }
                            }
                        }


                    }
                });
    }

    void doSuceess() {
        payOut();
    }

    /**
     * Opens the red package picker with the current red_id preselected; nothing happens when
     * fetchData found no packages.
     */
    public void getRed() {

        if (mRedCount > 0) {
            RedPackageListActivity.startForResultForRed(this, 5, red_id, id, 3);

        }
    }

    /**
     * Opens the coupon picker with the current comma-separated coupon ids.
     */
    public void getCrash() {
        RedPackageListActivity.startForResultForCopous(this, 6, coupus_ids, id, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every result is first passed to PayAll so the huawei flow can handle its own request
        // codes.
        mPayAll.huaweiOnResult(requestCode, resultCode, data);

        // The "type" extra decides what was picked: 6 means coupons, any other value a red
        // package.
        if (requestCode == 3 && data != null) {
            item_type = (int) data.getLongExtra("type", -1);
            if (item_type == 6) {
                // For coupons the id extra is read as a string of ids, and refreshCrashPriceByIds
                // recomputes the total from the base fee.
                coupus_ids = data.getStringExtra("red_package_id");
                coupus_price = data.getFloatExtra("red_package_price", 0);
                if (mSwitchView.isOn()) {
                    price = mPayInfo.fee;
                } else {
                    price = mPayInfo.rebuy_fee;
                }
                refreshCrashPriceByIds(price);

            } else {

                // For red packages the id is read as a long and turned into a string, giving "-1"
                // when the extra is missing.
                red_price = data.getFloatExtra("red_package_price", 0);
                red_id = data.getLongExtra("red_package_id", -1) + "";
                mRedDPrice.setText("-¥" + DFormatUtil.format2StringResult(red_price));
                // The max label is shown again only when the new pick is at least as large as the
                // default first package.
                if (red_price >= maxPrice) {
                    mMaxRedLable.setVisibility(View.VISIBLE);
                } else {
                    mMaxRedLable.setVisibility(View.GONE);
                }
                if (mSwitchView.isOn()) {
                    price = mPayInfo.fee;
                } else {
                    price = mPayInfo.rebuy_fee;
                }
                price = price - red_price;


                mResultPrice.setText("¥" + DFormatUtil.format2StringResult(price));
            }

        }
    }

    /**
     * payOut can be reached from the PayAll success callback, the onResume poll and a direct paid
     * result, so NoDoubleClickUtils is checked first to keep it from running twice in quick
     * succession.
     */
    void payOut() {
        if (NoDoubleClickUtils.isDoubleClick())
            return;

        // Broadcasts ask other screens to close and refresh the path before this one finishes.
        sendBroadcast(new Intent("com.gallabex.me.study4course.close"));
        sendBroadcast(new Intent("com.gallabex.me.path.refresh"));

        // When need_test is 1 the ability test is opened before the activity finishes.
        if (mPayInfo.need_test == 1) {
            AbilityTestActivity.startTrueActivity(this);

        }

        sendBroadcast(new Intent("com.gallabex.me.closeativity"));
        sendBroadcast(new Intent("com.gallabex.me.switchtab"));


        finish();
    }


    /**
     * Tells the server the order was cancelled; the subscriber only forwards to SubscriberBase.
     */
    private void cancalPay(String no) {
        CourseApi_9_0.cancalPay(no).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate and releases PayAll's registration.
        AppConfig.isPayLearning = false;

        mPayAll.unregister();

    }

    /**
     * Converts the string id to the long that onCreate expects.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, LearningPayActivity_10_0_3.class);
        // onCreate reads the id as a long extra
        long planId = 0;
        try {
            // A non-numeric id becomes 0 instead of throwing.
            planId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            planId = 0;
        }
        intent.putExtra(KEY_ID, planId);
        context.startActivity(intent);
    }

    /**
     * Picks coupons automatically, cheapest first, until they cover the given price, then stores
     * ids, count and total and shows the remaining amount.
     */
    public void refreshCrashPrice(float price) {
        // Starts from no coupons, so an empty or missing list leaves coupus_ids empty and the
        // labels untouched.
        coupus_ids = "";
        coupus_price = 0;
        c_count = 0;
        if (mRxBaseData == null || mRxBaseData.coupons == null || mRxBaseData.coupons.size() <= 0) {
            return;
        }

        // The list is sorted ascending by price in place, so later reads of coupons see this
        // order.
        Collections.sort(mRxBaseData.coupons, new Comparator<RedPackageMessage>() {
            @Override
            public int compare(RedPackageMessage o1, RedPackageMessage o2) {
                return (int) (o1.price - o2.price);
            }
        });

        // Example: price 50 with coupons 10, 20, 30 adds 10 (40 left), 20 (20 left), then 30
        // (total 60 covers 50) and stops with c_count 3; a coupon is always added before the
        // check, so one coupon is taken even if it exceeds the price.
        for (int i = 0; i < mRxBaseData.coupons.size(); i++) {
            coupus_price += mRxBaseData.coupons.get(i).price;
            if (!TextUtils.isEmpty(coupus_ids)) {
                coupus_ids += ",";
            }
            coupus_ids += mRxBaseData.coupons.get(i).id;
            c_count++;
            if (price - coupus_price <= 0) {
                break;
            }

        }
        // The price remaining after coupons is clamped at 0; in the example 50 minus 60 shows 0.
        price = price - coupus_price;
        if (price < 0)
            price = 0;


        // Labels change only when at least one coupon was chosen.
        if (c_count > 0) {
            mCrashDesc.setText("选择" + c_count + "张，抵扣");
            mCrashInfo.setText("￥" + DFormatUtil.format2StringResult(coupus_price));
            mResultPrice.setText("¥" + DFormatUtil.format2StringResult(price));
        }
    }

    /**
     * Recomputes the coupon summary from the ids returned by the picker; "-1" means no coupon and
     * zeroes the amount.
     */
    public void refreshCrashPriceByIds(float price) {

        if (coupus_ids.equals("-1")) {
            coupus_price = 0;
            c_count = 0;
        } else {
            // The count is the number of comma-separated ids, so "12,34" gives 2; the amount is
            // the coupus_price set just before.
            c_count = coupus_ids.split(",").length;
        }


        // Example: base 80 with coupus_price 30 shows 50; the red package is not subtracted on
        // this path.
        price = price - coupus_price;
        if (price < 0)
            price = 0;
        mCrashDesc.setText("选择" + c_count + "张，抵扣");
        mCrashInfo.setText("￥" + DFormatUtil.format2StringResult(coupus_price));
        mResultPrice.setText("¥" + DFormatUtil.format2StringResult(price));

    }
}
