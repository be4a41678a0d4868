/*
 * A card that uses the week_item layout and holds an arcProgress progress view, which
 * WeekItemCard_ViewBinding assigns; the constructors pass context, type or attributes straight to
 * BaseCardFrameCard.
 */
package com.gallabex.me.ui.card.word;

import android.content.Context;
import android.util.AttributeSet;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.MProgressView;

public class WeekItemCard extends BaseCardFrameCard {
    /**
     * Set by WeekItemCard_ViewBinding and set back to null when that binding unbinds.
     */
    MProgressView arcProgress;

    public WeekItemCard(Context context) {
        super(context);
    }

    public WeekItemCard(Context context, int type) {
        super(context, type);
    }

    public WeekItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.week_item;
    }

    @Override
    public void setData(Object object) {

    }
}
