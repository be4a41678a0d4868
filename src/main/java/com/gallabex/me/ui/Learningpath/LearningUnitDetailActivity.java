/*
 * Shows one learning unit as a list whose first row is a head card for the unit and whose other
 * rows are one card per learning day. The first page request zips the user info, the unit's days
 * and the unit itself into a single list, and it also stores the unit and the user for later use.
 * Any later page request gets an empty result with count 0. While the list scrolls, the summed
 * vertical offset fades in the toolbar background over the banner height; at full opacity it shows
 * the title, tints the back icon grey and switches the status bar mode. When loading completes,
 * the unit sets the title and the user's plan state sets the buy button, whose clicks the binding
 * class routes to buy().
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.Learningpath.card.DaySectionCard;
import com.gallabex.me.ui.Learningpath.card.LearningUnitHeadCard;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.widget.AndroidBug54971Workaround;
import com.telrotro.api.Api;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func3;

public class LearningUnitDetailActivity extends SRxListActivity<Object> {

    /**
     * Toolbar background opacity from 0 to 1. The scroll listener writes it, and
     * loadStatusBarColor reads it; it starts at 0, so init first applies a fully transparent
     * background.
     */
    private float alpha;


    /**
     * Unit id read from the ID intent extra in onCreate and passed to both unit API calls;
     * getStringExtra returns null when the extra is absent.
     */
    String unit_id;
    public static final String ID = "unit_id";
    /**
     * Both are assigned inside the zip callback of the first page load and then read by
     * onBindViewHolder, the scroll listener, doOnCompleted and buy.
     */
    LearningUnit mLearningUnit;
    UserInfo mUserInfo;

    LinearLayout mBuyBtnWrapper;
    FrameLayout mContentWrapper;
    FrameLayout mBgFragment;
    ImageView mBackImage;
    LinearLayout mCancelButtonWrapper;
    FrameLayout mToolbar;
    TextView mBuyBtn;


    /**
     * View-type codes returned by getItemViewType and matched in bindView, so the two must stay
     * distinct.
     */
    private int type_unit = 0;
    private int type_day = 1;

    @Override
    public int Rid() {
        return R.layout.learning_level_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unit_id = this.getIntent().getStringExtra(ID);
    }

    @Override
    public void beforeContentView() {
        super.beforeContentView();
        // Window features have to be requested before content is added, which is why this runs in
        // the before-content hook.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
    }

    @Override
    public void afterContentView() {
        super.afterContentView();
        // The content-view adjustment is applied only on devices that report a navigation bar.
        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)) {
            //沉浸式
            AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        }
        DisplayAdapter.StatusBarDarkMode(this, DisplayAdapter.StatusBarLightMode(this));
    }

    @Override
    public void init() {
        super.init();
        // The activity draws under a translucent status bar, so the toolbar is pushed down by the
        // status bar height to keep it below the bar.
        int height = DisplayAdapter.getStatusBarHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, height, 0, 0);
        mToolbar.setLayoutParams(params);
        mBgFragment.setAlpha(alpha);
        // Banner height scales with screen width, for example 1080 px wide gives 1080 * 298 / 750
        // = 429.12, truncated to 429; the scroll fade uses it as its divisor.
        double bgHeight = DisplayAdapter.getWidthPixels() * 298.0 / 750;
        bannerHeight = (int) bgHeight;
        // The background spans the status bar plus the toolbar's measured height, so fading it in
        // colours both areas together.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DisplayAdapter.getWidthPixels(),
                height + DisplayAdapter.getViewMeasuredHeight(mToolbar));
        mBgFragment.setLayoutParams(params1);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        // Any object that is neither a unit nor a day falls back to the unit type.
        int t = type_unit;
        if (o instanceof LearningUnit) {
            t = type_unit;
        }
        if (o instanceof LearningDay) {
            t = type_day;
        }
        return t;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        View view = null;
        LinearLayout.LayoutParams lp = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (viewType == type_day) {
            DaySectionCard card = new DaySectionCard(this);
            view = card;
            view.setLayoutParams(lp);
        }

        if (viewType == type_unit) {
            LearningUnitHeadCard card = new LearningUnitHeadCard(this);
            view = card;
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void addOtherAttibute() {
        // totalDy belongs to this listener instance and sums every dy delta, so it tracks the
        // absolute scroll offset only from the moment the listener is attached.
        mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // With bannerHeight 429 and totalDy 215, alpha is 215 / 429 ≈ 0.50; past the
                // banner it is clamped to 1.
                if (totalDy <= bannerHeight) {
                    alpha = 1f * totalDy / bannerHeight;
                } else {
                    alpha = 1f;
                }

                if (mLearningUnit != null) {
                    mTitle.setText(mLearningUnit.title);
                }

                // alpha equals exactly 1 only when totalDy reaches bannerHeight or goes past it,
                // so the title and grey tint appear only once the banner has fully scrolled away.
                if (alpha == 1) {
                    mTitle.setVisibility(View.VISIBLE);
                    mBackImage.setColorFilter(Color.parseColor("#676767"));
                } else {
                    mTitle.setVisibility(View.GONE);
                    mBackImage.setColorFilter(Color.parseColor("#ffffff"));
                }

                mBgFragment.setAlpha(alpha);
                loadStatusBarColor(alpha);
            }


        });
    }

    /**
     * Chooses light status bar mode once the field alpha has reached 1 and dark mode otherwise,
     * each time passing the current StatusBarLightMode result.
     */
    private void loadStatusBarColor(float alpha) {
        if (this.alpha >= 1) {
            int isLignt = DisplayAdapter.StatusBarLightMode(this);
            DisplayAdapter.StatusBarLightMode(this, isLignt);
        } else {
            int isLignt = DisplayAdapter.StatusBarLightMode(this);
            DisplayAdapter.StatusBarDarkMode(this, isLignt);
        }

    }


    @Override
    public Observable<RxBaseData<Object>> bindData(int cursor, int step) {

        // Only the first page, where the list action's cursor is 0, makes network calls.
        if (mFragment.getAction().cursor == 0) {

            // zip waits for one emission from each of the three sources before combining them, and
            // an error from any of them fails the whole load. The unit is added first, so position
            // 0 is always the head card, and a null day result leaves just that card.
            return Observable.zip(Personalization.get().getUserInfo(), LearningPathApi.getDays(unit_id), LearningPathApi.getUnitById(unit_id), new Func3<UserInfo, RxBaseData<LearningDay>, LearningUnit, RxBaseData<Object>>() {
                @Override
                public RxBaseData<Object> call(UserInfo userInfo, RxBaseData<LearningDay> nodeRxBaseData, LearningUnit
                        learningUnit) {
                    RxBaseData<Object> test = new RxBaseData<Object>();
                    test.list.add(learningUnit);
                    mLearningUnit = learningUnit;
                    mUserInfo = userInfo;
                    if (nodeRxBaseData != null) {
                        test.list.addAll(nodeRxBaseData.list);
                    }
                    return test;

                }
            });
        } else {
            // Later pages return a fresh empty list with count 0 and make no request.
            RxBaseData<Object> test = new RxBaseData<Object>();
            test.list = new ArrayList<>();
            test.count = 0;
            return Observable.just(test);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // The casts depend on bindView having created a DaySectionCard for days and a
        // LearningUnitHeadCard for the unit.
        if (data instanceof LearningDay) {
            ((DaySectionCard) holder.itemView).setData((LearningDay) data, position, mUserInfo);
        }
        if (data instanceof LearningUnit) {
            ((LearningUnitHeadCard) holder.itemView).setData((LearningUnit) data);
        }
    }

    @Override
    public void doOnCompleted() {
        super.doOnCompleted();
        // A unit with a parent gets a title of the form "parent title-unit title".
        if (mLearningUnit.parent != null) {
            mTitle.setText(mLearningUnit.parent.title + "-" + mLearningUnit.title);
        } else {
            mTitle.setText(mLearningUnit.title);
        }
        // An unbought plan shows the button with a join label, and an expired plan shows it with a
        // renewal label. Any other state hides it, and a null user leaves its visibility
        // unchanged.
        if (mUserInfo != null) {
            if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_UNBOUGHT) {
                mBuyBtnWrapper.setVisibility(View.VISIBLE);
                mBuyBtn.setText("加入示例英语学习路线");
            } else if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED) {
                mBuyBtnWrapper.setVisibility(View.VISIBLE);
                mBuyBtn.setText("去续费");
            } else {
                mBuyBtnWrapper.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Set in init from the screen width and read by the scroll listener as the fade distance.
     */
    private int bannerHeight;

    /**
     * Does nothing without both user info and its extension. Otherwise it logs an event and opens
     * study_plan_desc in a web view. An unbought plan logs a second event, while an expired plan
     * that has a discount action serialises that action with Api's Gson and hands the JSON to the
     * dispatcher.
     */
    public void buy() {
        if (mUserInfo != null && mUserInfo.extension != null) {
            AppEvent.onEvent("learning_path_movie_details_study_plan_button_clicks_10_1_3");
            WebViewActivity.start(this, this.mUserInfo.extension.study_plan_desc, "");
            if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_UNBOUGHT) {
                AppEvent.onEvent("movie_details_page_study_plan_button_clicks_10_1_3");
            } else {
                if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_EXPIRED && mUserInfo.extension.discount_action != null) {
                    DispatcherActivityUtils.
                            startActivityForData(this, Api.apiGson().toJson(this.mUserInfo.extension.discount_action));
                }
            }
        }
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, LearningUnitDetailActivity.class);
        context.startActivity(i);
    }

    /**
     * Puts the unit id under ID, where onCreate reads it back.
     */
    public static void startActivity(Context context, String unit_id) {
        Intent i = new Intent(context, LearningUnitDetailActivity.class);
        i.putExtra(ID, unit_id);
        context.startActivity(i);
    }
}
