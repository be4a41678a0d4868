/*
 * Shows a course's purchasable packages in a grid and lets the user pick one and choose whether to
 * pay part of the price with mobi, then places an order. setData fills the adapter, checks the
 * first package and wires the switch and item clicks, which both redraw the price lines through
 * showMobiInfo. showMobiInfo also forces the mobi flag to 0 when a package has no usable amount.
 * The buy button runs showPayDialog, which finds the checked package and subtracts the deduction
 * when mobi is on. It then opens the pay dialog, or at a total of zero asks the user to confirm a
 * mobi-only purchase. Both routes end in pay, which requests an order and hands it to the Alipay
 * or WeChat payer, or reports the result of a mobi purchase.
 */
package com.gallabex.me.ui.study4course.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.mpay.module.IPay;
import com.gallabex.me.mpay.module.OrderInfo;
import com.gallabex.me.mpay.module.PayType;
import com.gallabex.me.mpay.module.PaysFactory;
import com.gallabex.me.mpay.module.ali.OrderInfoAli;
import com.gallabex.me.mpay.module.wx.OrderInfoWx;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.pay.PayDialog;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;
import com.gallabex.me.ui.study4course.adpter.PriceAdapter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.NonScrollableGridView;
import com.gallabex.me.widget.ShSwitchView;
import com.telrotro.api.Api;

import rx.android.schedulers.AndroidSchedulers;

public class PriceListViewCard extends BaseCardFrameCard<StudyCourse> {

    /**
     * Created in setData only when the course has packages and null otherwise, which showPayDialog
     * checks before scanning.
     */
    private PriceAdapter mAdapter;
    @BindView(R.id.price_close_wrapper)
    LinearLayout mPriceCloseWrapper;
    @BindView(R.id.price_grid_view)
    NonScrollableGridView mPriceGridView;
    @BindView(R.id.price_buy_btn)
    TextView mPriceBuyBtn;
    @BindView(R.id.price_wrapper)
    FrameLayout mPriceWrapper;
    @BindView(R.id.price_buy_wrapper)
    LinearLayout mPriceBuyWrapper;
    @BindView(R.id.mobi_info)
    TextView mMobiInfo;
    @BindView(R.id.switch_view)
    ShSwitchView mSwitchView;
    @BindView(R.id.mobi_total_price)
    TextView mMobiTotalPrice;
    @BindView(R.id.mobi_deco_price)
    TextView mMobiDecoPrice;
    @BindView(R.id.mobi_cur_price)
    TextView mMobiCurPrice;
    @BindView(R.id.mobi_wrapper)
    LinearLayout mMobiWrapper;

    private PayDialog payDialog;
    /**
     * Course passed to setData; its id is sent with every order placed from the pay dialog or the
     * mobi confirmation.
     */
    StudyCourse mStudyCourse;
    /**
     * Package used for pricing and ordering. It is refreshed from the adapter's isCheck flags on
     * switch changes and on buy, so it holds the last checked package in list order.
     */
    StudyCourse.PackagesBean bean;
    /**
     * 1 applies the package's mobi deduction and 0 does not; it is sent to the server as the
     * string "1" or "0".
     */
    private int mobi = 1;
    /**
     * Last state reported by the switch; starts on, matching the initial mobi value.
     */
    private boolean mSwitchOn = true;

    public PriceListViewCard(Context context) {
        super(context);
    }

    public PriceListViewCard(Context context, int type) {
        super(context, type);
    }

