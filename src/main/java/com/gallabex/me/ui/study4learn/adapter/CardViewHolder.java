/*
 * Holds the views of one dialog card in a RecyclerViewEx list. The constructor binds every view
 * field through ButterKnife, then links the replay and slow-play radio buttons so that checking
 * one unchecks the other. setDuration shows or hides the elapsed-time label and the progress bar.
 */
package com.gallabex.me.ui.study4learn.adapter;

import android.support.v7.widget.RecyclerViewEx;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.HProgress;

public class CardViewHolder extends RecyclerViewEx.ViewHolder {

    private static final String TAG = "CardViewHolder";
    String enStr;

    public TextView mCourseDialogCardProgress;
    public TextView mCourseDialogCardEn;
    public TextView mCourseDialogCardCn;
    TextView mCourseDialogCardOriTime;
    public RadioButton mCourseDialogCardSlowPlay;
    public HProgress mHProgress;
    public TextView mShowEn; //显示英文
    TextView mOverallScoreText;
    TextView mIntegrityScoreText;
    TextView mFluencyScoreText;
    TextView mPronunciationScoreText;
    public LinearLayout mScoreWrapper;
    public LinearLayout mTimeWrapper;
    RadioButton mCourseDialogCardReplay;
    LinearLayout mVipDetail;
    LinearLayout mNoVipDetail;
    LinearLayout mScoreDetailWrapper;

    TextView mCourseDialogCardTime;
    public DialogItem data;

    CardViewHolder(View view) {
        super(view);
        // This must run before the listeners below are attached, because it fills both radio
        // button fields; without it they are null.
        ButterKnife.bind(this, view);
        mCourseDialogCardReplay.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts. Unchecking the other button calls that
                // button's listener with false, which does nothing, so the pair cannot loop.
                if (isChecked) {
                    mCourseDialogCardSlowPlay.setChecked(false);
                }
            }
        });
        mCourseDialogCardSlowPlay.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCourseDialogCardReplay.setChecked(false);
                }
            }
        });
    }

    public void setDuration(long duration) {
        LogUtil.dWhenDebug(TAG, "setDuration: " + duration);
        // A zero or negative duration hides both views instead of showing zero.
        if (duration > 0) {
            mCourseDialogCardTime.setVisibility(View.VISIBLE);
            mHProgress.setVisibility(View.VISIBLE);
            // Integer division by 100 drops the digits below tenths, and dividing by 10f then
            // gives seconds with one decimal: 2345 becomes 23, then 2.3, shown as 用时2.3s.
            float time = duration / 100 / 10f;
            mCourseDialogCardTime.setText("用时" + time + "s");
            // The bar target is time divided by getH_max(), so 2.3 with a max of 10 gives 0.23.
            mHProgress.setH_target_progress(time / mHProgress.getH_max());
        } else {
            mCourseDialogCardTime.setVisibility(View.GONE);
            mHProgress.setVisibility(View.GONE);
        }
    }

}
