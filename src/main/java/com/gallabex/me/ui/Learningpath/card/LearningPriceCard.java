/*
 * Shows a selectable price plan with a check image that follows the plan's is_select flag. A tap
 * only reports the flag to the registered SelectListener; the card never changes the flag itself,
 * so the owner must update it and call refreshState to redraw the check.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningPlan;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningPriceCard extends BaseCardFrameCard<LearningPlan> {



    ImageView mCheckImage;
    TextView mLabel;
    TextView mTitle;
    TextView mPrice;
    LinearLayout mPriceWrapper;

    /**
     * Plan bound last; refreshState and the click listener both read it, so setData must run
     * before refreshState.
     */
    LearningPlan mPlan;

    public LearningPriceCard(Context context) {
        super(context);
    }

    public LearningPriceCard(Context context, int resId) {
        super(context, resId);
    }

    public LearningPriceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    SelectListener mListener;
    @Override
    public void init() {
        super.init();
        // Fills the parent's width and wraps its height, using LinearLayout params.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setData(final LearningPlan learningPlan) {
        mPlan = learningPlan;
        mTitle.setText(learningPlan.title);
        mPrice.setText(learningPlan.price);
        refreshState();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the value as it was before the tap, for example false when the plan
                    // had not been selected yet; with no listener set the tap does nothing.
                    mListener.select(mPlan.is_select);
                }
            }
        });
    }

    public LearningPlan getPlan() {
        return mPlan;
    }

    public void refreshState() {
        // Chooses the selected or normal check drawable from the flag.
        if (mPlan.is_select) {
            mCheckImage.setBackgroundResource(R.drawable.btn_followall_selected);
        } else {
            mCheckImage.setBackgroundResource(R.drawable.btn_followall_normal);
        }
    }

    public void setListener(SelectListener listener) {
        mListener = listener;
    }

    public interface SelectListener {
        void select(boolean selected);
    }

    @Override
    public int Rid() {
        return R.layout.learning_price_card;
    }
}
