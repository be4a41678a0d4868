/*
 * Displays one answer option as a clickable card whose background shows its state. setData stores
 * the option, sets the background, and shows the option text. A selected option with is_correct ==
 * 1 gets the right background, a selected one with any other value gets the wrong background, and
 * an unselected one gets the plain background. Clicks on the root view go to a ClickListener with
 * the current option and this card.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningQuestion;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningAnswerItemCard extends BaseCardFrameCard<LearningQuestion.OptionArrayBean> {
    public TextView mContent;
    FrameLayout mViewRoot;


    public LearningAnswerItemCard(Context context) {
        super(context);
    }

    public LearningAnswerItemCard(Context context, int layout) {
        super(context, layout);
    }

    public LearningAnswerItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must be set through setData before refreshState or a click reads it, because both
     * dereference it.
     */
    LearningQuestion.OptionArrayBean data;

    @Override
    public void setData(LearningQuestion.OptionArrayBean data) {
        this.data = data;
        refreshState();
        mContent.setText(data.text);
    }

    public LearningQuestion.OptionArrayBean getData() {
        return data;
    }

    /**
     * The card does not watch its data. After changing is_select on the option, call this again to
     * update the background.
     */
    public void refreshState() {
        if (data.is_select) {
            if (data.is_correct == 1) {
                mContent.setBackgroundResource(R.drawable.learning_answer_item_right_bg);
            } else {
                mContent.setBackgroundResource(R.drawable.learning_answer_item_wrong_bg);
            }
        } else {
            mContent.setBackgroundResource(R.drawable.learning_answer_item_bg);
        }
    }

    /**
     * data is read at click time, so a later setData is seen without re-registering. A null
     * listener makes clicks do nothing. Each call replaces the previous listener.
     */
    public void setClickListener(final ClickListener clickListener) {
        mViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.click(data, LearningAnswerItemCard.this);
                }
            }
        });
    }

    @Override
    public int Rid() {
        return R.layout.learning_answer_item_card;
    }

    public interface ClickListener {
        void click(LearningQuestion.OptionArrayBean data, LearningAnswerItemCard card);
    }
}
