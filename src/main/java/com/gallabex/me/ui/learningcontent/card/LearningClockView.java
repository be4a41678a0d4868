/*
 * Shows a study-plan prompt card whose texts depend on whether the user has bought the plan, and
 * runs the plan action when the action text is clicked. show and action each subscribe to the user
 * info stream on the main thread. doOnNext stores each item in the shared mUserInfo field and
 * doOnCompleted reads it, so the decision uses the last item emitted before completion. action
 * opens the plan description page for users who have not bought the plan, or the discount target
 * for users who have.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;

import rx.android.schedulers.AndroidSchedulers;

public class LearningClockView extends BaseCardFrameCard {

    LinearLayout mNoBoughtWrapper;

    TextView mBought90Text;
    TextView mBought360Text;
    TextView mAction;
    TextView mDesc2;

    /**
     * Shared by show and action; an empty stream leaves it at whatever an earlier subscription
     * stored, or null if none has.
     */
    private UserInfo mUserInfo;

    /**
     * The first analytics event is sent at once, before user info arrives; the destination is
     * chosen only on completion.
     */
    public void action(){

        AppEvent.onEvent("learning_path_movie_clicks_movie_details_day_clicks_day_details_study_plan_button_clicks_10_1_3");

        Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_UNBOUGHT){
                            //统计学习步骤中点击学习计划的次数
                            AppEvent.onEvent("learning_steps_page_study_plan_button_clicks_10_1_3");

                            // Without extension data nothing opens, although both analytics events
                            // have already been sent.
                            if (mUserInfo.extension != null) {
                                WebViewActivity.start(context,
                                        mUserInfo.extension.study_plan_desc,
                                        "");
                            }
                        } else {
                            // If the plan is bought, the discount action is serialized to JSON for
                            // the dispatcher; when it or extension is null, the click does nothing
                            // beyond analytics.
                            if( mUserInfo.extension != null && mUserInfo.extension.discount_action != null ){
                                DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(mUserInfo.extension.discount_action));
                            }
                        }
                    }

                    // Errors only reach the base subscriber, so a failed lookup opens nothing.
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

    /**
     * Only toggles visibility and the action label; calling it again re-reads the user info and
     * redraws. The 360 text is hidden in both branches.
     */
    public void show() {
        Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // If no user info has ever arrived, the card keeps the visibility it
                        // already has.
                        if(null != mUserInfo){
                            //判断是否已经购买了学习计划
                            if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_UNBOUGHT){
                                //没有购买
                                mNoBoughtWrapper.setVisibility(View.VISIBLE);
                                mAction.setVisibility(View.VISIBLE);
                                mBought360Text.setVisibility(View.GONE);
                                mBought90Text.setVisibility(View.GONE);
                                mDesc2.setVisibility(View.GONE);
                                mAction.setText("加入学习计划");
                            } else {

                                mNoBoughtWrapper.setVisibility(View.GONE);
                                mAction.setVisibility(View.VISIBLE);
                                mBought360Text.setVisibility(View.GONE);
                                mBought90Text.setVisibility(View.VISIBLE);
                                mDesc2.setVisibility(View.VISIBLE);
                                mAction.setText("去续费");
                            }
                        }
                    }

                    // On error the views are left as they were.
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


    public LearningClockView(Context context) {
        super(context);
    }

    public LearningClockView(Context context, int animRes) {
        super(context, animRes);
    }

    public LearningClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public int Rid() {
        return R.layout.learning_clock_view;
    }
}
