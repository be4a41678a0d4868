/*
 * A card that uses the word_item layout and holds word and desc text views; the constructors pass
 * context, type or attributes straight to BaseCardFrameCard.
 */
package com.gallabex.me.ui.card.word;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class WordItemCard extends BaseCardFrameCard {
    TextView word;

    TextView desc;

    public WordItemCard(Context context) {
        super(context);
    }

    public WordItemCard(Context context, int type) {
        super(context, type);
    }

    public WordItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the word_item layout resource to BaseCardFrameCard through Rid().
     */
    @Override
    public int Rid() {
        return R.layout.word_item;
    }

    @Override
    public void setData(Object object) {

    }
}
