/*
 * Renders the learning-path test entry card from a UserInfo. setData picks a description and an
 * action label from the user's plan status and latest test level. It then wires the action area to
 * open either the level-complete screen or the ability test.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.util.SubscriberBase;

import rx.android.schedulers.AndroidSchedulers;

public class TestHeadCard extends BaseCardFrameCard<UserInfo> {
    /**
     * mTitle, mDesc, mActionText and mActionWrapper are never assigned in this class; setData
     * dereferences the last three, so they must be set before it runs.
     */
    TextView mTitle;
    TextView mDesc;
    TextView mActionText;
    LinearLayout mActionWrapper;


    private UserInfo mUserInfo;

    public TestHeadCard(Context context) {
        super(context);
    }

    public TestHeadCard(Context context, int num) {
        super(context, num);
    }


    public TestHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.learning_path_test_card;
    }

    @Override
    public void setData(final UserInfo userInfo) {
        // Only two plan states change the texts; any other is_plan value leaves mDesc and
        // mActionText with whatever they already showed.
        if (userInfo.is_plan == UserInfo.STUDY_PLAN_UNBOUGHT) {
            // An unbought user who has a level shows that level, e.g. lastest_level 3 gives
            // "LV.3", and is pointed to a custom plan; level 0 or below shows the generic test
            // heading.
            if (userInfo.lastest_level > 0) {
                mDesc.setText("当前测试等级LV." + userInfo.lastest_level);
                mActionText.setText("去定制学习计划");
            } else {
                mDesc.setText("ENGLISH  PROFICIENCY  TEST");
                mActionText.setText("立即测试");
            }
        } else if (userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
            mDesc.setText("ENGLISH  PROFICIENCY  TEST");
            mActionText.setText("已购买学习计划，去测试");
        }

        // Each setData call installs a new listener, replacing the previous one, and the listener
        // keeps a reference to this call's userInfo.
        mActionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target depends only on the level, not on is_plan: any user with level above
                // 0 goes to the completion screen, and everyone else, bought or not, goes to the
                // test.
                if (userInfo.lastest_level > 0) {
                    LearningLevelCompleteActivity.startActivity(context);
                } else {
                    // The click event is logged only on the path that opens the test.
                    AppEvent.onEvent("learning_path_test_entrance_clicks_10_1_3");
                    AbilityTestActivity.startActivity(context);
                }
            }
        });

    }

    private void getPlan() {
        Personalization.get()
                .getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (mUserInfo != null) {
                            WebViewActivity.start(context, mUserInfo.extension.study_plan_desc, "");
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(UserInfo item) {
                        super.doOnNext(item);
                        mUserInfo = item;
                    }
                });
    }


}
