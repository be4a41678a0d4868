/*
 * Backs a grid of calendar day cells, each drawn as an MProgressView ring for one StudyComplete
 * entry. setList appends the entries and pads the front of the list so that the first entry lands
 * in its weekday column. getView sets the ring's look in one of two ways: for learning-path days,
 * from the study state; otherwise, from the share of the goal completed. Taps on the ring are
 * forwarded to the ItemListener.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.widget.MProgressView;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayAdapter extends BaseAdapter {

    //声明上下文对象
    private Context mContext;
    //声明一个LayoutInflater
    private LayoutInflater mInflater;
    /**
     * setList only appends to this list and nothing here clears it, so a position in getView
     * indexes straight into it, padding included.
     */
    public List<StudyComplete> mList = new ArrayList<>();
    /**
     * Holds whichever holder getView handled last, so it is meaningful only within a single
     * getView call.
     */
    private ViewHolder mViewHolder;
    ItemListener mListener;

    /**
     * 点击开始学的监听事件
     */
    public interface ItemListener {

        void itemClick(StudyComplete days);


    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    public DayAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Suppose the first entry falls on a Wednesday: DAY_OF_WEEK is 4, so three placeholder entries
     * are inserted in front, each holding a CalendarDay with day 0 of the same year and month, and
     * month stored as day.month + 1. A Sunday start inserts none. The weekday is read from the
     * list's first item after the new entries have been added.
     */
    public void setList(List<StudyComplete> list) {
        mList.addAll(list);
        if (mList != null && mList.size() > 0) {
            CalendarDay day = mList.get(0).calendarDay;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day.getTime());
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week != Calendar.SUNDAY) {
                for (int i = 0; i < week - 1; i++) {
                    StudyComplete s = new StudyComplete();
                    s.calendarDay = new CalendarDay(day.year, day.month, 0);
                    s.month = day.month + 1;
                    s.year = day.year;
                    mList.add(0, s);
                }

            }

        }

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StudyComplete getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 marks learning-path days and type 0 covers everything else, null entries included;
     * getView inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        StudyComplete days = mList.get(position);
        return days != null && days.is_learning_path ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final StudyComplete days = mList.get(position);

        // Holder reuse: a new cell is inflated and tagged with its holder, while a recycled cell
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.days_itme, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (days != null) {
            // A day of 0 makes the ring invisible but keeps its space, so blank cells still take
            // up a column.
            if (days.day != 0) {
                mViewHolder.mArcProgress.setVisibility(View.VISIBLE);
                mViewHolder.mArcProgress.setMpr_inner_text(days.day + "");
                if (days.is_learning_path) {
                    // Learning-path days show a full, wide ring whose color encodes the study
                    // state. The not-started state instead gets an empty ring with no default
                    // text.
                    mViewHolder.mArcProgress.setCircle(true);
                    if (days.day_info.state == StudyComplete.DayInfo.STATUS_NO_COMPLETE) {//未学习
                        mViewHolder.mArcProgress.setMpr_progress(100);
                        mViewHolder.mArcProgress.setMpr_stroke_width(DisplayAdapter.dip2px(30));
                        mViewHolder.mArcProgress.setMpr_finished_stroke_color(Color.parseColor("#ebebeb"));
                    }

                    if (days.day_info.state == StudyComplete.DayInfo.STATUS_STUDY_LATER) {//漏学
                        mViewHolder.mArcProgress.setMpr_progress(100);
                        mViewHolder.mArcProgress.setMpr_stroke_width(DisplayAdapter.dip2px(30));
                        mViewHolder.mArcProgress.setMpr_finished_stroke_color(Color.parseColor("#cdeaff"));
                    }

                    if (days.day_info.state == StudyComplete.DayInfo.STATUS_HAD_STUDY) { //已经学习
                        mViewHolder.mArcProgress.setMpr_progress(100);
                        mViewHolder.mArcProgress.setMpr_stroke_width(DisplayAdapter.dip2px(30));
                        mViewHolder.mArcProgress.setMpr_finished_stroke_color(Color.parseColor("#008fff"));
                    }

                    if (days.day_info.state == StudyComplete.DayInfo.STATE_NOSTART) {
                        mViewHolder.mArcProgress.setMpr_progress(0);
                        mViewHolder.mArcProgress.setShowProgress(false);//不展示默认的文案
                    }
                } else {

                    mViewHolder.mArcProgress.setCircle(false);
                    // A goal of 0 would divide by zero, so such days get an empty ring. Otherwise
                    // progress is complete_part over learning_goal computed in float, so 3 of 4
                    // gives 75. The default text shows only once some part is complete.
                    if (days.learning_goal != 0) {  //目标值不为0 
                        if (days.complete_part > 0) {
                            mViewHolder.mArcProgress.setShowProgress(true);//展示 默认的文案
                        } else {
                            mViewHolder.mArcProgress.setShowProgress(false);
                        }

                        //完成部分占的百分比
                        mViewHolder.mArcProgress.setMpr_progress((days.complete_part + 0.0f) / (days.learning_goal + 0.0f) * 100);
                    } else {
                        mViewHolder.mArcProgress.setMpr_progress(0);
                        mViewHolder.mArcProgress.setShowProgress(false);//不展示默认的文案
                    }
                }
            } else {
                mViewHolder.mArcProgress.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind, so a recycled ring reports the entry now at
            // this position.
            mViewHolder.mArcProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.itemClick(days);
                    }
                }
            });
        }

        return convertView;
    }


    public class ViewHolder {

        MProgressView mArcProgress;
        View mView;

        private ViewHolder(View view) {
            this.mView = view;
            ButterKnife.bind(this, view);
        }
    }


}
