/*
 * Supplies one MonthView page per month between the start and end days for a horizontal
 * RecyclerView. setData stores the range and learning records, and setSelectDay stores the
 * highlighted day; each one triggers a full rebind. Each bind gives a page the shared start day
 * with its own position, the selected day and the click listener, so a page is told its offset
 * from the start month rather than a date.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;

import java.util.List;

/**
 * One MonthView per month from the start day's month to the end day's month.
 */
public class MonthViewAdapter extends RecyclerView.Adapter<MonthViewAdapter.MonthHolder> {
    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(MonthView itemView) {
            super(itemView);
        }
    }

    private final Context mContext;
    private final MonthView.OnDayClickListener mListener;
    private CalendarDay mStartDay;
    private CalendarDay mEndDay;
    /**
     * Highlighted day handed to every page; null is handed on as is.
     */
    private CalendarDay mSelectDay;
    private List<StudyComplete> mStudyCompletes;

    public MonthViewAdapter(Context context, MonthView.OnDayClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** @param studyCompletes learning records shown on the days of their month, or null */
    public void setData(CalendarDay startDay, CalendarDay endDay, List<StudyComplete> studyCompletes) {
        mStartDay = startDay;
        mEndDay = endDay;
        mStudyCompletes = studyCompletes;
        // A new range can change the page count, so the whole set is rebound rather than single
        // items.
        notifyDataSetChanged();
    }

    public CalendarDay getStartDay() {
        return mStartDay;
    }

    public void setSelectDay(CalendarDay day) {
        mSelectDay = day;
        // Every page is rebound, since the old and new selected days may lie on different pages.
        notifyDataSetChanged();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MonthView view = new MonthView(mContext);
        // Pages take the parent's full width so each snaps as exactly one page; before the parent
        // is measured its width is 0, and MATCH_PARENT is used instead.
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        MonthView view = (MonthView) holder.itemView;
        view.setFirstDay(mStartDay);
        view.setMonthPosition(position);
        view.setSelectDay(mSelectDay);
        view.setOnDayClickListener(mListener);
        // Null or empty lists skip the call, so a page is never handed an empty list here.
        if (mStudyCompletes != null && !mStudyCompletes.isEmpty()) {
            view.setStudyCompletes(mStudyCompletes);
        }
    }

    @Override
    public int getItemCount() {
        // No pages until both ends are set; otherwise one page more than calculateMonthPosition
        // returns, the same count MonthSwitchTextView.setDay uses for its arrows.
        return mStartDay == null || mEndDay == null ? 0 : DayUtils.calculateMonthPosition(mStartDay, mEndDay) + 1;
    }
}
