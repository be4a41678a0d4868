/*
 * Renders a daily study card from a StudyComplete: either a prompt to set a goal, or an arc
 * comparing the completed part with the goal, plus a total-day count and a sign-in button. setData
 * stores the data object, and sign() later reads it, so setData must run before any sign-in click.
 * Sign-in opens a StudySignInFragment_9_2 dialog, and that dialog's callback rewrites the button's
 * label and selected state. targetClick and question are reached through click listeners attached
 * by StudyPunchedCard_ViewBinding.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4course.SPathFragment;
import com.gallabex.me.ui.study4course.StudySignInFragment_9_2;
import com.gallabex.me.ui.study4course.StudyTargetActivity;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MProgressView;

public class StudyPunchedCard extends BaseCardFrameCard<StudyComplete> {
    /**
     * Assigned by StudyPunchedCard_ViewBinding and set back to null by its unbind().
     */
    TextView mSetTarget;
    MProgressView mArcProgress;
    LinearLayout mProgressWrapper;
    TextView mSignInDays;
    TextView mSignIn;
    FrameLayout mQuestionView;

    /**
     * Last value passed to setData. sign() hands it to the dialog, so it is null until setData has
     * run.
     */
    private StudyComplete mStudyComplete;

    public StudyPunchedCard(Context context) {
        super(context);
    }

    public StudyPunchedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public int Rid() {
        return R.layout.study_punched_card_9_2;
    }

    @Override public void setData(final StudyComplete data) {
        mStudyComplete = data;
        // Zero and negative goals both count as unset. The button is marked selected here and the
        // goal block below is skipped, so the button text keeps whatever it last held.
        if (data.learning_goals <= 0) { //未制定学习目标
            mSetTarget.setVisibility(View.VISIBLE);
            mProgressWrapper.setVisibility(View.GONE);
            mSignIn.setSelected(true);
        } else {
            mSetTarget.setVisibility(View.GONE);
            mProgressWrapper.setVisibility(View.VISIBLE);
            // Clamps completion to the goal by writing into the data object itself, so the label,
            // the arc and the click listener's later check all see the clamped value; e.g. 4000 of
            // 3600 becomes 3600, a full arc.
            if (data.complete_part > data.learning_goals) {
                data.complete_part = data.learning_goals;
            }
            // Both values are divided by 60 for the label, e.g. 1800 of 3600 shows "30/60".
            mArcProgress.setMpr_inner_text(data.complete_part / 60 + "/" + data.learning_goals / 60);
            // Adding 0.0f forces floating-point division, so 1800 of 3600 gives a progress of 50.
            mArcProgress.setMpr_progress(data.complete_part / (data.learning_goals + 0.0f) * 100);

        }
        // While the goal is unmet the button is selected, and once it is met the button is
        // unselected. When is_clock_off is 1 the button is forced selected with the done label;
        // any other value restores the plain label.
        if (data.learning_goals > 0) {
            if (data.complete_part >= data.learning_goals) {
                mSignIn.setSelected(false);
            } else {
                mSignIn.setSelected(true);
            }
            if (data.is_clock_off == 1) {
                mSignIn.setText("已打卡");
                mSignIn.setSelected(true);
            } else {
                mSignIn.setText("打卡");
            }
        }
        // total_day is shown whatever the goal state.
        mSignInDays.setText(data.total_day + "");
        // Each setData replaces the previous listener. It reads the captured data, whose
        // complete_part may already have been clamped above.
        mSignIn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // When AppConfig.DEBUG is set, the goal check is skipped and sign() opens
                // directly.
                if (AppConfig.DEBUG) {
                    sign();
                } else {
                    // Otherwise sign-in needs a positive goal that has been met; each failing case
                    // only shows a short toast.
                    if (data.learning_goals > 0) {
                        if (data.complete_part >= data.learning_goals) {
                            sign();
                        } else {
                            ToastUtils.show("完成今日学习目标才能打卡哦", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.show("先要设置学习目标哦~", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Logs an analytics event, then shows the sign-in dialog on the host activity's fragment
     * manager. The cast means the card must sit in an ActionBarBaseActivity, or a
     * ClassCastException is thrown.
     */
    private void sign() {
        AppEvent.onEvent("learning_clock_out_learning_result_page_share_button_clicks_9_2");
        final StudySignInFragment_9_2 signin = StudySignInFragment_9_2.newInstance(mStudyComplete);
        signin.show(((ActionBarBaseActivity) context).
                getSupportFragmentManager(), "sign_in");
        // On success only the button moves to the done state. On failure the dialog is closed with
        // dismissAllowingStateLoss, which does not throw if state was already saved, and a toast
        // asks the user to refresh.
        signin.setOnSigninCallBackEventListener(new StudySignInFragment_9_2.OnSigninCallBack() {
            @Override public void OnSuccess(int times) {
                mSignIn.setText("已打卡");
                mSignIn.setSelected(true);
            }

            @Override public void OnFailed() {
                signin.dismissAllowingStateLoss();
                ToastUtils.show("打卡出问题了哦，刷新再试试~", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * The hosting activity's onActivityResult identifies this result by request code
     * SPathFragment.SETTIMECODE.
     */
    public void targetClick() {
        AppEvent.onEvent("learning_set_study_goal_clicks_9_0");
        // Same cast requirement as sign(): context must be an ActionBarBaseActivity.
        Intent intent = new Intent(context, StudyTargetActivity.class);
        ((ActionBarBaseActivity) context).startActivityForResult(intent, SPathFragment.SETTIMECODE);
    }

    public void question() {
        // Opens MicroblogContentActivity for a fixed content id.
        MicroblogContentActivity.start(context, 5579242L);
    }
}
