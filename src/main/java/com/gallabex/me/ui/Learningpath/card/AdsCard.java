/*
 * Card that shows the ads_card layout for a String item but binds nothing to it, because its
 * setData leaves the views as the layout defines them.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class AdsCard extends BaseCardFrameCard<String> {

    public AdsCard(Context context) {
        super(context);
    }

    public AdsCard(Context context, int layout) {
        super(context, layout);
    }

    public AdsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(String dataItem) {

    }

    /**
     * Layout resource id handed to the base card class for this card.
     */
    @Override
    public int Rid() {
        return R.layout.ads_card;
    }
}
