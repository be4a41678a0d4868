/*
 * Shows the days of one learning unit as horizontally paged cards, opening at a given day index.
 * onCreate binds the views, sets up the pager and calls onFragmentDataBind. That method creates
 * the adapter and loads the days only the first time, but refreshes the user info on every call to
 * show or hide the buy bar. fetchData reads the unit id and index from the Intent, shows a loading
 * animation while it fills the adapter, and hides the animation on completion or error.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.adapter.LearningLevelCardsAdapter;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailCard;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.util.SubscriberBase;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearningDaysActivity extends ActionBarBaseActivity {

    public static String KEY_UNIT_ID = "level_id";

    RecyclerViewPager mDialogCardsView;
    LinearLayout mBuyActionWrapper;
    TextView mTitle;
    FrameLayout mCancelButtonWrapper;
    private UserInfo mUserInfo;
    public static final String KEY_INDEX = "index";
    private String mUnitId;
    private long index;
    private LinearLayoutManagerEx mLinearLayoutManagerEx;
    private int mPageCount = 10;
    /**
     * Number of cards already in the adapter; 0 means the next result replaces the list instead of
     * being appended.
     */
    private int mCursor;
    private boolean mIsLoadingMore;
    private LearningLevelCardsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_path_days_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run before initCardPagers and onFragmentDataBind, which use mDialogCardsView,
        // mBuyActionWrapper and mTitle as filled in by the binding.
        ButterKnife.bind(this);
        initCardPagers();
        onFragmentDataBind();
    }

    void back() {
        onBackPressed();
    }

    protected void onFragmentDataBind() {
        // The null check means adapter creation, listener wiring and the first fetch happen once
        // per activity instance.
        if (mAdapter == null) {
            mAdapter = new LearningLevelCardsAdapter(this);
            mAdapter.setEventListener(new LearningDayDetailCard.AppEventListener() {
                @Override
                public void event() {
                    AppEvent.onEvent("day_details_page_start_to_learn_button_clicks_10_1_3");
                }
            });
            mDialogCardsView.setAdapter(mAdapter);
            fetchData();
        }

        // Runs on every call, reading the user info on an io thread and updating the buy bar on
        // the main thread; errors are ignored, so the bar keeps its current visibility.
        Personalization.get().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                if (userInfo != null) {
                    mUserInfo = userInfo;
                    // Users who bought either kind of study plan do not see the buy bar; everyone
                    // else does.
                    if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL || mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                        mBuyActionWrapper.setVisibility(View.GONE);
                    } else mBuyActionWrapper.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void fetchData() {
        mUnitId = getIntent().getStringExtra(KEY_UNIT_ID);
        // Defaults to 0, the first card, when no index was passed.
        index = getIntent().getLongExtra(KEY_INDEX,0);
        showLoadingAnim();
        LearningPathApi.getDays(mUnitId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<LearningDay>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        stopLoadingOrRfresh();
                        mIsLoadingMore = false;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        stopLoadingOrRfresh();
                    }

                    @Override
                    public void doOnNext(RxBaseData<LearningDay> data) {
                        super.doOnNext(data);
                        // On the first load mCursor is still 0, so old cards are cleared before
                        // the new ones are added.
                        if (mCursor == 0) {
                            mAdapter.clear();
                        }
                        // A null result or an empty list leaves the adapter, title and cursor
                        // unchanged.
                        if (data != null &&  data.list.size() >0) {
                            mAdapter.addDayAll(data.list);
                            // The header title is taken from the unit of the first day.
                            mTitle.setText(data.list.get(0).unit.title);
                            // Example: a first load of 7 days sets mCursor to 7, so a later
                            // emission would append instead of clearing.
                            mCursor = mAdapter.getItemCount();
                            // Scrolls to the requested card; the cast is lossless because start
                            // passes the index as an int.
                            mDialogCardsView.smoothScrollToPosition((int)index);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void stopLoadingOrRfresh() {
        hideLoadingAnim();
    }

    public void buy() {
        if (mUserInfo != null && mUserInfo.extension != null) {
            AppEvent.onEvent("day_details_page_study_plan_button_clicks_10_1_3");
            WebViewActivity.start(this, mUserInfo.extension.study_plan_desc, "");
        }
    }

    private void initCardPagers() {
        // Horizontal and not reversed, so cards run left to right in list order.
        mLinearLayoutManagerEx = new LinearLayoutManagerEx(this,LinearLayoutManager.HORIZONTAL,false);
        mDialogCardsView.setLayoutManager(mLinearLayoutManagerEx);
        // A padding of 10 dp, converted to pixels for the current screen density.
        mDialogCardsView.setDisplayPadding(DisplayAdapter.dip2px(this, 10));
        mDialogCardsView.setHasFixedSize(true);
    }


    public static void start(Context context, String unit_id, int index) {
        Intent intent = new Intent(context, LearningDaysActivity.class);
        intent.putExtra(KEY_UNIT_ID, unit_id);
        // stored as long so that getLongExtra in fetchData reads it back
        intent.putExtra(KEY_INDEX, (long) index);
        context.startActivity(intent);
    }
}
