/*
 * A month-by-month calendar. The frame inflates calendar_pager, binds a MonthRecyclerView and a
 * MonthSwitchTextView, links each to the other, and fills the list from a MonthViewAdapter that
 * reports day clicks back to this view. setData passes the date range to both the adapter and the
 * switch text, and setSelectDay scrolls to the month holding a day and marks that day as selected.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;

public class CalendarPagerView extends FrameLayout implements MonthView.OnDayClickListener{

    private Context mContext;
    private View mView;

    private MonthViewAdapter mMonthViewAdapter;


    MonthRecyclerView mRecyclerView;
    MonthSwitchTextView mSwitchText;

    private CalendarDay mStartDay;


    public CalendarPagerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CalendarPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Every constructor calls this. Binding must come before the linking calls, because those
     * calls use the bound fields.
     */
    public void init(){
        mView = LayoutInflater.from(mContext)
                .inflate(R.layout.calendar_pager, this, true);
        ButterKnife.bind(this, mView);
        mSwitchText.setMonthRecyclerView(mRecyclerView);
        mRecyclerView.setMonthSwitchTextView(mSwitchText);

        mMonthViewAdapter = new MonthViewAdapter(mContext, this);
        mRecyclerView.setAdapter(mMonthViewAdapter);
    }


    public void setSelectDay(CalendarDay day){
        // The month position is counted from the adapter's start day, so the result depends on the
        // range already given through setData.
        int position = DayUtils.calculateMonthPosition(mMonthViewAdapter.getStartDay(), day);
        mRecyclerView.scrollToPosition(position);
        mMonthViewAdapter.setSelectDay(day);
    }



    public void setData(CalendarDay startDay, CalendarDay endDay){
        mStartDay = startDay;
        mMonthViewAdapter.setData(startDay, endDay, null);
        mSwitchText.setDay(startDay, endDay);
    }

    @Override
    public void onDayClick(CalendarDay day) {

    }

}
