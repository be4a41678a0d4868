/*
 * Displays one study plan offer with its title, struck-through original price and current price,
 * and opens LearningPayActivity_10_0_3 for that plan's id when the card is tapped.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.StudyPlan1004;
import com.gallabex.me.ui.Learningpath.LearningPayActivity_10_0_3;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningPathPayItemCard extends BaseCardFrameCard<StudyPlan1004> {

    TextView mTitle;
    TextView mOriginPri;
    TextView mPrice;

    public LearningPathPayItemCard(Context context) {
        super(context);
    }

    public LearningPathPayItemCard(Context context,int resId) {
        super(context,resId);
    }

    public LearningPathPayItemCard(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    /**
     * This is done once in init because the card is reused across binds. Strike-through is added
     * to the paint's existing flags.
     */
    @Override
    public void init() {
        super.init();
        mOriginPri.setPaintFlags(mOriginPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setData(final StudyPlan1004 o) {
        mTitle.setText(o.title);
        // Both prices are shown exactly as the plan holds them, with no formatting here.
        mOriginPri.setText(o.ori_price);
        mPrice.setText(o.price);
        // The click target is the root view held by the base class; each bind replaces the
        // listener, so it opens the payment screen for the plan bound last.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningPayActivity_10_0_3.start(context,o.id);
            }
        });
    }

    @Override
    public int Rid() {
        return R.layout.learning_pay_item_card;
    }

}
