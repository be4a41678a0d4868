/*
 * Lists learning plans for purchase, lets the user select one, and places an order for it through
 * a payment dialog. bindData waits for both the user profile and the plan list, keeps the profile
 * in mUserInfo and turns the response extension into mExtentsion; the selection callback set in
 * onBindViewHolder reads both to fill the summary views. Selection unmarks the previously chosen
 * card, marks the new one and stores its plan in curItem, which pay() and the dialog callbacks
 * read. The term id taken from the launching intent is sent with each order request, and the
 * activity is registered on the default EventBus from onCreate until onDestroy.
 */
package com.gallabex.me.ui.Learningpath;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningPlan;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.Learningpath.card.LearningPriceCard;
import com.gallabex.me.ui.pay.PayDialog;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LearningPayActivity extends SRxListActivity<LearningPlan> {
    UserInfo mUserInfo;
    Button mBtPayOut;
    LinearLayout mHintTest;
    TextView mPlanName;
    FrameLayout mContentWrapper;
    LinearLayout mCancelButtonWrapper;
    EditText mPhoneNumberEdit;
    FrameLayout mPayWrapper;
    TextView mPayBt;
    TextView mDesc1;
    TextView mPrice;
    TextView mDesc2;


    /**
     * Stays null when the plan response carries no extension; the level description mDesc2 is then
     * hidden on selection.
     */
    LearningPlan.Extentsion mExtentsion = null;
    /**
     * Card currently marked as selected, kept so its plan can be unmarked and redrawn when a
     * different card is chosen.
     */
    private LearningPriceCard mSelectItem = null;
    /**
     * Plan of the last selected card; pay() reads its price and the dialog callbacks read its id.
     */
    private LearningPlan curItem;

    public static final String KEY = "term_id";
    private long key_value;
    private String out_trad_no;

    private PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("选择学习计划");
        // Defaults to 0 when the extra is absent, which is the case when launched through
        // startActivity(Context) below, since that puts no extra.
        key_value = getIntent().getLongExtra(KEY, 0);
        initEventBus();
    }

    @Override
    public int getItemViewType(Object obj, int position) {
        // Every row uses the one view type, so bindView always builds a LearningPriceCard.
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new LearningPriceCard(this);
    }

    @Override
    public Observable<RxBaseData<LearningPlan>> bindData(int cursor, int page_count) {
        // zip emits only after both the profile and the plan list have arrived, pairing them so
        // mUserInfo is set before rows are bound.
        return Observable.zip(Personalization.get().getUserInfo(),
                LearningPathApi.getPlans(), new Func2<UserInfo, RxBaseData<LearningPlan>, RxBaseData<LearningPlan>>() {
                    @Override
                    public RxBaseData<LearningPlan> call(UserInfo userInfo, RxBaseData<LearningPlan> learningPlanRxBaseData) {
                        mUserInfo = userInfo;
                        if (learningPlanRxBaseData.extension != null) {
                            // The untyped extension is serialized back to JSON and parsed as
                            // LearningPlan.Extentsion to get a typed object from whatever the
                            // response parser produced.
                            String extension = Api.apiGson().toJson(learningPlanRxBaseData.extension);
                            mExtentsion = Api.apiGson().fromJson(extension, LearningPlan.Extentsion.class);
                        }
                        return learningPlanRxBaseData;
                    }
                });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final LearningPlan item, final int position) {
        final LearningPriceCard itemView = (LearningPriceCard) holder.itemView;
        // Each plan gets the profile loaded in bindData before the card renders it.
        item.mUserInfo = mUserInfo;
        itemView.setData(item);
        itemView.setListener(new LearningPriceCard.SelectListener() {
            @Override
            public void select(boolean isSelect) {
                // Reselecting the current card skips the unmark step and just re-marks it.
                if (itemView != mSelectItem && mSelectItem != null) {
                    mSelectItem.getPlan().is_select = false;
                    mSelectItem.refreshState();
                }
                mSelectItem = itemView;
                item.is_select = true;
                mSelectItem.refreshState();

                // Users with a level above 0 see custom[0] and custom[1]; others see the test hint
                // with custom[2] and custom[3]. Example: level 0 and three custom entries shows
                // custom[2] alone; level 3 and one entry shows custom[0].
                if (mUserInfo != null && mUserInfo.lastest_level > 0) {
                    mHintTest.setVisibility(View.GONE);
                    mPlanName.setVisibility(View.VISIBLE);
                    mDesc2.setVisibility(mExtentsion != null ? View.VISIBLE : View.GONE);
                    if (mExtentsion != null) {
                        mDesc2.setText(
                                String.format(getString(R.string.level_pay_show),
                                        mExtentsion.level_title)
                        );
                    }
                    // Up to two entries are joined with a newline; a null or empty array leaves
                    // mPlanName with its previous text.
                    if (item.custom != null && item.custom.length > 0) {
                        StringBuffer pay = new StringBuffer(item.custom[0]);
                        if (item.custom.length > 1) {
                            pay.append("\n");
                            pay.append(item.custom[1]);
                        }
                        mPlanName.setText(pay.toString());
                    }
                } else {
                    mHintTest.setVisibility(View.VISIBLE);
                    mDesc2.setVisibility(View.GONE);
                    // Fewer than three entries in this branch hide mPlanName entirely.
                    if (item.custom != null && item.custom.length > 2) {
                        mPlanName.setVisibility(View.VISIBLE);
                        StringBuffer pay = new StringBuffer(item.custom[2]);
                        if (item.custom.length > 3) {
                            pay.append("\n");
                            pay.append(item.custom[3]);
                        }
                        mPlanName.setText(pay.toString());
                    } else {
                        mPlanName.setVisibility(View.GONE);
                    }
                }
                if (item.is_select) {
                    mPayWrapper.setVisibility(View.VISIBLE);
                    // Price is shown prefixed with the ￥ sign and the title is prefixed in the
                    // summary line.
                    mPrice.setText("￥" + item.price);
                    mDesc1.setText("已选" + item.title);
                    curItem = item;
                }
            }
        });
    }


    /**
     * Hides the pay summary bar if it is showing; has no effect otherwise.
     */
    public void mPayWrapper() {
        if (mPayWrapper.getVisibility() == View.VISIBLE) {
            mPayWrapper.setVisibility(View.GONE);
        }
    }

    public void pay() {
        // Returns before any dialog is shown when the phone field is empty, showing a toast
        // instead.
        if (TextUtils.isEmpty(mPhoneNumberEdit.getText()) ) {
            ToastUtils.show("手机号为必填项，用于确认报名信息", Toast.LENGTH_SHORT);
            return;
        }
        payDialog(curItem.price);
    }

    public void payDialog(String price) {
        // The dialog message is the pay_buy_course_info format string filled with the plan price.
        payDialog = PayDialog.newInstance(
                String.format(getResources().getString(R.string.pay_buy_course_info), price));
        payDialog.setEvent(new PayDialog.Event() {
            @Override
            public void payWX() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_wechat_7_2");
                showLoadingAnim();
                if (curItem != null) {
                    // The channel string chosen here is passed to planPay as the payment type.
                    pay(curItem.id, "wechat");
                }
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_alipay_7_2");
                showLoadingAnim();
                if (curItem != null) {
                    pay(curItem.id, "alipay");
                }
            }
        });
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(payDialog, "pay");
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost of it not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void pay(String package_id, final String type) {
        showLoadingAnim();
        // The phone number is read at request time and key_value is sent as its decimal string.
        LearningPathApi.planPay(package_id, mPhoneNumberEdit.getText().toString(), type, key_value + "")
                .subscribe(new SubscriberBase<LiveOrderWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        // The loading animation is hidden on both completion and error, so it
                        // clears whichever way the request ends.
                        hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable throwable) {
                        hideLoadingAnim();
                        super.doOnError(throwable);
                    }


                    @Override
                    public void doOnNext(LiveOrderWrapper wrapper) {
                        // A paid_state of 0 shows the server's err_msg; any other value takes no
                        // action here.
                        if (wrapper.paid_state == 0) {
                            ToastUtils.show(wrapper.err_msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public int Rid() {
        return R.layout.learning_plan_list_activity;
    }


    void payOut() {
        // Drops taps that NoDoubleClickUtils reports as a repeat.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // The profile is fetched on the io scheduler and delivered on the main thread; onNext only
        // stores it, and the routing decision waits for onCompleted.
        Personalization.get().getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfo != null) {
                            // Bought-level users trigger a path refresh broadcast and close;
                            // super-star users get a dialog and the screen stays open; everyone
                            // else goes to the ability test.
                            if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL) {
                                sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
                                finish();
                            } else if (mUserInfo.is_super_star == 1) {
                                LearningWechatDialog dialog = LearningWechatDialog.newInstance();
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.add(dialog, "dialog");
                                transaction.commitAllowingStateLoss();
                            } else {
                                AbilityTestActivity.startActivity(LearningPayActivity.this);
                                finish();
                            }
                        } else {
                            AbilityTestActivity.startActivity(LearningPayActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors take the same routing as completion, using whatever mUserInfo
                        // held before, from bindData or null.
                        onCompleted();
                    }

                    @Override
                    public void onNext(UserInfo newInfo) {
                        mUserInfo = newInfo;
                    }
                });
    }

    public static void startActivity(Context context) {
        // No term id extra is put, so the opened screen uses key_value 0.
        Intent intent = new Intent(context, LearningPayActivity.class);
        context.startActivity(intent);
    }


    private void initEventBus() {
        // Unregistering first keeps a repeated call from registering twice, which EventBus rejects
        // with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 取消付款
     */
    private void cancalPay(String out_trade_no) {
        // Asks the server to cancel the given order; the callbacks only defer to SubscriberBase.
        CourseApi_9_0.cancalPay(out_trade_no)
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable throwable) {
                        super.doOnError(throwable);
                    }

                    @Override
                    public void doOnNext(HashMap stringStringHashMap) {
                        super.doOnNext(stringStringHashMap);

                    }
                });
    }

}
