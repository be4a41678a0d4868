/*
 * Shows a user's profile header and today's study progress in one card, and sends taps on it to
 * other screens. Data arrives through either setData overload. Each overload stores the user and
 * the StudyComplete record in fields, then fills the views through showUser and showComplete, so
 * the bound views must already be assigned. The view binding calls handlers such as nextPage,
 * follows and fans, which read mUserInfo and fall back to a toast or do nothing until a user is
 * set. The check-in button opens a dialog, and a successful result switches the card to its
 * claimed state through gone().
 */
package com.gallabex.me.ui.card.my;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.personal.FriendActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.study4course.StudyRecordActivity;
import com.gallabex.me.ui.study4course.StudySetActivity;
import com.gallabex.me.ui.study4course.StudySignInFragment_9_2;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.HProgress;
import com.gallabex.me.widget.ResourceUtils;
import com.midetia.utils.FileUtil;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The card's data type is a raw HashMap; setData(HashMap) looks for the entries "user" and
 * "complete".
 */
public class MyHomeViewCard extends BaseCardFrameCard<HashMap> {

    CircleImageView mUserPhoto;

    FrameLayout mThumbnailsWrapper;

    DrawableTextView mName;
    TextView mLv;
    TextView mFollowCount;
    LinearLayout mActionFllow;
    TextView mFansCount;
    public TextView mFansCountAdd;
    LinearLayout mActionFans;
    TextView mBindingWrapper;
    FrameLayout mNextPageWrapper;
    LinearLayout mUserInfoWrapper;

    TextView mLearnData;
    public ImageView mVipIcon;
    ImageView mLevelIcon;
    LinearLayout mActionStudyTarger;

    public LinearLayout getmActionStudyTarger() {
        return mActionStudyTarger;
    }

    public LinearLayout getmActionStudyHistory() {
        return mActionStudyHistory;
    }

    HProgress mLearnProgress;
    ImageView mLearnImg;
    ImageView mLearnImgEnable;
    TextView mLearnFinishState;
    ImageView mFinishState;
    LinearLayout mCoinWrapper;
    TextView mLearnTotalData;
    LinearLayout mActionStudyHistory;
    ImageView mGender;
    /**
     * Last user passed to setData. It stays null until then, and nextPage, follows and fans check
     * it before navigating.
     */
    UserInfo mUserInfo;
    //我的信息页面简介
    TextView mMyInfoMicroText;
    /**
     * Today's study record, kept so that sign() can hand it to the check-in dialog.
     */
    private StudyComplete mStudyComplete;

    @Override
    public int Rid() {
        return R.layout.my_home_card_view;
    }

    public MyHomeViewCard(Context context) {
        super(context);
    }

    public MyHomeViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomeViewCard(Context context, int magic) {
        super(context, magic);
    }

    @Override
    public void setData(HashMap data) {
        if (data != null) {
            mUserInfo = (UserInfo) data.get("user");
            StudyComplete complete = (StudyComplete) data.get("complete");
            mStudyComplete = complete;
            showUser(mUserInfo);
            showComplete(complete);
        }
    }

    /**
     * Second entry point that also takes an outside TextView for the score summary. A null user
     * returns before anything is stored, and a null complete leaves the progress views as they
     * were.
     */
    public void setData(UserInfo user, StudyComplete complete, TextView learnedTimesText) {
        if (user == null) {
            return;
        }
        mMyInfoMicroText = learnedTimesText;
        mUserInfo = user;
        // Summary order is score, "Lv." with level and title, then coins; score 120, level 3 and
        // 50 coins give "魔力值120 Lv.3" + title + " 50魔币".
        mMyInfoMicroText.setText("魔力值" + user.getScore() + " Lv." + user.getScore_level() + user.getScore_title() + " " + user.coin + "魔币");
        mStudyComplete = complete;
        if (user != null) {
            showUser(user);
        } else {
            PicassoEx.with(context).load(R.drawable.pic_avarta).into(mUserPhoto);
        }
        if (complete != null) {
            showComplete(complete);
        }
    }

