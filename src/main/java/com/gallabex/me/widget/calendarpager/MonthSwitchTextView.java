/*
 * Shows the month of the calendar page in view as "yyyy-MM" between two arrows, and moves the
 * linked MonthRecyclerView one month at a time. setDay must come first: it fixes the start month
 * and the page count, and until then setPosition only stores the position. The position flows both
 * ways: the recycler view pushes it in through setPosition after a settled scroll, while onClick
 * updates it here first and then asks the recycler view to scroll.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;

import java.util.Calendar;
import java.util.Locale;

/**
 * The month header of the calendar pager: the month in view between arrows to the month before
 * and after. The arrows page the linked MonthRecyclerView.
 */
public class MonthSwitchTextView extends FrameLayout {
    TextView mIconLeft;
    TextView mIconRight;
    TextView mTextTitle;

    private MonthRecyclerView mRecyclerView;
    private CalendarDay mStartDay;
    private int mMonthCount;
    /**
     * Index of the page shown, 0 for the start month; onClick steps from it.
     */
    private int mPosition;

    public MonthSwitchTextView(Context context) {
        this(context, null);
    }

    public MonthSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.month_switch_text_view, this, true);
        ButterKnife.bind(this, view);
    }

    public void setMonthRecyclerView(MonthRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setDay(CalendarDay startDay, CalendarDay endDay) {
        mStartDay = startDay;
        // One page more than calculateMonthPosition returns, the same count
        // MonthViewAdapter.getItemCount uses, so the arrow limits line up with the pages.
        mMonthCount = DayUtils.calculateMonthPosition(startDay, endDay) + 1;
        setPosition(0);
    }

    /** Shows the month at this page; the arrows hide at the first and last month. */
    void setPosition(int position) {
        mPosition = position;
        // Before setDay there is no start month to count from, so only the position is kept.
        if (mStartDay == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the date set next counts. Calendar.MONTH is
        // 0-based, so a start of year 2017, month 11 (December) plus position 2 gives 2018, month
        // 1, shown as "2018-02".
        calendar.clear();
        calendar.set(mStartDay.year, mStartDay.month, 1);
        calendar.add(Calendar.MONTH, position);
        mTextTitle.setText(String.format(Locale.US, "%d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        mIconLeft.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        // With a count of 3, position 0 hides only the left arrow and position 2 only the right;
        // INVISIBLE keeps their space in the layout.
        mIconRight.setVisibility(position < mMonthCount - 1 ? VISIBLE : INVISIBLE);
    }

    void onClick(View view) {
        int target = view.getId() == R.id.pre_month ? mPosition - 1 : mPosition + 1;
        // Stops at both ends, so stepping past the first or last month does nothing, and so does
        // any step before setDay, when the count is 0.
        if (target < 0 || target >= mMonthCount) {
            return;
        }
        // The header updates at once; the idle callback at the end of the scroll sets the same
        // position again.
        setPosition(target);
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(target);
        }
    }
}
