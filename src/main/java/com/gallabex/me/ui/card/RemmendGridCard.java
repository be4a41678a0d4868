package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RemmendListGridCard laid out as a two-column grid; the title row is bound as mTitleWrapper.
 */
public class RemmendGridCard extends RemmendListGridCard {

    RelativeLayout mTitleWrapper;

    public RemmendGridCard(Context context) {
        super(context);
        mGrid.setNumColumns(2);
    }

    public RemmendGridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrid.setNumColumns(2);
    }

    public RemmendGridCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGrid.setNumColumns(2);
    }
}
