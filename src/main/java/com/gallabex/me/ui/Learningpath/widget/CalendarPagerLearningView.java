/*
 * A card built on BaseCardFrameCard whose layout comes from Rid. It holds the previous-month and
 * next-month containers, the current-month label and a MonthView, and
 * CalendarPagerLearningView_ViewBinding fills these public fields from that layout.
 */
package com.gallabex.me.ui.Learningpath.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.calendarpager.MonthView;

public class CalendarPagerLearningView extends BaseCardFrameCard {

    public LinearLayout mPreMonth;
    public TextView mCurrentMonth;
    public LinearLayout mNextMonth;
    public MonthView mMonthView;

    public CalendarPagerLearningView(Context context) {
        super(context);
    }

    public CalendarPagerLearningView(Context context, int type) {
        super(context, type);
    }


    public CalendarPagerLearningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Rid gives the base card the layout resource whose pre_month, current_month, next_month and
     * month_view ids the binding looks up.
     */
    @Override
    public int Rid() {
        return R.layout.calendar_pager_learning;
    }
}
