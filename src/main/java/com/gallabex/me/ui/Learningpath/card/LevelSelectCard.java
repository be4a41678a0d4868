/*
 * Shows one learning level as a title above a non-scrolling grid of its units, one UnitCard per
 * unit. Each setData builds a new adapter that creates UnitCards and hands each one its unit. The
 * adapter is attached to the grid and filled from the level's unit list. The last level passed in
 * is kept for getLevel.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningLevel;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;

public class LevelSelectCard extends BaseCardFrameCard<LearningLevel> {

    TextView mName;
    public NonScrollableGridView mContent;
    public FrameLayout mRootView;
    BaseCardAdapter<LearningUnit, UnitCard> mAdapter;
    LearningLevel mLevel;
    public LevelSelectCard(Context context) {
        super(context);
    }

    public LevelSelectCard(Context context, int last_width) {
        super(context,last_width);
    }

    public LevelSelectCard(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public int Rid() {
        return R.layout.learning_select_level_card;
    }

    @Override
    public void setData(LearningLevel data) {
        mLevel =data;
        mName.setText(data.title);
        // A fresh adapter on each call replaces the grid's previous one instead of reusing it.
        mAdapter = new BaseCardAdapter<LearningUnit, UnitCard>(context) {
            @Override
            public View setConvertView() {
                // Each grid cell gets a new UnitCard built from this card's context.
                return new UnitCard(LevelSelectCard.this.context);
            }

            @Override
            public void setData(LearningUnit data, int position) {
                mViewHolder.mCard.setData(data);
            }
        };
        mContent.setAdapter(mAdapter);
        // A level with a null or empty unit list leaves the new adapter unfilled, so the grid does
        // not show the previous level's units.
        if(data.units!=null&&data.units.size()>0) {
            mAdapter.mList.clear();
            mAdapter.mList.addAll(data.units);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the level from the last setData, or null before the first call.
     */
    public LearningLevel getLevel(){
        return mLevel;
    }
}
