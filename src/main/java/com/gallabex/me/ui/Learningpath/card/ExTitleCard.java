/*
 * Card that shows an honour summary and opens a web page when its wrapper is tapped. The tap is
 * wired in ExTitleCard_ViewBinding and calls toHonour. setData reads total_desc directly, so the
 * item must be non-null and the fields must already be bound.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class ExTitleCard extends BaseCardFrameCard<HonourTotal> {

    TextView mHonourText;
    LinearLayout mHonourWrapper;

    public ExTitleCard(Context context) {
        super(context);
    }

    public ExTitleCard(Context context, int layout) {
        super(context, layout);
    }

    public ExTitleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(HonourTotal dataItem) {
        mHonourText.setText(dataItem.total_desc);
    }

    /**
     * Runs from the binding's debounced click on the honour wrapper, with an empty string as the
     * second argument.
     */
    public void toHonour() {
        WebViewActivity.start(context,"http://www.app-host.example/app/new_diploma","");
    }

    @Override
    public int Rid() {
        return R.layout.ex_title_view;
    }
}
