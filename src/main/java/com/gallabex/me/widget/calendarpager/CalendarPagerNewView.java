/*
 * A card that supplies the calendar_pager_new layout through Rid and exposes the previous, current
 * and next month labels and a MonthView as public fields, which CalendarPagerNewView_ViewBinding
 * fills. setData ignores its argument.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class CalendarPagerNewView extends BaseCardFrameCard {


    public TextView mPreMonth;
    public TextView mCurrentMonth;
    public TextView mNextMonth;
    public MonthView mMonthView;


    public CalendarPagerNewView(final Context context) {
        super(context);
    }

    public CalendarPagerNewView(final Context context, int resId) {
        super(context, resId);
    }


    public CalendarPagerNewView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.calendar_pager_new;
    }

    @Override
    public void setData(Object o) {

    }

}
