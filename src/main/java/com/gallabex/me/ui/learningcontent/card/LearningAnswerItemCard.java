/*
 * Declares a card whose content is only the layout returned by Rid; setData ignores its argument,
 * so the card shows no per-item data.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.util.AttributeSet;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningAnswerItemCard extends BaseCardFrameCard {


    @Override
    public void setData(Object data) {

    }

    @Override
    public int Rid() {
        return R.layout.learning_answer_item_card;
    }

    public LearningAnswerItemCard(Context context) {
        super(context);
    }

    public LearningAnswerItemCard(Context context, int animRes) {
        super(context, animRes);
    }

    public LearningAnswerItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
