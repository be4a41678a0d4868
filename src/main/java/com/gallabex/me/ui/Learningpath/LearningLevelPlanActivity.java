/*
 * Shows the learning plan as a scrollable strip of units above a month calendar, and marks the
 * days each unit schedules. onCreate binds the views, sets up the calendar for the current month,
 * then subscribes to the schedule and the user info. The schedule result fills the adapter and is
 * flattened into mStudyCompletes. fetchDay filters that list down to the month held in
 * actionCalendar and pushes the matching days to the month view. actionCalendar is shared state:
 * the arrow buttons, a unit tap and the end of the schedule load all move or read it before
 * calling fetchDay.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningSchedule;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.card.LearningUnitItemCard;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.Learningpath.widget.CalendarPagerLearningView;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.HorizontalListView;
import com.gallabex.me.widget.calendarpager.DayAdapter;
import com.gallabex.me.widget.calendarpager.DayUtils;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LearningLevelPlanActivity extends ActionBarBaseActivity {

    LinearLayout mCancelButtonWrapper;
    LinearLayout mFinishWrapper;
    CalendarPagerLearningView mCalendar;
    LinearLayout mActionSet;
    TextView mLevelName;
    HorizontalListView mListView;
    FrameLayout mPreferentialWrapper;

    BaseCardAdapter<LearningSchedule, LearningUnitItemCard> mAdapter;
    /**
     * Every scheduled day of every unit, flattened into one list; fetchDay picks out one month's
     * worth for the calendar.
     */
    List<StudyComplete> mStudyCompletes = new ArrayList<>();
    Calendar curCalendar;
    /**
     * The month the calendar shows, pinned to the first day by initMonth and moved by the arrow
     * buttons and by unit taps.
     */
    Calendar actionCalendar;
    private UserInfo mUserInfo;
    private String TAG = LearningLevelPlanActivity.class.getSimpleName();
    LearningSchedule.Extension mExtension;
    /**
     * The unit currently marked selected; kept so the previous one can be cleared when another is
     * tapped.
     */
    LearningSchedule mCurUnit;
    private Subscription mScheduleSubscription;
    private Subscription mUserInfoSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_plan_activity);
        // Must run before initMonth, which dereferences the bound mCalendar.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Runs while mStudyCompletes is still empty, so its fetchDay marks nothing; the days
        // appear once the schedule arrives and fetchDay runs again.
        initMonth();
        mCalendar.mMonthView.setIs_learning_path(true);
        // Each card gets a click listener that selects its unit and moves the calendar to the
        // month where that unit starts.
        mAdapter = new BaseCardAdapter<LearningSchedule, LearningUnitItemCard>(this) {
            @Override
            public View setConvertView() {
                return new LearningUnitItemCard(mContext);
            }

            @Override
            public void setData(final LearningSchedule data, final int position) {
                mViewHolder.mCard.setData(data);
                mViewHolder.mCard.setListener(new LearningUnitItemCard.ItemClickListener() {
                    @Override
                    public void click(LearningSchedule data) {
                        // Keeps a single selection: the old unit is cleared unless the same unit
                        // is tapped again.
                        if (mCurUnit != null && mCurUnit != data) {
                            mCurUnit.isSelect = false;
                        }
                        mCurUnit = data;
                        mCurUnit.isSelect = true;
                        actionCalendar = Calendar.getInstance();
                        actionCalendar.setTimeInMillis(DayUtils.getTime(data.start_day));
                        int year = actionCalendar.get(Calendar.YEAR);
                        int month = actionCalendar.get(Calendar.MONTH) - actionCalendar.get(Calendar.MONTH);
                        actionCalendar.add(Calendar.MONTH, month);
                        // The month view, the highlighted days and the header text are all
                        // refreshed from actionCalendar so the three stay in step.
                        mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                        fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                        mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
                        // Redraws the cards so the isSelect change on both the old and new unit is
                        // shown.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);

        mScheduleSubscription = LearningPathApi.schedule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<LearningSchedule>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(final RxBaseData<LearningSchedule> item) {
                        super.doOnNext(item);
                        if (item != null) {
                            // Appends, not replaces, so the adapter holds the units in the order
                            // the server sent them.
                            mAdapter.mList.addAll(item.list);
                            mAdapter.notifyDataSetChanged();
                            if (item.extension != null) {
                                // Serialises the extension to JSON and parses it back, turning
                                // whatever item.extension holds into the typed
                                // LearningSchedule.Extension.
                                String json = Api.apiGson().toJson(item.extension);
                                mExtension = Api.apiGson().fromJson(json, LearningSchedule.Extension.class);
                                if (mExtension != null) {
                                    // The plan description is shown only when the list is
                                    // non-empty and its first unit has a parent.
                                    if (item.list != null && item.list.size() > 0 && item.list.get(0).parent != null)
                                        mLevelName.setText(mExtension.plan_desc);
                                }

                                // The calendar entries are only built when the response carries an
                                // extension; without one the cards show but no days are marked.
                                for (LearningSchedule schedule : item.list) {
                                    List<LearningSchedule.DaysBean> days = schedule.days;
                                    for (int i = 0; i < days.size(); i++) {
                                        LearningSchedule.DaysBean bean = days.get(i);
                                        StudyComplete studyComplete = new StudyComplete();
                                        studyComplete.is_learning_path = true;
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(DayUtils.getTime(bean.day));
                                        // CalendarDay takes the zero-based Calendar month, while
                                        // the month field below stores it one-based; for a March
                                        // day CalendarDay gets 2 and month gets 3.
                                        studyComplete.calendarDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                        studyComplete.month = calendar.get(Calendar.MONTH) + 1;
                                        studyComplete.date = bean.day;
                                        studyComplete.year = studyComplete.calendarDay.year;
                                        studyComplete.day = studyComplete.calendarDay.day;
                                        studyComplete.day_info = new StudyComplete.DayInfo();
                                        studyComplete.day_info.state = bean.is_sign;
                                        studyComplete.day_info.day_id = bean.day_id;
                                        studyComplete.day_info.unit_id = schedule.id;
                                        // The position of this day inside its unit's days list,
                                        // starting at 0.
                                        studyComplete.day_info.index = i;
                                        mStudyCompletes.add(studyComplete);
                                    }
                                }
                                // Re-filters for the month already on screen, so days loaded late
                                // appear without the user changing month.
                                fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                            }
                        }
                    }
                });
        // doOnNext only stores the user; the banner decision waits for completion so it uses the
        // last emitted value.
        mUserInfoSubscription = Personalization.get().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The discount banner is shown only when the user, can_discount and its
                        // target are all present; otherwise it is removed from the layout.
                        if (mUserInfo != null && mUserInfo.can_discount != null && mUserInfo.can_discount.target != null) {
                            mPreferentialWrapper.setVisibility(View.VISIBLE);
                        } else {
                            mPreferentialWrapper.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(UserInfo item) {
                        super.doOnNext(item);
                        mUserInfo = item;
                    }
                });
    }

    /**
     * Filters mStudyCompletes down to one month and hands the result to the month view, which is
     * only updated when at least one day matches.
     */
    private void fetchDay(int year, int month) {
        List<StudyComplete> temp = new ArrayList<>();
        if (mStudyCompletes != null && mStudyCompletes.size() > 0) {
            for (StudyComplete complete : mStudyCompletes) {
                // month is zero-based as Calendar gives it, complete.month is one-based, hence the
                // +1; with month 2 only entries whose month is 3 pass.
                if (year == complete.year && month + 1 == complete.month) {
                    temp.add(complete);
                }
            }
            if (temp.size() > 0) {
                mCalendar.mMonthView.setStudyCompletes(temp);
                mCalendar.mMonthView.notifyChanged();
            }
        }
    }

    /**
     * Starts the calendar on the first day of the current month and wires the previous/next arrows
     * and the day taps.
     */
    private void initMonth() {
        curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(new Date().getTime());
        actionCalendar = Calendar.getInstance();
        actionCalendar.set(Calendar.YEAR, curCalendar.get(Calendar.YEAR));
        actionCalendar.set(Calendar.MONTH, curCalendar.get(Calendar.MONTH));
        actionCalendar.set(Calendar.DAY_OF_MONTH, 1);
        fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
        mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
        // Header reads year, then 年, then the one-based month, then 月; Calendar month 2 shows as
        // 3月.
        mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
        // Each arrow shifts actionCalendar by one month; Calendar rolls the year over, so December
        // plus one gives January of the next year.
        mCalendar.mNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCalendar.add(Calendar.MONTH, 1);
                mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
            }
        });

        mCalendar.mPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCalendar.add(Calendar.MONTH, -1);
                mCalendar.mMonthView.setMonth(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                fetchDay(actionCalendar.get(Calendar.YEAR), actionCalendar.get(Calendar.MONTH));
                mCalendar.mCurrentMonth.setText(actionCalendar.get(Calendar.YEAR) + "年" + (actionCalendar.get(Calendar.MONTH) + 1) + "月");
            }
        });
        mCalendar.mMonthView.setDayItemClick(new DayAdapter.ItemListener() {
            @Override
            public void itemClick(StudyComplete days) {
                // Only days with a positive day_id open the detail screen; other taps do nothing.
                if (days.day_info.day_id > 0)
                    LearningDayDetailActivity.start(LearningLevelPlanActivity.this, days.day_info.day_id);
            }
        });
    }

    void back() {
        onBackPressed();
    }

    void help() {
        StartUtil.help(this);
    }

    void close() {
        // Hides the discount banner; nothing here shows it again except a new user-info
        // completion.
        mPreferentialWrapper.setVisibility(View.GONE);
    }

    public void inviteFriend() {
        // Logs the invite-button event before opening the invite page.
        AppEvent.onEvent("study_record_page_invite_button_clicks_10_2_6");
        InviteImageUtil.toInviteWeb(this, 3);
    }


    public void preferential() {
        // Sends the discount action, serialised to JSON, to the dispatcher only when the user, its
        // extension and the action are all present.
        if (mUserInfo != null && mUserInfo.extension != null && mUserInfo.extension.discount_action != null)
            DispatcherActivityUtils.startActivityForData(this, Api.apiGson().toJson(mUserInfo.extension.discount_action));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops late results from touching views after the activity is gone.
        if (mScheduleSubscription != null) {
            mScheduleSubscription.unsubscribe();
        }
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LearningLevelPlanActivity.class));
    }
}
