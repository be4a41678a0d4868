/*
 * Lets the user buy a regular or super VIP plan from a pay card and follows the payment until it
 * completes. bindData zips the plan list, user info and red packages into one wrapper for the
 * card. The card's pay listener creates a server order, through the Huawei endpoints when
 * MEApplication reports Huawei and otherwise through the Alipay/WeChat ones. The order result then
 * launches an external payer through PayAll or settles a balance purchase. out_trad_no links the
 * steps: PayAll's cancel callback cancels that order, and onResume polls its status when the user
 * comes back.
 */
package com.gallabex.me.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.VipBeanItem;
import com.gallabex.me.dto.card.VipDetailWrapper;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.user.OrderStatus;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.pay.HuaWeiOrderWrapper;
import com.gallabex.me.pay.PayAll;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.vip.VipPayCard;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 超级会员
 */
public class SVipPayActivity2 extends ActionBarBaseActivity {
    private static final String TAG = "SVipPayActivity2";
    LinearLayout mCancelButtonWrapper;
    VipPayCard mPaycard;
    Button mSuccessBt;
    /**
     * Read from the TAB_ID extra. A value of 1 makes the card's toggle click itself after data
     * loads; any other value, including the default 0, leaves the toggle alone.
     */
    private long tab_id;
    public static final String TAB_ID = "tab_id";
    /**
     * Order-status polling started in onResume; its own callback unsubscribes it once a reply is
     * final.
     */
    private Subscription mSubscription;
    /**
     * Counts status replies in the current poll. onPause resets it, so each return to the activity
     * starts again from zero.
     */
    private int rePeatCount;
    TextView mTitle;
    PayAll mPayAll;
    /**
     * Number of the latest order sent to an external payer; once it is set, every onResume polls
     * its status.
     */
    private String out_trad_no;
    /**
     * Set while the Huawei payer is open, so a second order does not launch it again;
     * onActivityResult clears it.
     */
    private boolean isPayingHuawei = false;//花为支付中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gallabex.me.R.layout.svip_pay_activity_2);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        if (getIntent().getExtras().containsKey(TAB_ID)) {
            tab_id = getIntent().getLongExtra(TAB_ID, 0);
        }
        AppConfig.isPaySVip = true;
        initEventBus();
        showLoadingAnim();
        bindData();
        bindView();
        if (AppConfig.DEBUG)
            mSuccessBt.setVisibility(View.VISIBLE);

        // Only vip-type results are acted on: success closes the activity, and cancel asks the
        // server to cancel the order in out_trad_no.
        mPayAll = new PayAll(PayAll.Type.vip, new PayAll.Callback() {
            @Override
            public void success(PayAll.Type type) {
                if (type == PayAll.Type.vip)
                    SVipPayActivity2.this.success();
            }

            @Override
            public void cancel(PayAll.Type type) {
                if (type == PayAll.Type.vip)
                    cancalPay(out_trad_no);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询支付状态
        if (!TextUtils.isEmpty(out_trad_no)) {
            showLoadingAnim("支付中。。。");
            // repeat(3) requests the status up to three times in sequence; the subscriber stops
            // early once a reply is final.
            mSubscription = LearningPathApi_10_0_3.orderStatus(out_trad_no).repeat(3).delay(100, TimeUnit.MICROSECONDS).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoadingAnim();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrderStatus>() {
                @Override
                public void call(OrderStatus orderStatus) {
                    rePeatCount++;
                    LogUtil.eWhenDebug(TAG, "重复");
                    // The third reply or a state 0 reply ends polling through the first branch.
                    // Example: a first reply with state 4 leaves rePeatCount at 1, skips the first
                    // branch and reaches success.
                    if (rePeatCount == 3 || (null != orderStatus && orderStatus.state == 0)) {
                        hideLoadingAnim();
                        mSubscription.unsubscribe();
                    } else if (null != orderStatus && orderStatus.state == 4) { //成功
                        mSubscription.unsubscribe();
                        hideLoadingAnim();
                        success();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoadingAnim();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rePeatCount = 0;
    }

    public void bindView() {
        mPaycard.setListener(new VipPayCard.PayListener() {
            @Override
            public void pay(boolean isSVip, VipBeanItem data, final String type, final boolean mobi) {
                // The platform check alone chooses the order endpoints; the payment type string is
                // passed through unchanged.
                if (MEApplication.get().isHuawei()) {/* 花为*/
                    payHuawei(isSVip, data, type, mobi);
                } else {/*支付宝 微信*/
                    payAliWx(isSVip, data, type, mobi);
                }
            }
        });
    }

    /* 支付宝 微信*/
    private void payAliWx(boolean isSVip, VipBeanItem data, final String type, boolean mobi) {
        Observable<LiveOrderWrapper> observable;
        // isSVip picks the super or the regular order endpoint; both take the coupons currently
        // selected on the card.
        if (isSVip) {
            observable = VIPApi.superPay(data.id, type, mobi, mPaycard.coupus_ids);
        } else {
            observable = VIPApi.pay(data.id, type, mobi, mPaycard.coupus_ids);
        }


        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<LiveOrderWrapper>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper item) {
                super.doOnNext(item);
                doPay(item, type);
            }
        });
    }

    /*创建订单监听(支付宝 微信)*/
    private void doPay(LiveOrderWrapper wrapper, String type) {
        // paid_state 0 shows the server's err_msg and stops. Otherwise a non-null
        // prepare_order_info means an external payer must be launched.
        if (wrapper.paid_state == 0) {//支付失败
            ToastUtils.show(wrapper.err_msg, Toast.LENGTH_SHORT);
        } else {
            if (wrapper != null && wrapper.prepare_order_info != null) {
                // The prepared order is turned back into a JSON string with the API's Gson
                // instance, because payAli and payWx take a string.
                String pay = Api.apiGson().toJson(wrapper.prepare_order_info);
                // Stored before the payer launches, so onResume can poll this order and the cancel
                // callback can cancel it.
                out_trad_no = wrapper.out_trade_no;
                if ("alipay".equals(type)) { //支付宝
                    mPayAll.payAli(SVipPayActivity2.this, pay);
                }
                if ("wechat".equals(type)) {// 微信
                    mPayAll.payWx(SVipPayActivity2.this, pay);
                }
            } else {//用余额
                // With no prepared order, only type mobi is handled: paid_state 1 finishes the
                // activity, and any other state shows a failure toast.
                if ("mobi".equals(type)) {
                    if (wrapper.paid_state == 1) {
                        ToastUtils.show("购买成功", Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastUtils.show("购买失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /* 花为*/
    private void payHuawei(boolean isSVip, VipBeanItem data, final String type, boolean mobi) {
        Observable<HuaWeiOrderWrapper> observable;
        if (isSVip) {
            observable = VIPApi.superPayHW(data.id, type, mobi, mPaycard.coupus_ids);
        } else {
            observable = VIPApi.payHW(data.id, type, mobi, mPaycard.coupus_ids);
        }

        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HuaWeiOrderWrapper>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HuaWeiOrderWrapper item) {
                super.doOnNext(item);
                doPayHw(item, type);
            }
        });
    }

    /*创建订单监听（花为）*/
    private void doPayHw(HuaWeiOrderWrapper wrapper, String type) {
        if (wrapper.paid_state == 0) {//支付失败
            ToastUtils.show(wrapper.err_msg, Toast.LENGTH_SHORT);
        } else {
            // While isPayingHuawei is true, this branch is skipped and the order falls to the
            // balance branch below, which reacts only to type mobi.
            if (wrapper != null && wrapper.prepare_order_info != null && !isPayingHuawei) {
                out_trad_no = wrapper.out_trade_no;
                // The loading view and the flag stay in place until onActivityResult clears them.
                showLoadingAnim();
                isPayingHuawei = true;
                // Unlike doPay, this hands the prepared order object over as it is, not as JSON.
                mPayAll.payHuawei(SVipPayActivity2.this, wrapper.prepare_order_info);
            } else {//用余额
                if ("mobi".equals(type)) {
                    if (wrapper.paid_state == 1) {
                        ToastUtils.show("购买成功", Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastUtils.show("购买失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    public void bindData() {
        /* 列表 用户信息  红包信息*/
        Observable.zip(VIPApi.list(), Personalization.get().getUserInfo(), VIPApi.getRedPackages(20, 0, 2, -1), new Func3<VipDetailWrapper, UserInfo, RedPackageWrapper, VipDetailWrapper>() {
            @Override
            public VipDetailWrapper call(VipDetailWrapper vipDetailWrapper, UserInfo userInfo, RedPackageWrapper redPackages) {
                vipDetailWrapper.userInfo = userInfo;
                vipDetailWrapper.red_package = redPackages;
                return vipDetailWrapper;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<VipDetailWrapper>() {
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
            public void doOnNext(VipDetailWrapper item) {
                super.doOnNext(item);
                mPaycard.setData(item);
                if(tab_id == 1){
                    // A Handler created here posts to the main looper, so the click runs on the UI
                    // thread 500 ms after the card received its data.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mPaycard.mToggleButton.performClick();
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PayAll's Huawei handler and then to the card, whatever its request
        // code. Afterwards loading is hidden and the Huawei guard is reset.
        mPayAll.huaweiOnResult(requestCode, resultCode, data);
        mPaycard.onActivityResult(requestCode, resultCode, data);
        hideLoadingAnim();
        isPayingHuawei = false;
    }

    /**
     * Repeats bindData's sequence of data followed by a delayed toggle click, applied to a holder
     * whose item view must be a VipPayCard.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, VipDetailWrapper item, int position) {
        ((VipPayCard) holder.itemView).setData(item);
        if(tab_id == 1){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((VipPayCard) holder.itemView).mToggleButton.performClick();
                }
            }, 500);
        }
    }

    private void initEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isPaySVip = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also runs from the success button, which is shown only in debug builds. It shows a toast,
     * sends two refresh broadcasts and then finishes.
     */
    public void success() {
        ToastUtils.show("支付成功", Toast.LENGTH_SHORT);
        Intent webviewRefrsh = new Intent("com.gallabex.me.webview.refrsh");
        sendBroadcast(webviewRefrsh);
        Intent refreshlive = new Intent("com.gallabex.me.vip.refreshuser");
        sendBroadcast(refreshlive);
        finish();
    }

    private void cancalPay(String no) {
        // Results are handled only by SubscriberBase, and no scheduler is set, so this runs
        // wherever the API observable emits.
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
    public void onBackPressed() {
        super.onBackPressed();
    }

}