    public PriceListViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.study_price_list;
    }

    /**
     * 初始化数据
     */
    @Override
    public void setData(final StudyCourse course) {
        mStudyCourse = course;
        // With a null or empty package list nothing is set up: the grid stays empty and mAdapter
        // stays null. On a first call bean is also null, so tapping buy shows the choose-a-package
        // toast.
        if (course.packages != null && course.packages.size() > 0) {
            mAdapter = new PriceAdapter(context);
            course.packages.get(0).isCheck = true;
            mAdapter.check_array.add(0);// 将第一个直接添加到选择框中
            mAdapter.mList.addAll(course.packages); // 默认全部添加
            mPriceGridView.setAdapter(mAdapter); // 默认gridView全部使用
            mAdapter.notifyDataSetChanged();
            // The first package is the initial selection, so its mobi lines appear straight away.
            bean = course.packages.get(0);
            showMobiInfo(bean);
            mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    mSwitchOn = isOn;
                    if (isOn) {
                        mobi = 1;
                    } else {
                        mobi = 0;
                    }
                    // The checked package may differ from the one last shown. If several flags are
                    // set the last one wins, and if none is set bean keeps its previous value.
                    for (StudyCourse.PackagesBean buyInfo : mAdapter.mList) {
                        if (buyInfo.isCheck) {
                            bean = buyInfo;
                        }
                    }
                    showMobiInfo(bean);
                }
            });
            mAdapter.setItemCardEvent(new PriceAdapter.ItemCardEvent() {

                @Override
                public void click(int position) {
                    // Restores the flag from the switch, because showMobiInfo may have forced it
                    // to 0 for an earlier package with no available mobi.
                    mobi = mSwitchOn ? 1 : 0;
                    // Draws the tapped package without changing bean; showPayDialog and the switch
                    // listener work bean out again from the isCheck flags.
                    showMobiInfo(course.packages.get(position));
                }
            });
        }
    }

    /**
     * 是否使用魔币
     */
    private void showMobiInfo(StudyCourse.PackagesBean bean) {
        // String.matches needs the whole string to match, so this accepts plain digits or digits
        // with one decimal part, such as "12" or "12.5". It rejects an empty string, a sign or
        // "1e3".
        if (bean.available_mobi_amount.matches("^\\d+|\\d+\\.\\d+$")) {
            // An amount of "0" or "0.0" hides the mobi row and turns the flag off, as a
            // non-numeric amount does below. The total then ignores the deduction even if the
            // switch is on.
            if (Float.parseFloat(bean.available_mobi_amount) > 0)
                mMobiWrapper.setVisibility(View.VISIBLE);
            else {
                mMobiWrapper.setVisibility(View.GONE);
                mobi = 0;
            }
        } else {
            mobi = 0;
            mMobiWrapper.setVisibility(View.GONE);
        }
        // These two lines are filled whatever the mobi state, from the package's raw field values.
        mMobiInfo.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_price_info), "" + bean.total_mobi_amount, "" + bean.available_mobi_amount, "" + bean.deduction)));

        mMobiTotalPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_total_price), "" + bean.price)));

        // With a numeric deduction the current price follows the flag. With mobi on it shows fee
        // plus the deduction line; with mobi off it shows the full price and hides the deduction
        // line while keeping its space, since INVISIBLE is used rather than GONE.
        if (bean.deduction.matches("^\\d+|\\d+\\.\\d+$")) {
            mMobiDecoPrice.setVisibility(View.VISIBLE);
            if (mobi == 1) {
                mMobiDecoPrice.setVisibility(View.VISIBLE);
                mMobiDecoPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_deco_price), "" + bean.deduction)));
                mMobiCurPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_cur_price), bean.fee)));
            } else {
                mMobiDecoPrice.setVisibility(View.INVISIBLE);
                mMobiCurPrice.setText(Html.fromHtml(String.format(context.getString(R.string.mobi_cur_price), "" + bean.price)));
            }
        } else
            mMobiDecoPrice.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.price_buy_btn)
    public void showPayDialog() {
        float price = 0.0f;
        // Finds the checked package again at tap time; if the adapter was never created, bean
        // keeps whatever value it already had.
        if (mAdapter != null) {
            for (StudyCourse.PackagesBean buyInfo : mAdapter.mList) {
                if (buyInfo.isCheck) {
                    bean = buyInfo;
                }
            }
        }
        if (bean == null) {
            ToastUtils.show("请选择套餐再来支付", Toast.LENGTH_SHORT);
        } else {
            // The deduction applies only when mobi is on and the deduction is numeric. For
            // example, price 30 with deduction 10 gives 20 and opens the pay dialog with "20.0".
            // Price 10 with deduction 10 gives 0 and asks for confirmation to pay with mobi alone.
            if (mobi == 0 || !bean.deduction.matches("^\\d+|\\d+\\.\\d+$")) {
                price = bean.price * 100.0f / 100.0f;
            } else {
                price = bean.price * 100.0f / 100.0f - Float.parseFloat(bean.deduction);
            }
            // 支付
            if (price > 0)
                payDialog("" + price);
            else if (price == 0)
                ExplianDialog.getInstance(context, true).setTileAndDes("确定用魔币支付吗？", "").setLeftAndRightName("取消", "确定").setListener(new ExplianDialog.DoAction() {
                    @Override
                    public void doLeft() {

                    }

                    @Override
                    public void doRight() {
                        // doLeft places no order; only confirming calls pay, with type "mobi" and
                        // the current flag.
                        pay(bean.id, mStudyCourse.id, "mobi", "" + mobi);
                    }
                });
        }
    }

    /**
     * 打开支付页面
     */
    public void payDialog(String p) {
        // The price string p is inserted into the pay_buy_course_info text that the dialog shows.
        String m_price = String.format(getResources().getString(R.string.pay_buy_course_info), "" + p);
        payDialog = PayDialog.newInstance(m_price);
        payDialog.setEvent(new PayDialog.Event() {
            // Each payment button dismisses the dialog, logs its own analytics event, shows the
            // loading animation and orders with its own type. With no package chosen the package
            // id is sent as 0.
            @Override
            public void payWX() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_wechat_7_2");
                ((ActionBarBaseActivity) context).showLoadingAnim();

                if (bean == null)
                    pay(0l, mStudyCourse.id, "wechat", "" + mobi);
                else
                    pay(bean.id, mStudyCourse.id, "wechat", "" + mobi);
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_alipay_7_2");
                ((ActionBarBaseActivity) context).showLoadingAnim();
                if (bean == null)
                    pay(0l, mStudyCourse.id, "alipay", "" + mobi);
                else
                    pay(bean.id, mStudyCourse.id, "alipay", "" + mobi);
            }
        });

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        FragmentManager fm = (((ActionBarBaseActivity) context).getFragmentManager());
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(payDialog, "pay");
        ft.commitAllowingStateLoss();
    }

    /**
     * package_id and course_id identify the purchase, type is "wechat", "alipay" or "mobi" as set
     * by the callers above, and mobi is "1" or "0".
     */
    private void pay(long package_id, long course_id, final String type, final String mobi) {
        ((ActionBarBaseActivity) context).showLoadingAnim();
        CourseApi_9_0.getOrder(package_id, course_id, type, mobi).subscribe(new SubscriberBase<LiveOrderWrapper>() {
            // The loading animation is hidden on both completion and error, then the base
            // subscriber's own handling runs.
            @Override
            public void doOnCompleted() {
                ((ActionBarBaseActivity) context).hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                ((ActionBarBaseActivity) context).hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper item) {
                // A paid_state of 0 only shows the server's err_msg, and no payment starts.
                if (item.paid_state == 0) {
                    ToastUtils.show(item.err_msg, Toast.LENGTH_SHORT);
                } else {
                    if (item != null && item.prepare_order_info != null) {
                        // The server's prepare_order_info is serialised back to JSON and parsed
                        // into the order class of the chosen provider, so one payload feeds either
                        // payer.
                        String orderString = Api.apiGson().toJson(item.prepare_order_info);
                        OrderInfo orderInfo = null;
                        IPay pay = null;
                        if ("alipay".equals(type)) {
                            orderInfo = Api.apiGson().fromJson(orderString, OrderInfoAli.class);
                            // Get Instance
                            pay = PaysFactory.GetInstance(PayType.AliPay);

                        }
                        if ("wechat".equals(type)) {
                            // The WeChat order gets the fixed package value "Sign=WXPay" before it
                            // is passed to the payer.
                            orderInfo = Api.apiGson().fromJson(orderString, OrderInfoWx.class);
                            ((OrderInfoWx) orderInfo).packagevalue = "Sign=WXPay";
                            // Get Instance
                            pay = PaysFactory.GetInstance(PayType.WeixinPay);
                        }
                        pay.pay((ActionBarBaseActivity) context, orderInfo);
                    } else if ("mobi".equals(type)) {
                        if (item.paid_state == 1) { // 购买成功
                            if (context instanceof CourseDetailActivity) {
                                ToastUtils.show("购买成功",Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.show("购买失败",Toast.LENGTH_SHORT);
                        }

                    }
                }
            }
        });
    }

    public void payFree(long course_id) {
        ((ActionBarBaseActivity) context).showLoadingAnim();
        // Uses the two-argument getOrder with package id 0 and observes on the main thread, so the
        // callbacks that touch the UI run there; the result goes only to the base subscriber.
        CourseApi_9_0.getOrder(0l, course_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<LiveOrderWrapper>() {


                    @Override
                    public void doOnCompleted() {
                        ((ActionBarBaseActivity) context).hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ((ActionBarBaseActivity) context).hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(LiveOrderWrapper item) {
                        super.doOnNext(item);
                    }
                });
    }

    @OnClick(R.id.price_close_wrapper)
    public void close() {
        // Hides the card rather than removing it, so the selection and mobi flag set earlier
        // remain if it is shown again.
        view.setVisibility(View.GONE);
    }


}
