/*
 * Shows the details of one learning day, picked by a long id carried in the launching Intent.
 * onCreate binds the views, hides the action bar, reads the id and calls fetchData. fetchData zips
 * the user's info with the day's info, keeps the user info in mUserInfo and pushes the day into
 * the detail card. The buy button is hidden once the day or the user already has a plan. buy opens
 * the plan description page only after the user info has loaded.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailCard;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.util.SubscriberBase;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LearningDayDetailActivity extends ActionBarBaseActivity {

    public static final String DAY_ID = "day_id";

    @BindView(R.id.learning_day_detail_card)
    LearningDayDetailCard mDayCard;
    @BindView(R.id.buy_btn)
    TextView buyBtn;
    UserInfo mUserInfo;
    /**
     * -1 when the Intent carries no DAY_ID extra; start always supplies one.
     */
    private Long day_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_day_detail_activity);
        // Must run before fetchData so that mDayCard and buyBtn are bound when results arrive.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        day_id = getIntent().getLongExtra(DAY_ID, -1L);
        fetchData();
    }

    private void fetchData() {
        // zip emits only once both sources have produced a value, so the user info and the day
        // always arrive as a pair.
        Observable.zip(Personalization.get().getUserInfo(), LearningPathApi.dayInfo(day_id), new Func2<UserInfo, LearningDay, LearningDay>() {
            @Override
            public LearningDay call(UserInfo userInfo, LearningDay learningDay) {
                // Stored here, before doOnNext runs, so the visibility check there can read
                // mUserInfo.
                mUserInfo = userInfo;
                return learningDay;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<LearningDay>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(LearningDay learningDay) {
                        super.doOnNext(learningDay);
                        if (learningDay != null) {
                            mDayCard.setData(learningDay);
                            StartUtil.setData(learningDay);
                            // Hidden when this day is already in the plan or studied, or when the
                            // user bought either kind of study plan; otherwise the button keeps
                            // its layout visibility.
                            if (learningDay.is_plan == 1 || learningDay.is_studied == 1 || mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL ||
                                    mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                                buyBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    public void back() {
        onBackPressed();
    }


    public void buy() {
        // Does nothing until fetchData has delivered user info with an extension.
        if (mUserInfo != null && mUserInfo.extension != null) {
            WebViewActivity.start(this, mUserInfo.extension.study_plan_desc, "");
        }
    }

    public static void start(Context context, long day_id) {
        Intent intent = new Intent(context, LearningDayDetailActivity.class);
        intent.putExtra(DAY_ID, day_id);
        context.startActivity(intent);
    }

}
