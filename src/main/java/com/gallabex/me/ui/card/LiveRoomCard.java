/*
 * Displays one live course as a card: its title, owner name, free seats, one LiveSectionCard per
 * section, and a buy button. setData is the entry point. It stores the Live in mLive, which the
 * later price, time, order and living checks all read. The button's label and click handler come
 * from initBuyState, which works from membership status, seat counts and section statuses. A click
 * may refresh user info first, then leads to binding, account management, a time notice, the pay
 * dialog or a free order; the loading animation and dialogs require the Context to be an
 * ActionBarBaseActivity.
 */
package com.gallabex.me.ui.card;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.live.LiveSection;
import com.gallabex.me.dto.live.LiveWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.pay.PayDialog;
import com.gallabex.me.ui.profile.ReciverPhoneDialog;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LiveRoomCard extends RelativeLayout {
    /**
     * The *_NUM values are internal codes returned by initBuyState, while STATE_BOUGHT, STATE_BUY
     * and the other unsuffixed constants are string resource ids used as button labels.
     */
    public static final int STATE_COULD_BUY_NUM = 0;
    public static final int STATE_BOUGHT = R.string.live_card_state_bought;
    public static final int STATE_BUY = R.string.live_card_state_buy;
    public static final int STATE_SELL_OUT = R.string.live_card_state_sell_out;
    public static final int STATE_SELL_OVER = R.string.live_card_state_over;
    public static final int STATE_NO_SELL = R.string.live_card_state_no_sell;
    public static final int STATE_BOUGHT_NUM = 1;
    public static final int STATE_SELL_OUT_NUM = 2;
    public static final int STATE_NO_SELL_NUM = 3;
    public static final int STATE_SELL_OVER_NUM = 4;
    /**
     * These view fields are assigned by LiveRoomCard_ViewBinding from the inflated layout and set
     * back to null by its unbind.
     */
    TextView mRoomName;
    TextView mPersonCount;
    TextView mBuyLiveBtn;
    LinearLayout mContentWrapper;
    TextView mPersonName;
    View mLine;
    private Context mContext;
    private View mView;
    /**
     * Set only by setData. showPayDialog, showTimeDialog, isLiving, payFree and buySuccess
     * dereference it, so they must not run before setData has accepted a non-null Live.
     */
    private Live mLive;
    private PayDialog payDialog;
    /**
     * Both are written by doTimeR in whole minutes and read by showTimeDialog right after that
     * call.
     */
    private long time_total;
    private long time_remaining;

    public LiveRoomCard(Context context) {
        super(context);
        init(context);
    }

    public LiveRoomCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        mContext = context;
        // With attachToRoot true, the layout becomes a child of this card and inflate returns the
        // card itself, so binding against mView binds against this card.
        mView = LayoutInflater.from(context).inflate(R.layout.live_room_card, this, true);
        ButterKnife.bind(this, mView);
    }

    /**
     * Returns without changes if the wrapper or its data is null. Section cards are appended to
     * mContentWrapper without clearing it first, so a second call adds a second set.
     */
    public void setData(LiveWrapper liveWrapper) {
        if (liveWrapper == null) return;
        Live live = liveWrapper.data;
        if (live == null) return;
        mLive = live;
        // The course owner gets no buy button; every other user gets a label and handler chosen
        // from the buy state.
        if (Personalization.get().getUserAuthInfo().getId() == live.owner_id) {
            mBuyLiveBtn.setVisibility(GONE);
        } else {
            initBuyBtn2(live);
        }

        mRoomName.setText(live.title);
        if (live.owner_info != null) mPersonName.setText(live.owner_info.getName());
        else mPersonName.setVisibility(GONE);
        // Shows free seats, not members: for example, upperbound 50 and member_count 12 format 38
        // into the template.
        mPersonCount.setText(String.format(mContext.getString(R.string.live_card_upperbound), live.upperbound - live.member_count));

        if (live.sections != null && live.sections.size() > 0) for (int i = 0; i < live.sections.size(); i++) {
            LiveSectionCard card = new LiveSectionCard(mContext);
            // mLive must be set before setData because the section card's click path reads it.
            card.mLive = live;
            card.setData(live.sections.get(i));
            // Odd indexes are selected, so rows alternate: 0 unselected, 1 selected, 2 unselected.
            if (i % 2 != 0) card.setSelected(true);
            mContentWrapper.addView(card);
        }
        else {
            // The divider is hidden when there are no sections to separate.
            mLine.setVisibility(GONE);
        }
    }

    /**
     * Sums every section's length into time_total and its unfinished part into time_remaining, in
     * milliseconds, then converts both to minutes. Example: one section from 10:00 to 11:00 with
     * now at 10:20 gives total 60 and remaining 40. A finished section adds only to the total, and
     * a future section adds its full length to both.
     */
    private void doTimeR(Live live) {
        time_total = 0;
        time_remaining = 0;
        if (live.sections != null && live.sections.size() > 0) {
            for (LiveSection item : live.sections) {
                long now = new Date().getTime();
                long end_time = DateUtil.getTimeLong(item.end_time);
                long start_time = DateUtil.getTimeLong(item.start_time);

                time_total += end_time - start_time;
                if (now >= end_time) continue;
                if (now > start_time) time_remaining += end_time - now;
                else time_remaining += end_time - start_time;
            }
        }
        // Integer division truncates, so 90,000 ms becomes 1 minute.
        time_remaining /= 60 * 1000;
        time_total /= 60 * 1000;
    }

    /**
     * Maps the course to one *_NUM code. member_status 2 is bought and 1 is awaiting payment.
     */
    private int initBuyState(final Live live) {
        boolean is_buyed = (live.member_status == 2);
        boolean is_buy_wait_pay = (live.member_status == 1);//待支付
        boolean is_start = false;//是否有未结束的课节
        if (live.sections != null) {
            // is_start ends true if any section has a status other than 2. For example, [2,2,0]
            // and [0,2] give true, while [2,2], an empty list or null give false; once set, it
            // stays true.
            for (LiveSection item : live.sections) {
                if (!is_start && item.status == 2) {
                    is_start = false;
                    continue;
                }
                is_start = true;
            }
        }
        // Despite its name, this is true when seats remain, e.g. 50 > 49.
        boolean is_full = live.upperbound > live.member_count;
        int is_buyable = live.is_buyable;
        int sate = STATE_NO_SELL_NUM;
        if (is_buyed) {
            sate = STATE_BOUGHT_NUM;
        } else {
            // If not bought: with seats left and an unfinished section the result is COULD_BUY;
            // with seats left but every section at status 2 it is SELL_OVER; with no seats left it
            // is SELL_OUT.
            sate = is_full ? (!is_start ? STATE_SELL_OVER_NUM : STATE_COULD_BUY_NUM) : STATE_SELL_OUT_NUM;

            // A member awaiting payment can still pay while any section is unfinished, even if no
            // seats remain.
            if (is_start && is_buy_wait_pay) {
                sate = STATE_COULD_BUY_NUM;
            }
        }
        return sate;
    }

    /**
     * Only COULD_BUY wires a click handler. Every other state shows an inert label, and NO_SELL
     * reuses the over label.
     */
    private void initBuyBtn2(final Live live) {
        int state = initBuyState(live);
        switch (state) {
            case STATE_BOUGHT_NUM:
                setBuyBtnState(STATE_BOUGHT);
                break;
            case STATE_COULD_BUY_NUM:
                setBuyButtion(live);
                break;
            case STATE_SELL_OUT_NUM:
                setBuyBtnState(STATE_SELL_OUT);
                break;
            case STATE_SELL_OVER_NUM:
                setBuyBtnState(STATE_SELL_OVER);
                break;
            case STATE_NO_SELL_NUM:
                setBuyBtnState(STATE_SELL_OVER);
                break;
        }
    }

    /**
     * Alternative mapping that works straight from member_status and seat counts. It also narrows
     * the title to the screen width minus 180dp. When no branch matches, for example member_status
     * 0 with member_count above upperbound, the button keeps its current look.
     */
    private void initBuyBtn(final Live live) {
        mRoomName.setWidth(DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 80.0F) - DisplayAdapter.dip2px(mContext, 100.0F));
        //change live card buy state
        //库存为0且未报名，显示已售完
        if (live.upperbound == live.member_count) {
            if (live.member_status == 0) {
                setBuyBtnState(STATE_SELL_OUT);
            }
        }

        if (((live.upperbound > live.member_count) && live.member_status == 0)//库存不为0且未购买
                || live.member_status == 1) {//订单未完成付款
            setBuyButtion(live);
        }
        //已购买
        if (live.member_status == 2) {
            setBuyBtnState(STATE_BOUGHT);
        }
    }

    private void setBuyButtion(final Live live) {
        // price is stored in hundredths: 1999 becomes "19.99" and 5 becomes "0.05". A price of
        // zero or less gets the fixed free sign-up label instead.
        if (live.price > 0) {
            String price = live.price / 100 + "." + live.price / 10 % 10 + live.price % 10;
            setBuyBtnInfo(String.format(mContext.getString(R.string.live_card_state_buy), price));
        } else {
            setBuyBtnInfo("免费报名");
        }
        mBuyLiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("detail_order_course_7_2");
                // An inactive or guest account first refetches user info, because the next step
                // depends on fresh auth state. Other users go straight to pay or the free order,
                // and that path never shows the time dialog.
                if (mContext instanceof ActionBarBaseActivity && (!Personalization.get().getAuthInfo().isActive() || Personalization.get().getAuthInfo().isGuest())) {
                    ((ActionBarBaseActivity) mContext).showLoadingAnim();
                    // Callbacks are delivered on the main thread, so they can touch the loading
                    // animation and dialogs.
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                            // The fetched info is stored first, because the checks below read auth
                            // state back through Personalization.
                            Personalization.get().setUserInfo(userInfo);
                            // If still inactive, the user gets the binding dialog; a guest goes to
                            // account management; anyone else proceeds to buy.
                            if (!Personalization.get().getAuthInfo().isActive()) {
                                UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                            } else {
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                } else {
                                    if (live.price > 0) {
                                        // While a section is in progress, the user first sees how
                                        // many minutes remain before paying.
                                        if (isLiving()) showTimeDialog(live.id);
                                        else showPayDialog(live.id);
                                    } else {
                                        payFree(live.id);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    if (live.price > 0) {
                        showPayDialog(live.id);
                    } else {
                        payFree(live.id);
                    }

                }
            }
        });
    }

    /**
     * Recomputes the minute totals from mLive and asks for confirmation. Only the right button
     * opens the pay dialog; the left one just closes it.
     */
    private void showTimeDialog(final long id) {
        doTimeR(mLive);
        ExplianDialog.getInstance(mContext, true).setTileAndDes("课程总长" + time_total + "分钟,当前剩余" + time_remaining + "分钟,是否继续报名?", "").setTitleGP(3, 40, 0, 40, 0).setLeftAndRightName("取消", "确定").setListener(new ExplianDialog.DoAction() {
            @Override
            public void doLeft() {

            }

            @Override
            public void doRight() {
                showPayDialog(id);
            }
        });
    }

    /**
     * The price shown comes from mLive, not from the id argument. Each channel dismisses the
     * dialog, logs its event, shows loading and places an order for that channel.
     */
    private void showPayDialog(final long id) {
        payDialog = PayDialog.newInstance(String.format(mContext.getString(R.string.pay_buy_info), mLive.price / 100 + "." + mLive.price / 10 % 10 + mLive.price % 10));
        payDialog.setEvent(new PayDialog.Event() {
            @Override
            public void payWX() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_wechat_7_2");
                ((ActionBarBaseActivity) mContext).showLoadingAnim();
                pay(id, "wechat");
            }

            @Override
            public void payALI() {
                payDialog.dismiss();
                AppEvent.onEvent("detail_order_course_alipay_7_2");
                ((ActionBarBaseActivity) mContext).showLoadingAnim();
                pay(id, "alipay");
            }
        });
        FragmentTransaction ft = ((ActionBarBaseActivity) mContext).getFragmentManager().beginTransaction();
        ft.add(payDialog, "pay");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Requests an order for the given channel; the loading animation started by the pay dialog is
     * hidden on completion or error.
     */
    private void pay(long id, final String pay_chanel) {
        LiveApi.getOrder(id, pay_chanel).subscribe(new SubscriberBase<LiveOrderWrapper>() {
            @Override
            public void doOnCompleted() {
                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper liveOrderWrapper) {
            }
        });
    }

    /**
     * Places a free order. On success it marks the user as bought locally, switches the button to
     * an inert bought label and then checks whether a notice phone is needed.
     */
    private void payFree(long id) {
        ((ActionBarBaseActivity) mContext).showLoadingAnim();
        LiveApi.getOrder(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<LiveOrderWrapper>() {
            @Override
            public void doOnCompleted() {
                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(LiveOrderWrapper liveOrderWrapper) {
                super.doOnNext(liveOrderWrapper);
                mLive.member_status = 2;
                ToastUtils.show(mContext.getString(R.string.live_card_pay_success_0), 0);
                setBuyBtnState(R.string.live_card_state_bought);
                bindPhone();
            }
        });
    }

    /**
     * Inert look: the listener is cleared, so the label no longer responds to clicks.
     */
    private void setBuyBtnState(int txt_id) {
        mBuyLiveBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
        mBuyLiveBtn.setText(mContext.getString(txt_id));
        mBuyLiveBtn.setOnClickListener(null);
    }

    /**
     * Active look. The click listener is left as it is; setBuyButtion attaches it right after this
     * call.
     */
    private void setBuyBtnInfo(String info) {
        mBuyLiveBtn.setBackgroundResource(R.drawable.live_room_buy_bg_7_2);
        mBuyLiveBtn.setText(info);
    }

    /**
     * Bumps member_count and refreshes the free-seat text: 50 seats with 12 members goes from 38
     * to 37.
     */
    private void buySuccess() {
        setBuyBtnState(R.string.live_card_state_bought);
        mLive.member_count += 1;
        mPersonCount.setText(String.format(mContext.getString(R.string.live_card_upperbound), (mLive.upperbound - mLive.member_count)));
        ToastUtils.show(mContext.getString(R.string.live_card_pay_success), 0);
        bindPhone();
    }

    /**
     * Prompts for a notice phone only when both the account phone and notice_phone are empty;
     * errors are ignored.
     */
    private void bindPhone() {
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                if (TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.notice_phone)) {
                    bindNoticePhone();
                }
            }
        });
    }

    public void bindNoticePhone() {
        ReciverPhoneDialog noticePhone = ReciverPhoneDialog.newInstance(mContext.getString(R.string.live_bind_phone_desc), "");
        // Requires the Context to be an ActionBarBaseActivity.
        FragmentTransaction ft = ((ActionBarBaseActivity) mContext).getFragmentManager().beginTransaction();
        ft.add(noticePhone, "notice");
        ft.commitAllowingStateLoss();
    }

    /**
     * True when now falls strictly between start and end of any section, because once a match sets
     * is_living the `||` keeps it true. A moment exactly at a start or end does not count, and
     * null or empty sections give false.
     */
    private boolean isLiving() {
        long now = new Date().getTime();
        boolean is_living = false;
        List<LiveSection> sections = mLive.sections;
        if (sections != null && sections.size() > 0) {
            for (LiveSection item : mLive.sections) {
                long start_time = DateUtil.getTimeLong(item.start_time);
                long end_time = DateUtil.getTimeLong(item.end_time);
                if (is_living || (now > start_time && now < end_time)) {
                    is_living = true;
                } else {
                    is_living = false;
                }
            }
        }
        return is_living;
    }
}
