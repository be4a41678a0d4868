package com.gallabex.me.ui.card;

import android.content.Context;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

/**
 * Prompt above the recommended users asking the user to complete their profile tags. It holds no
 * data; the host shows it and sets the click that opens the tag screen.
 */
public class MoreUserCardFrameCard extends BaseCardFrameCard<Object> {

    public MoreUserCardFrameCard(Context context) {
        super(context);
    }

    @Override
    public int Rid() {
        return R.layout.more_user_card;
    }

    @Override
    public void setData(Object data) {
    }
}
