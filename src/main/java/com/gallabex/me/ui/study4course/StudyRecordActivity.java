/*
 * Shows a user's learning record: summary counts and a daily goal from one StudyApi call, and a
 * month calendar whose days are filled from a per-month call. actionCalendar tracks the displayed
 * month and curCalendar the current one. The previous and next buttons move actionCalendar, then
 * refresh the month view, its title and its data together. Both requests run on the io scheduler
 * and deliver on the main thread, where they write to the views bound in onCreate.
 */
package com.gallabex.me.ui.study4course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.calendarpager.CalendarPagerNewView;
import com.telrotro.api.Api;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyRecordActivity extends ActionBarBaseActivity {
    private static final String TAG = "StudyTargetActivity";

    TextView mDayCount;

    TextView mMinCount;

    TextView mCoinCount;

    CalendarPagerNewView mCalendar;

    LinearLayout mCancelButtonWrapper;

    TextView mMinValue;

    TextView mTotalDayCount;

    FrameLayout mDayCountWrapper;

    FrameLayout mTotalDayCountWrapper;

    FrameLayout mMinCountWrapper;

    FrameLayout mCoinCountWrapper;

    /**
     * curCalendar is fixed at creation time, while actionCalendar is the month on screen and is
     * the only one the buttons change.
     */
    Calendar curCalendar;
    Calendar actionCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_record_activity);
        // Views must be bound before the two loads below, because their callbacks write into them.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initTimeLong();
        initMonth();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initTimeLong() {
        StudyApi.getLearningGoal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<StudyComplete>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(StudyComplete item) {
                        super.doOnNext(item);
                        if (item != null) {
                            // Numbers are turned into text by concatenation, since setText with a
                            // bare int would be read as a resource id.
                            mDayCount.setText(item.last_days + "");
                            mTotalDayCount.setText(item.total_day + "");
                            mMinCount.setText(item.learn_mins + "");
                            mCoinCount.setText(item.total_coin + "");
                            // Integer division by 60: a goal of 1800 shows as "30min", and 90
                            // shows as "1min".
                            mMinValue.setText(item.learning_goals / 60 + "min");
                        }

                    }
                });
    }

    private void initMonth() {

        curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(new Date().getTime());

        // Copied from curCalendar's year and month and pinned to day 1, so the two can be compared
        // and stepped independently.
        actionCalendar = Calendar.getInstance();
        actionCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        actionCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        actionCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // Calendar.MONTH is zero-based here, and fetchDay and the title each add 1 where a human
        // month number is needed.
        fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));

        // The month view gets the new month before its data arrives, and the grid redraws with
        // that month's records once fetchDay completes.
        mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));

        mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年"
                + (actionCalendar.get(Calendar.MONTH) + 1) + "月");

        mCalendar.mNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forward paging is allowed only while the shown month is before the current one,
                // meaning the same year with a smaller month or an earlier year. With the current
                // month at index 5, index 4 steps to 5, and at 5 nothing happens.
                if ((actionCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR)
                        && actionCalendar.get(Calendar.MONTH) < curCalendar.get(Calendar.MONTH))
                        || actionCalendar.get(Calendar.YEAR) < curCalendar.get(Calendar.YEAR)) {

                    actionCalendar.add(Calendar.MONTH, 1);

                    mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                    fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                    mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年"
                            + (actionCalendar.get(Calendar.MONTH) + 1) + "月");

                }

            }

        });

        mCalendar.mPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no lower bound, and Calendar.add carries across years, so month 0 steps
                // to month 11 of the previous year.
                actionCalendar.add(Calendar.MONTH, -1);

                mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年"
                        + (actionCalendar.get(Calendar.MONTH) + 1) + "月");

            }
        });
    }

    /**
     * 获取某月每天的学习记录
     * @param year year
     * @param month month
     */
    private void fetchDay(int year, int month) {
        // Converts the zero-based month to 1 through 12 for the API; for example, Calendar.MONTH 0
        // is requested as month 1.
        StudyApi.getLearningGoalList(year, month + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<StudyComplete>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Redraws after the stream completes, even when doOnNext passed nothing
                        // new.
                        mCalendar.mMonthView.notifyChanged();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);

                    }

                    @Override
                    public void doOnNext(List<StudyComplete> item) {
                        super.doOnNext(item);
                        LogUtil.dWhenDebug(TAG, "doOnNext: " + Api.apiGson().toJson(item));
                        if (item != null) {
                            // Only a non-empty list replaces the month view's records.
                            if (item.size() > 0) {
                                mCalendar.mMonthView.setStudyCompletes(item);
                                mCalendar.mMonthView.notifyChanged();
                            }
                        }
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StudyRecordActivity.class);
        context.startActivity(intent);
    }

    public void setMins() {
        StudySetActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void toDetail() {
        // Opens MicroblogContentActivity for one fixed content id.
        MicroblogContentActivity.start(this, 5579242L);
    }
}
