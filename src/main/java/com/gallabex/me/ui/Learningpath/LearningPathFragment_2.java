/*
 * Shows a learning-path screen: a horizontal card pager of learning days, a level-test entry, an
 * honour summary, and optional class-chat, preferential-offer and invite banners. Loading is
 * chained: onFragmentDataBind calls refreshButton, whose user-info subscriber calls initView once
 * the user arrives. initView then starts the day-page, class-info and honour-total requests, and
 * each response updates views on the main thread. Fields such as start_day, level_id, mCursor and
 * mPageCount are shared by these steps, so the user must load before any day or class request is
 * built. Scrolling near the end of the pager asks for the next page of days.
 */
package com.gallabex.me.ui.Learningpath;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.ClassInfo;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.test.TestResult;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.Learningpath.adapter.LearningLevelCardsAdapter;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailCard;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.learningcontent.card.WechatCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.calendarpager.DayUtils;
import com.telrotro.api.Api;

import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LearningPathFragment_2 extends BaseFragment {

    /**
     * Tag passed to LogUtil debug output in getPosition.
     */
    private static final String TAG = "LearningPathFragment_2";
    /**
     * Last user emitted by Personalization; initView, showWechatOrCard, fetchWechatInfo and
     * setAddPreferential all dereference it, so they must run after refreshButton has received a
     * user.
     */
    private UserInfo mUserInfo;
    private String level_id;
    private String start_day;
    private String plan_expire;
    /**
     * Offset passed to dayOfLevel: 0 means the first page, which replaces the adapter contents and
     * scrolls to the current day; otherwise it equals the adapter's item count, so pages are
     * appended.
     */
    private int mCursor;
    /**
     * Latest honour total, written in doOnNext and shown in doOnCompleted by both initView and
     * refrshCurrent.
     */
    private HonourTotal mTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind fills the view fields through LearningPathFragment_2_ViewBinding; it is
        // called again in onFragmentLayoutInit on the same root.
        setContentView(R.layout.learning_path_fragment_2);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    public static LearningPathFragment_2 newInstance() {
        Bundle args = new Bundle();
        LearningPathFragment_2 fragment = new LearningPathFragment_2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // Installs the horizontal layout manager that the scroll listener in onFragmentDataBind
        // reads.
        initCardPagers();
    }

    @Override
    protected void onFragmentDataBind() {
        // Resetting the cursor makes the first dayOfLevel request after the user loads clear the
        // adapter and use the page size from getPosition.
        mCursor = 0;
        refreshButton();
        mDialogCardsView.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
//                界面滚动到最后，加载下一批数据 ,
                if (mLinearLayoutManagerEx.findLastVisibleItemPosition() >= mLinearLayoutManagerEx.getItemCount() - 4 && dx > 0) {
                    // The next page starts after the loaded items, so getPosition takes its else
                    // branch and requests 10 items.
                    mCursor = mAdapter.getItemCount();
                    // This keeps repeated scroll callbacks from starting parallel requests.
                    // fetchDayData clears the flag when its request completes or fails.
                    if (!mIsLoadingMore) {
                        fetchData();
                        mIsLoadingMore = true;
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {

            }
        });
    }

    /**
     * Sets the test label from lastest_level. It then calls initView on completion, which reads
     * mUserInfo and needs a non-empty class_start_date to have at least 10 characters for substring(0, 10).
     */
    private void refreshButton() {
        Personalization.get().getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<UserInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                initView();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(UserInfo item) {
                super.doOnNext(item);
                mUserInfo = item;
                if (mUserInfo != null && mUserInfo.lastest_level > 0) {
                    mLearningTestLabel.setText("测试报告");
                } else {
                    mLearningTestLabel.setText("水平测试");
                }

            }
        });
    }

    /**
     * Class info from the last getClassInfo response. It is read in doOnCompleted and in the
     * delayed WechatCard setup.
     */
    ClassInfo wechatInfo;

    private void initView() {
        // level_id and start_day must be set before fetchData, because getPosition and
        // fetchDayData build the request from them.
        level_id = mUserInfo.level + "";
        start_day = mUserInfo.class_start_date;
        plan_expire = mUserInfo.plan_expire;
        // The adapter is created once and reused, so a later refreshButton call only reloads data
        // into it.
        if (mAdapter == null) {
            mAdapter = new LearningLevelCardsAdapter(getActivity());
            mAdapter.setEventListener(new LearningDayDetailCard.AppEventListener() {
                @Override
                public void event() {
                    AppEvent.onEvent("learning_path_page_movie_clicks_10_1_3");
                }
            });
            mDialogCardsView.setAdapter(mAdapter);
        }
//        设置邀请好友是否可见
        long diffDay = TextUtils.isEmpty(start_day) ? 0 : DayUtils.formDay(start_day.substring(0, 10)).getTime() - new Date().getTime();
        if (diffDay > 0) {
            mInviteFriendWrapper.setVisibility(View.GONE);
        } else {
            mInviteFriendWrapper.setVisibility(View.VISIBLE);
        }
        fetchData();
        fetchWechatInfo();

        // Same honour-total request as in refrshCurrent. The text is set in doOnCompleted from the
        // item stored by doOnNext.
        LearningPathApi.getHonourToatal().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HonourTotal>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (mTotal != null) {
                    mHonourText.setText(mTotal.total_desc);
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HonourTotal item) {
                super.doOnNext(item);
                mTotal = item;
            }
        });
    }

    RecyclerViewPager mDialogCardsView;
    ImageView mLearningTestIcon;
    TextView mLearningTestLabel;
    LinearLayout mLevelTestAction;
    LinearLayout mLevelPathAction;
    LinearLayout mLevelPlanAction;
    //    微信卡片
    WechatCard mWechatCard;
    //    添加微信按钮
    ImageView mAddWechatBt;
    FrameLayout mAddPreferentialBt;
    FrameLayout mWechatWrapper;
    private int mCurrentPostion;
    /**
     * Number of days requested per dayOfLevel call; getPosition sets it before each request.
     */
    private int mPageCount = 10;
    TextView mHonourText;
    LearningLevelCardsAdapter mAdapter;
    LinearLayoutManagerEx mLinearLayoutManagerEx;
    /**
     * True while a load-more request started from the scroll listener is in flight.
     */
    private boolean mIsLoadingMore;
    FrameLayout mInviteFriendWrapper;

    /**
     * Runs only when class info has a teacher chat id. With no start_day it leaves every
     * visibility unchanged. Before the start date, the chat card is shown unless AppConfig.isClose
     * records it as closed for that date, and the preferential button is hidden. Once the date has
     * passed, both chat views are hidden.
     */
    private void showWechatOrCard() {
        if (!TextUtils.isEmpty(start_day)) {
            long diffDay = DayUtils.formDay(start_day.substring(0, 10)).getTime() - new Date().getTime();
            if (diffDay >= 0) {
                if (AppConfig.isClose(start_day.substring(0, 10))) {
                    mWechatWrapper.setVisibility(View.GONE);
                    mDialogCardsView.setVisibility(View.VISIBLE);
                    mAddWechatBt.setVisibility(View.VISIBLE);
                } else {
                    mWechatWrapper.setVisibility(View.VISIBLE);
                    mDialogCardsView.setVisibility(View.GONE);
                    mAddWechatBt.setVisibility(View.GONE);
                }
                mAddPreferentialBt.setVisibility(View.GONE);
            } else {
                mWechatWrapper.setVisibility(View.GONE);
                mAddWechatBt.setVisibility(View.GONE);
                // The preferential button is hidden when there is no offer, or when the offer has
                // a target whose action is empty. It is shown in every other case, including a
                // null target.
                if (mUserInfo.limited_repay != null) {
                    if (mUserInfo.limited_repay != null && mUserInfo.limited_repay.target != null && TextUtils.isEmpty(mUserInfo.limited_repay.target.action)) {
                        mAddPreferentialBt.setVisibility(View.GONE);
                    } else {
                        mAddPreferentialBt.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAddPreferentialBt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * getPosition must run first because fetchDayData reads the mPageCount and mCurrentPostion it
     * computes.
     */
    void fetchData() {
        getPosition();
        fetchDayData();
    }

    private void fetchWechatInfo() {
        LearningPathApi.getClassInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<ClassInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // The decision waits for completion, so it uses the item doOnNext stored. Without
                // a chat id the pager is shown and the chat views are hidden.
                if (wechatInfo != null && !TextUtils.isEmpty(wechatInfo.teacher_wechat)) {
                    showWechatOrCard();
                    initWechatView();
                } else {
                    mWechatWrapper.setVisibility(View.GONE);
                    mAddWechatBt.setVisibility(View.GONE);
                    mDialogCardsView.setVisibility(View.VISIBLE);
                    if (mUserInfo.limited_repay != null) {
                        if (mUserInfo.limited_repay != null && mUserInfo.limited_repay.target != null && TextUtils.isEmpty(mUserInfo.limited_repay.target.action)) {
                            mAddPreferentialBt.setVisibility(View.GONE);
                        } else {
                            mAddPreferentialBt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAddPreferentialBt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(final ClassInfo item) {
                super.doOnNext(item);
                wechatInfo = item;
            }
        });
    }

    private void initWechatView() {
        // Configures the card half a second later on the wrapper's message queue rather than
        // immediately.
        mWechatWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWechatCard.setListener(new WechatCard.CloseListener() {
                    @Override
                    public void close() {
                        // Records that the card was closed for this start date, which
                        // showWechatOrCard checks through AppConfig.isClose; addWechat clears the
                        // record.
                        AppConfig.closeWechat(start_day.substring(0, 10), true);
                        mWechatWrapper.setVisibility(View.GONE);
                        mDialogCardsView.setVisibility(View.VISIBLE);
                        mAddWechatBt.setVisibility(View.VISIBLE);
                    }
                });
                // The card receives the user's class start date alongside the class info.
                wechatInfo.class_start_at = start_day;
                mWechatCard.setData(wechatInfo);
            }
        }, 500);
    }

    /**
     * On the first page, mCurrentPostion becomes the day offset from DayUtils.getDatePoor between
     * now and the start date. The page size grows to that offset plus 3 so the first page reaches
     * that card. For example, 25 gives 28 items, while 4 keeps 10. Later pages and empty start
     * dates use 10.
     */
    private void getPosition() {
        if (mCursor == 0 && !TextUtils.isEmpty(start_day)) {
            LogUtil.dWhenDebug(TAG, "fetchData: " + start_day);
            String start = start_day.substring(0, 10);
            Date date = DayUtils.formDay(start);
            mCurrentPostion = (int) DayUtils.getDatePoor(new Date(), date);
            if (mCurrentPostion < 10) {
                mPageCount = 10;
            } else {
                mPageCount = mCurrentPostion + 3;
            }
        } else {
            mPageCount = 10;
        }
    }

    private void fetchDayData() {
        // Requests mPageCount days of level_id starting at mCursor. Success and failure both clear
        // mIsLoadingMore so the scroll listener can request again.
        LearningPathApi.dayOfLevel(level_id, mCursor, mPageCount).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RxBaseData<LearningDay>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                stopLoadingOrRfresh();
                mIsLoadingMore = false;
                if (mCursor == 0) {
                    // Only after the first page does the pager jump to the current day; a negative
                    // offset is clamped to 0.
                    mDialogCardsView.scrollToPosition(mCurrentPostion >= 0 ? mCurrentPostion : 0);
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                stopLoadingOrRfresh();
                mIsLoadingMore = false;
            }

            @Override
            public void doOnNext(RxBaseData<LearningDay> item) {
                super.doOnNext(item);
                // A first-page load clears the adapter before adding, so a reload replaces the
                // cards instead of duplicating them.
                if (mCursor == 0 && mAdapter.getItemCount() > 0) {
                    mAdapter.clear();
                }
                mAdapter.addDayAll(item.list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void stopLoadingOrRfresh() {
    }

    /**
     * Reloads the centered day card by id and copies only button_state and binding_msg_id into the
     * adapter item. The position is captured before the request, so the update goes to that index
     * even if the pager has moved. The honour text is refreshed too.
     */
    public void refrshCurrent() {
        final int curPos = mDialogCardsView.getCenterXChildPosition();
        if (mAdapter != null) {
            LearningDay item = (LearningDay) mAdapter.getItem(curPos);
            if (item != null) {
                LearningPathApi.dayInfo(item.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<LearningDay>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(LearningDay item) {
                        super.doOnNext(item);
                        ((LearningDay) mAdapter.getItem(curPos)).button_state = item.button_state;
                        ((LearningDay) mAdapter.getItem(curPos)).binding_msg_id = item.binding_msg_id;
                        // The adapter is redrawn 500 ms later through the add-chat button's
                        // message queue.
                        mAddWechatBt.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        }, 500);
                    }
                });
            }
        }
        LearningPathApi.getHonourToatal().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HonourTotal>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (mTotal != null) {
                    mHonourText.setText(mTotal.total_desc);
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HonourTotal item) {
                super.doOnNext(item);
                mTotal = item;
            }
        });
    }

    public void levelPath() {
        LearningPathActivity.startActivity(getActivity());
    }

    public void levelPlan() {
        LearningLevelPlanActivity.start(getActivity());
    }

    /**
     * Marks the entrance as clicked, then fetches the latest test report. A report with
     * already_test == 1 opens the completed-level screen; any other result opens the ability test.
     * On error nothing opens.
     */
    public void levelTest() {
        AppConfig.clickEntrance(true);
        AbilityTestApi.getRecentTestReport().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TestResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TestResult testResult) {
                if (testResult != null && testResult.already_test == 1) {
//                    跳转到模块化页面
                    LearningLevelCompleteActivity.startActivity(getActivity());
                } else {
//                     跳转到测试页面
                    AbilityTestActivity.startActivity(getActivity());

                }
            }
        });

    }

    public void toHonour() {
        // Opens the honour page in WebViewActivity with a fixed address and an empty second
        // argument.
        WebViewActivity.start(getActivity(), "http://www.learning-app.example/app/new_diploma", "");
    }

    /**
     * Clears the closed record for the start date and fetches class info again, so
     * showWechatOrCard can show the card. The wrapper is shown at once and the add button hidden.
     */
    public void addWechat() {
        AppConfig.closeWechat(start_day.substring(0, 10), false);
        fetchWechatInfo();
        mWechatWrapper.setVisibility(View.VISIBLE);
        mAddWechatBt.setVisibility(View.GONE);
    }

    public void setAddPreferential() {
        if (mUserInfo.limited_repay != null) {
            // The offer object is serialized to JSON with the shared Gson instance and handed to
            // the dispatcher, which opens the screen it describes.
            DispatcherActivityUtils.startActivityForData(getActivity(), Api.apiGson().toJson(mUserInfo.limited_repay));
        }
    }

    public void inviteFriend() {
        AppEvent.onEvent("learning_path_tab_invite_button_clicks_10_2_6");
        InviteImageUtil.toInviteWeb(getActivity(), 1);
    }

    public void setAddPreferentialBt() {
    }

    public void closePrefer() {
        mAddPreferentialBt.setVisibility(View.GONE);
    }

    public void closeInviteFriend() {
        mInviteFriendWrapper.setVisibility(View.GONE);
    }

    private void initCardPagers() {
        // Horizontal, non-reversed layout; the same manager instance serves the load-more check in
        // onScrolled.
        mLinearLayoutManagerEx = new LinearLayoutManagerEx(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mDialogCardsView.setLayoutManager(mLinearLayoutManagerEx);
        // Side padding of 10 dp, converted to pixels for this device.
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(getActivity(), 10.0F));
        mDialogCardsView.setHasFixedSize(true);
    }
}
