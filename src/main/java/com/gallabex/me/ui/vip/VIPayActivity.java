/*
 * VIP purchase screen. It loads the VIP plan together with the user's red packages, shows the
 * price breakdown, and creates and pays the order. The amount to pay is the plan price minus the
 * course discount, the chosen red package and, while the switch is on, the coin deduction, with
 * the discount capped at the plan price. The same calculation is repeated in showData, in the
 * switch listener and in onActivityResult. A positive amount opens a dialog to pick WeChat or
 * Alipay; a zero amount goes straight to a coin payment.
 */
package com.gallabex.me.ui.vip;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.dto.vip.VIPBean;
import com.gallabex.me.pay.PayAll;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.pay.PayDialog;
import com.gallabex.me.util.DFormatUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.ShSwitchView;
import com.telrotro.api.Api;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * Function:VIP购买界面
 */
public class VIPayActivity extends ActionBarBaseActivity {

    @BindView(R.id.price_value)
    TextView mPriceValue;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.red_title_text)
    TextView mRedTitleText;
    @BindView(R.id.red_d_price)
    TextView mRedDPrice;
    @BindView(R.id.max_red_lable)
    TextView mMaxRedLable;
    @BindView(R.id.red_act_item)
    LinearLayout mRedPackagesWrapper;
    @BindView(R.id.red_packages)
    FrameLayout mRedPackages;
    @BindView(R.id.d_course_price)
    TextView mDCoursePrice;
    @BindView(R.id.d_course_price_wrapper)
    LinearLayout mDCoursePriceWrapper;
    @BindView(R.id.d_price)
    TextView mDPrice;
    @BindView(R.id.d_price_wrapper)
    LinearLayout mDPriceWrapper;
    @BindView(R.id.d_switchview)
    ShSwitchView mSwitchView;
    @BindView(R.id.f_price)
    TextView mFPrice;
    @BindView(R.id.total_price)
    TextView mTotalPrice;
    @BindView(R.id.pay_bt)
    TextView mPayBt;
    @BindView(R.id.price_wrapper)
    FrameLayout mPriceWrapper;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.pay_over)
    Button mPayOver;
    @BindView(R.id.price_close_wrapper)
    LinearLayout mPriceCloseWrapper;
    @BindView(R.id.license)
    TextView mLicense;

    /**
     * 1 while the coin-deduction switch is on and 0 while it is off. It is passed to VIPApi.pay as
     * a boolean and read again after a red package is picked.
     */
    private int mobi = 1;

    /*dialog*/
    PayDialog payDialog;
    /**
     * Trade number of the order most recently handed to a payment SDK; the cancel callback sends
     * it to the server.
     */
    private String out_trad_no;
    /**
     * dPrice is the total discount and price is the amount left to pay; both are recomputed
     * whenever the red package or the switch changes.
     */
    private float dPrice; // 计算的
    private float price; // 计算的;
    /**
     * Price and id of the chosen red package. They stay at 0 and -1 until a package is loaded or
     * picked.
     */
    private float red_price = 0;
    private long red_id = -1;

    /**
     * Price of the first loaded package. A chosen package priced at or above it shows the max
     * label.
     */
    float maxPrice = 0f;

    /**
     * Number of usable red packages; with 0, tapping the red package row does nothing.
     */
    public int mRedCount = 0;
    VIPBean mVIPBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_pay_activity);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        fecthcData();
        initEventBus();
        if (AppConfig.DEBUG) mPayOver.setVisibility(View.VISIBLE);
        else mPayOver.setVisibility(View.GONE);
    }

    /**
     * Loads the VIP plan and the red packages usable for it (item type 2); the first package is
     * the default choice.
     */
    private void fecthcData() {
        // zip waits for both requests. If either fails, showData never runs and the screen keeps
        // its layout values. The combiner writes the red package fields before observeOn, so it
        // may run off the main thread, and showData reads them afterwards.
        Observable.zip(VIPApi.getVIPInfo(), VIPApi.getRedPackages(20, 0, 2, -1), new Func2<VIPBean, RedPackageWrapper, VIPBean>() {
            @Override
            public VIPBean call(VIPBean vipBean, RedPackageWrapper red) {
                mRedCount = red.red_packages.size();
                if (mRedCount > 0) {
                    red_id = red.red_packages.get(0).id;
                    red_price = red.red_packages.get(0).price;
                    maxPrice = red_price;
                }
                return vipBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<VIPBean>() {
            @Override
            public void doOnNext(VIPBean item) {
                super.doOnNext(item);
                mVIPBean = item;
                showData(item);
            }
        });
    }

    /**
     * Created with the activity. Success goes to the VIP center, and cancel asks the server to
     * cancel the order stored in out_trad_no.
     */
    private PayAll mPayAll = new PayAll(PayAll.Type.vip, new PayAll.Callback() {
        @Override
        public void success(PayAll.Type type) {
            goToVIPCenter();
        }

        @Override
        public void cancel(PayAll.Type type) {
            cancalPay(out_trad_no);
        }
    });

    private void showData(final VIPBean item) {
        // 计算
        if (mRedCount > 0) {
            // Example: with 3 packages, this shows a count of 3 and the first package's price as a
            // deduction. The max label is visible because red_price still equals maxPrice.
            mRedTitleText.setText(mRedCount + "个可用红包");
            mRedDPrice.setText("-￥" + DFormatUtil.format2StringResult(red_price));
            if(red_price >= maxPrice) mMaxRedLable.setVisibility(View.VISIBLE);
            else mMaxRedLable.setVisibility(View.GONE);
        } else {
            // 为空
            mRedDPrice.setText("无可用红包");
            mRedTitleText.setText("红包");
        }

        // The course discount row is shown only when the discount is positive.
        if (item.course_discount > 0) {
            mDCoursePriceWrapper.setVisibility(View.VISIBLE);
            mDCoursePrice.setText("- ￥" + DFormatUtil.format2String(item.course_discount));
        } else mDCoursePriceWrapper.setVisibility(View.GONE);

        // 有抵扣时可切换是否使用
        if (item.deduction > 0) {
            mDPriceWrapper.setVisibility(View.VISIBLE);
            mDPrice.setText("- ￥" + DFormatUtil.format2String(item.deduction));
            // 切换是否使用抵扣并重新计算
            mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    if (isOn) {
                        mobi = 1;
                        mDPrice.setVisibility(View.VISIBLE);
                        // Example: price 100, deduction 10, course discount 5 and red package 20
                        // give a discount of 35 and 65 to pay; with the switch off, they give 25
                        // and 75.
                        dPrice = item.deduction + item.course_discount + red_price;
                    } else {
                        mobi = 0;
                        mDPrice.setVisibility(View.INVISIBLE);
                        dPrice = item.course_discount + red_price;
                    }
                    // The cap keeps the total from going negative. A discount of 120 on a price of
                    // 100 becomes 100, leaving 0, which pay treats as a coin-only payment.
                    if (dPrice > item.price) dPrice = item.price;
                    mFPrice.setText("已优惠￥" + DFormatUtil.format2StringResult(dPrice));
                    price = item.price - dPrice;
                    mTotalPrice.setText("￥" + DFormatUtil.format2StringResult(price));
                }
            });
        } else mDPriceWrapper.setVisibility(View.GONE);
        // 默认展示
        mPriceValue.setText(DFormatUtil.format2String(item.price));
        mDesc.setText(item.title + " (" + item.limited_days + "天)");
        // The initial totals assume the deduction is applied, matching mobi's starting value of 1.
        dPrice = item.deduction + item.course_discount + red_price;
        if (dPrice > item.price) dPrice = item.price;
        price = item.price - dPrice;
        mTotalPrice.setText("￥" + DFormatUtil.format2StringResult(price));
        mFPrice.setText("已优惠￥" + DFormatUtil.format2StringResult(dPrice));
    }

    @OnClick(R.id.pay_bt)
    public void pay() {
        // Ignores rapid repeat taps and any tap before the plan has loaded.
        if (NoDoubleClickUtils.isDoubleClick()) return;
        if (mVIPBean == null) return;
        // Only an amount of exactly zero takes the coin path; a positive amount opens the payment
        // choice.
        if (price < 0) price = 0;
        if (price > 0) {
            payDialog(DFormatUtil.format2String(price));
        } else if (price == 0) {
            // 证明直接使用魔币
            pay("mobi", mobi + "", red_id);
        }
    }

    @OnClick(R.id.red_packages)
    public void getRed() {
        if (mRedCount > 0) {
            // Opens the picker only when packages exist; the chosen package comes back through
            // onActivityResult.
            RedPackageListActivity.startForResult(this, 2, -1, 1);
        }
    }

    private void initEventBus() {
        // Unregistering first keeps a repeated call from registering this activity twice with the
        // default bus.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    // VIP 支付

    public void payDialog(String price) {
        // The formatted price is inserted into the pay_buy_course_info resource text.
        payDialog = PayDialog.newInstance(String.format(getResources().getString(R.string.pay_buy_course_info), "" + price));
        payDialog.setEvent(new PayDialog.Event() {
            @Override
            public void payWX() {
                payDialog.dismiss();
                pay("wechat", mobi + "", red_id);
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                pay("alipay", mobi + "", red_id);
            }
        });
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(payDialog, "pay");
        // Allows the commit after the activity state has been saved, where a plain commit would
        // throw; the dialog may then be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Creates the order on the server, then hands it to the chosen payment; paid_state 0 is a
     * refusal, 1 paid from coins.
     */
    private void pay(final String type, final String mobi, final long red_package_id) {
        showLoadingAnim();
        // The coin flag is true only for the string "1", that is, while the switch is on.
        VIPApi.pay(mVIPBean.id, type, "1".equals(mobi), "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<LiveOrderWrapper>() {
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
                    public void doOnNext(LiveOrderWrapper item) {
                        super.doOnNext(item);
                        // The checks run in order. A response with prepare info goes to the
                        // payment SDK before paid_state 1 is checked, so only responses without
                        // prepare info finish here as already paid. With the "mobi" type, prepare
                        // info starts no SDK.
                        if (item.paid_state == 0) {
                            ToastUtils.show(item.err_msg, Toast.LENGTH_SHORT);
                        } else if (item.prepare_order_info != null) {
                            out_trad_no = item.out_trade_no;
                            String order = Api.apiGson().toJson(item.prepare_order_info);
                            if ("alipay".equals(type)) {
                                mPayAll.payAli(VIPayActivity.this, order);
                            } else if ("wechat".equals(type)) {
                                mPayAll.payWx(VIPayActivity.this, order);
                            }
                        } else if (item.paid_state == 1) {
                            goToVIPCenter();
                        }
                    }
                });
    }


    // 取消支付
    private void cancalPay(String order_no) {
        // No scheduler is set, and the result and any errors go only to the base subscriber's
        // handling.
        CourseApi_9_0.cancalPay(order_no).subscribe(new SubscriberBase<HashMap>() {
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

    // 去会员中心
    private void goToVIPCenter() {
        // Opens the VIP center, broadcasts the close action to any receiver registered for it,
        // then finishes this screen.
        VIPCenterActivity.startActivity(VIPayActivity.this, true);
        sendBroadcast(new Intent("com.gallabex.me.study4course.close"));
        finish();
    }

    public static void startActivty(ActionBarBaseActivity activity) {
        activity.startActivity(new Intent(activity, VIPayActivity.class));
    }

    @OnClick(R.id.pay_over)
    public void payOver() {
        // 这个方法是为了方便测试
        goToVIPCenter();
    }

    @OnClick(R.id.close)
    public void close() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with non-null data means a package was picked. Missing extras fall back
        // to id -1 and price 0.
        if (requestCode == 1 && data != null) {
            red_id = data.getLongExtra("red_package_id", -1);
            red_price = data.getFloatExtra("red_package_price", 0);
            mRedDPrice.setText("-￥" + DFormatUtil.format2StringResult(red_price));
            if(red_price >= maxPrice) mMaxRedLable.setVisibility(View.VISIBLE);
            else mMaxRedLable.setVisibility(View.GONE);
            // 重新计算
            if (mobi == 1) {
                mDPrice.setVisibility(View.VISIBLE);
                dPrice = mVIPBean.deduction + mVIPBean.course_discount;
            } else {
                mDPrice.setVisibility(View.INVISIBLE);
                dPrice = mVIPBean.course_discount;
            }
            dPrice += red_price;
            if (dPrice > mVIPBean.price) dPrice = mVIPBean.price;
            mFPrice.setText("已优惠￥" + DFormatUtil.format2StringResult(dPrice));
            price = mVIPBean.price - dPrice;
            mTotalPrice.setText("￥" + DFormatUtil.format2StringResult(price));
        }
    }
}
