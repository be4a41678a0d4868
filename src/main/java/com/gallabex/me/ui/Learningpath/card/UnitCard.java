/*
 * Shows a single learning unit as a card by putting the unit's summary into a text view inside the
 * learning_unit_card layout.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class UnitCard extends BaseCardFrameCard<LearningUnit> {

    TextView mName;

    public UnitCard(Context context) {
        super(context);
    }

    public UnitCard(Context context, int num) {
        super(context, num);
    }

    public UnitCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.learning_unit_card;
    }

    @Override
    public void setData(LearningUnit data) {
        // data must not be null; only its summary is shown.
        mName.setText(data.summary);
    }
}
