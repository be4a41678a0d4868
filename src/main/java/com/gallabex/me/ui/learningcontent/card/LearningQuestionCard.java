/*
 * A card with a fixed layout, learning_content_question_card; it ignores any data passed to
 * setData, and each constructor hands its arguments straight to the base card.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.util.AttributeSet;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningQuestionCard extends BaseCardFrameCard {


    public LearningQuestionCard(Context context) {
        super(context);
    }

    public LearningQuestionCard(Context context, int type) {
        super(context, type);
    }


    public LearningQuestionCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * The layout carries all the content, so there is nothing to bind.
     */
    @Override
    public void setData(Object o) {

    }

    /**
     * 返回该卡片的布局id
     */
    @Override
    public int Rid() {
        return R.layout.learning_content_question_card;
    }
}