    /**
     * Fills in the total days, the done/goal minutes text and the progress bar. It then picks one
     * of three claim states and installs the coin-area click handler. Record times are in seconds
     * and are shown as whole minutes.
     */
    private void showComplete(final StudyComplete complete) {
        mLearnTotalData.setText("" + complete.total_day);
        double result = 0;
        //如果打卡时间，大于零，小于1分钟设置成1分钟
        if (complete.complete_part > 0 && complete.complete_part < 60) {
            result = 1;
        }//如果打卡时间大于等于60秒其他的取舍
        else if (complete.complete_part >= 60) {
            result = Math.floor((double) complete.complete_part / (double) 60);
        }
        // Goal shown in minutes; a goal of 600 gives 10, so 125 s done displays "2/10" with
        // progress 0.2.
        double learning_goals = Math.ceil(complete.learning_goals / 60);
        //如果设置的于小于5分钟自动改成5分钟
        if (learning_goals < 5) {
            // A goal under five minutes is sent to the server as "300" and shown locally as 5. The
            // response only reaches the base subscriber and the record itself is not changed, so
            // later checks in this method still use the old goal.
            StudyApi.setLearningGoal("300")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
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
            learning_goals = 5;

        }
        mLearnData.setText((int) result + "/" + (int) learning_goals);
        // The divisor is the minute goal after the raise to at least 5, so it is never zero here.
        mLearnProgress.setH_target_progress((float) (result / learning_goals));
        // Completion compares the raw record values, not the rounded minutes. If already clocked
        // off (is_clock_off 1), the card shows the claimed state either way. Otherwise a reached
        // goal shows the enabled image with "click to claim", and an unreached goal shows the
        // plain image with the prompt to finish first.
        if (complete.complete_part >= complete.learning_goals) {
            if (complete.is_clock_off == 1) {
                gone();
            } else {
                mLearnImgEnable.setVisibility(VISIBLE);
                mLearnImg.setVisibility(GONE);
                mLearnFinishState.setText("点击领魔币");
                mFinishState.setVisibility(GONE);
            }

        } else {
            if (complete.is_clock_off == 1) {
                gone();
            } else {
                mLearnImgEnable.setVisibility(GONE);
                mLearnImg.setVisibility(VISIBLE);
                mLearnFinishState.setText("完成目标领魔币");
                mFinishState.setVisibility(GONE);

            }
        }
        // The handler captures this call's record, so each showComplete call replaces it with one
        // tied to the newest data. A goal of 0 or less asks the user to set a goal; otherwise only
        // a reached goal opens the check-in.
        mCoinWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (complete.learning_goals > 0) {
                    if (complete.complete_part >= complete.learning_goals) {
                        sign();
                    } else {
                        ToastUtils.show("完成今日学习目标才能打卡哦", Toast.LENGTH_SHORT);
                    }

                } else {
                    ToastUtils.show("先要设置学习目标哦~", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 添加打卡
     */
    private void sign() {
        AppEvent.onEvent("learning_clock_out_learning_result_page_share_button_clicks_9_2");
        final StudySignInFragment_9_2 signin = StudySignInFragment_9_2.newInstance(mStudyComplete);
        // The card's context must be an ActionBarBaseActivity, because the dialog is shown through
        // its support fragment manager. The dialog receives mStudyComplete from the last setData.
        signin.show(((ActionBarBaseActivity) context).getSupportFragmentManager(), "sign_in");
        signin.setOnSigninCallBackEventListener(new StudySignInFragment_9_2.OnSigninCallBack() {
            @Override
            public void OnSuccess(int times) {
                gone();
            }

            @Override
            public void OnFailed() {
                // On failure the dialog is closed without state-loss checks and the user is asked
                // to refresh and retry.
                signin.dismissAllowingStateLoss();
                ToastUtils.show("打卡出问题了哦，刷新再试试~", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Claimed state: both claim images are hidden, the finished mark is shown and the label reads
     * as claimed. Used for records already clocked off and after a successful check-in.
     */
    private void gone() {
        mLearnFinishState.setText("已领取");
        mLearnImgEnable.setVisibility(GONE);
        mLearnImg.setVisibility(GONE);
        mFinishState.setVisibility(VISIBLE);
    }

    private void showUser(UserInfo user) {
        // Visibility of the binding prompt follows whether the current signed-in account is a
        // guest, not the user passed in.
        if (Personalization.get().getUserAuthInfo().isGuest()) {
            mBindingWrapper.setVisibility(VISIBLE);
        } else {
            mBindingWrapper.setVisibility(GONE);
        }
        // Picks the 240x240 variant from the user's photo data. The existence check answers
        // through a callback, which then loads either that URL or the default avatar.
        final String photo = GsonHelper.getAsString(user.photo, "240x240");
        mFansCount.setText(String.valueOf(user.getFans_count()));
        mFollowCount.setText(String.valueOf(user.getFollow_count()));
        FileUtil.existHttpPath(photo, new FileUtil.HaveListener() {
            @Override
            public void have(boolean is) {
                if (is) {
                    PicassoEx.with(context).load(photo).into(mUserPhoto);
                } else {
                    PicassoEx.with(context).load(R.drawable.pic_avarta).into(mUserPhoto);
                }
            }
        });
        mName.setText(user.getName());
        // Reads mUserInfo rather than user; both setData overloads assign the field before calling
        // here, so the two hold the same object.
        mLevelIcon.setImageResource(ResourceUtils.getLevelResourceId(mUserInfo.getScore_level()));
        // An approve value of 1 replaces the gender icon with the teacher badge; otherwise gender
        // 1 shows male and any other value shows female.
        if (user.getApprove() == 1) {
            mGender.setImageResource(R.drawable.icon_profile_moteacher_badge);
        } else {
            mGender.setImageResource(user.getGender() == 1 ? R.drawable.pic_mine_gender_male : R.drawable.pic_mine_gender_female);
        }
        mLv.setText("Lv" + user.getScore_level() + " " + user.getScore_title());
        VIPUtil.showVIPIcon(context, mName, user.vip);

    }

    /**
     * Opens the shown user's profile after checking account state. An inactive account and a guest
     * account each refetch the user, store the result in Personalization and decide again from the
     * fresh data. Errors from either fetch are ignored, so in that case nothing opens.
     */
    public void nextPage() {
        AppEvent.onEvent("my_personal_center_click_9_0");
        // 该用户未完成注册流程
        if (!Personalization.get().getAuthInfo().isActive()) {
            // 刷新用户信息
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            // An unverified email shows the binding dialog instead of the profile.
                            // When a profile opens, it is mUserInfo's, not the fetched user's.
                            if (!userInfo.email_activation) {
                                UserBindFragment fragment = UserBindFragment.newInstance();
                                fragment.show(((ActionBarBaseActivity) context).getSupportFragmentManager(), "binding");
                            } else {
                                // 可以进入伙伴页面
                                if (mUserInfo != null) {

                                    UserProfileActivity.start(context, mUserInfo.getId());
                                }
                            }
                        }
                    });
            return;
        }

        if (Personalization.get().getAuthInfo().isGuest()) {
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            // Guest status is checked again after the fresh info is stored; an
                            // account that is still a guest goes to account management.
                            if (Personalization.get().getAuthInfo().isGuest()) {
                                context.startActivity(new Intent(context, AccountManagementActivity.class));
                            } else {
                                // 可以进入伙伴页面
                                if (mUserInfo != null) {
                                    UserProfileActivity.start(context, mUserInfo.getId());
                                }
                            }
                        }
                    });
            return;
        }
        // Active non-guest accounts go straight to the profile; if no user is set, nothing
        // happens.
        if (mUserInfo != null) {
            UserProfileActivity.start(context, mUserInfo.getId());
        }

    }

    public void studyTarget() {
        StudySetActivity.start(context);
    }

    public void studyHistory() {
        StudyRecordActivity.start(context);
    }

    public void follows() {
        // Without a user yet, this shows the data-not-ready toast instead of opening the list.
        if (mUserInfo != null) {
            AppEvent.onEvent("my_following_click_9_0");
            FriendActivity.start(context, mUserInfo.getId(), "focus");
        } else {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
        }

    }


    public void fans() {
        if (mUserInfo != null) {
            AppEvent.onEvent("my_follower_click_9_0");
            // Resets the new-fans badge to 0 and hides it before opening the fans list.
            mFansCountAdd.setText("0");
            mFansCountAdd.setVisibility(GONE);
            FriendActivity.start(context, mUserInfo.getId(), "fans");
        } else {
            ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
        }

    }

    public void toDetail() {
        // Opens one fixed microblog entry whatever user is shown; like sign(), it needs an
        // ActionBarBaseActivity context.
        MicroblogContentActivity.start((ActionBarBaseActivity) context, 5579242L);

    }

}
