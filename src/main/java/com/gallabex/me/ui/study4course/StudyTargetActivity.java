/*
 * Lets the user view and change a daily learning goal and browse a monthly calendar of past study
 * records. onCreate captures the goal card's default minutes, then starts two independent
 * requests: one loads the saved goal into the card, the other loads the current month's records
 * into the calendar. The previous and next buttons move actionCalendar one month at a time and
 * refetch, and the next button stops at the current month. Leaving the activity broadcasts a
 * notify action and, unless the goal never loaded and the card still shows its default, saves the
 * card's minutes as seconds and closes once the request ends.
 */
package com.gallabex.me.ui.study4course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.course.StudyTargetCard;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.calendarpager.CalendarPagerNewView;
import com.telrotro.api.Api;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudyTargetActivity extends ActionBarBaseActivity {
    private static final String TAG = "StudyTargetActivity";
    CalendarPagerNewView mCalendar;
    StudyTargetCard mTargetCard;
    /**
     * Today, used only as the upper bound when the next-month button is pressed.
     */
    Calendar curCalendar;
    /**
     * The first day of the month on screen; both arrows move it, and every fetch and label reads
     * its year and month.
     */
    Calendar actionCalendar;
    /**
     * Becomes true once the saved goal arrives; onBackPressed reads it to tell an untouched
     * default from a real choice.
     */
    boolean mGoalLoaded;
    /**
     * The card's value before any load, captured in onCreate before initTimeLong can overwrite it.
     */
    int mDefaultMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_tagert_activity);
        ButterKnife.bind(this);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        mDefaultMin = mTargetCard.getTargetMin();
        initTimeLong();
        initMonth();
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
                        mGoalLoaded = true;
                        // The server value is divided by 60 to give the card's minutes, e.g. 1800
                        // becomes 30; zero or a negative value shows 10 minutes instead.
                        if(item.learning_goals>0){
                            mTargetCard.setData(item.learning_goals/60);
                        }else {
                            mTargetCard.setData(10);
                        }

                    }
                });


    }

    private void initMonth() {
        curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(new Date().getTime());
        actionCalendar = Calendar.getInstance();
        actionCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        actionCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        // Pinning the day to 1 keeps the month steps exact; from the 31st, adding a month would
        // otherwise clamp the day and could misalign later steps.
        actionCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // Calendar.MONTH is zero-based; fetchDay adds 1, while setMonth below is given the
        // zero-based value.
        fetchDay(actionCalendar.get(Calendar.YEAR),actionCalendar.get(Calendar.MONTH));

        mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
        //noinspection ResourceType
        mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
        //noinspection ResourceType
        mCalendar.mNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows a step forward only while the shown month is before the current one,
                // either earlier in the same year or in an earlier year. Example: with March
                // current, February moves to March, and pressing again on March does nothing.
                if (actionCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR) && actionCalendar.get(Calendar.MONTH) < curCalendar.get(Calendar.MONTH)
                        || actionCalendar.get(Calendar.YEAR) < curCalendar.get(Calendar.YEAR)) {
                    actionCalendar.add(Calendar.MONTH, 1);
                    mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                    fetchDay(actionCalendar.get(Calendar.YEAR),actionCalendar.get(Calendar.MONTH));
                    //noinspection ResourceType
                    mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
                }
            }
        });
        //noinspection ResourceType
        mCalendar.mPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower bound; the calendar can go back any number of months.
                actionCalendar.add(Calendar.MONTH, -1);
                mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                fetchDay(actionCalendar.get(Calendar.YEAR),actionCalendar.get(Calendar.MONTH));

                //noinspection ResourceType
                mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
            }
        });
    }

    /**
     * Takes a zero-based month and sends it one-based, so a month index of 0 requests month 1.
     */
    private void fetchDay(int year,int month){
        StudyApi.getLearningGoalList(year,month+1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<StudyComplete>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The month view is redrawn on completion even when no data arrived.
                        mCalendar.mMonthView.notifyChanged();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(List<StudyComplete> item) {
                        super.doOnNext(item);
                        LogUtil.dWhenDebug(TAG,"doOnNext: "+ Api.apiGson().toJson(item));
                        // A null or empty list skips setStudyCompletes, so the view keeps the
                        // records it already holds.
                        if(item!=null&&item.size()>0) {
                            mCalendar.mMonthView.setStudyCompletes(item);
                            mCalendar.mMonthView.notifyChanged();
                        }
                    }
                });
    }

    public static void start(Context context){
        Intent i = new Intent(context,StudyTargetActivity.class);
        context.startActivity(i);
    }
    @Override
    public void onBackPressed() {
        // Sent right away, whatever the save below does: the reminder switch is kept on the phone.
        Intent intent = new Intent();
        intent.setAction("com.momery.learn.notifyaction");
        sendBroadcast(intent);
        // Without the loaded goal, an untouched card would save its default over the user's goal.
        if(!mGoalLoaded && mTargetCard.getTargetMin() == mDefaultMin){
            super.onBackPressed();
            return;
        }
        // The card's minutes are sent as seconds in a string, e.g. 30 becomes "1800", the reverse
        // of the division in initTimeLong.
        StudyApi.setLearningGoal(mTargetCard.getTargetMin()*60+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Calling the superclass directly closes the activity without running this
                        // override and its save again.
                        StudyTargetActivity.super.onBackPressed();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // The activity closes on error too, so a failed save never traps the user
                        // on this screen.
                        StudyTargetActivity.super.onBackPressed();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }
}
