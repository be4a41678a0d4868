/*
 * Shows one calendar month as a grid of day cells, each backed by a StudyComplete record held in a
 * DayAdapter. The constructor inflates the layout and binds the GridView before the adapter
 * exists. The month is then chosen either with setFirstDay followed by setMonthPosition, or with
 * setMonth; both rebuild the shared day list and hand it to the adapter. setStudyCompletes later
 * copies progress fields into those adapter entries in place, so callers refresh the grid with
 * notifyChanged.
 */
package com.gallabex.me.widget.calendarpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends FrameLayout {
    private final static String TAG = "MonthView";
    protected final static int DEFAULT_NUM_ROWS = 7;
    private final static int DAY_IN_WEEK = 7;
    private final static int DEFAULT_HEIGHT = 32;

    private Context mContext;
    private View mView;
    /**
     * Set only by setMonth; month uses Calendar's 0-based numbering.
     */
    public int month;
    public int year;

    @BindView(R.id.grid_view)
    GridView mGridView;

    private DayAdapter mAdapter;
    public boolean is_learning_path;

    protected int mRowHeight = DEFAULT_HEIGHT;

    /**
     * Number of months added to mFirstDay's month, so 0 shows that month itself.
     */
    private int mMonthPosition;
    private int rowNum;
    /**
     * Reused by both createDays methods, which clear it and refill it with one entry per day of
     * the chosen month before it goes to the adapter.
     */
    private ArrayList<StudyComplete> mDays = new ArrayList<>();
    private CalendarDay mFirstDay;
    private int mNumRows = DEFAULT_NUM_ROWS;

    private CalendarDay mSelectDay;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    public void setIs_learning_path(boolean is_learning_path) {
        this.is_learning_path = is_learning_path;
    }

    /**
     * Takes year and 1-based month from the first element, so the list must be non-empty and its
     * entries are treated as belonging to that month. The adapter list must already hold days from
     * setMonth or setMonthPosition. Nothing is applied unless the adapter's first entry has the
     * same year and month, and entries change in place without notifying the adapter.
     */
    public void setStudyCompletes(List<StudyComplete> studyCompletes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, studyCompletes.get(0).year);
        calendar.set(Calendar.MONTH, studyCompletes.get(0).month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        int num = 0;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so num is the weekday offset of the 1st: a month
        // starting on Wednesday gives 4 and num 3, and day 5 then lands at index 5 + 3 - 1 = 7.
        if (firstDayOfMonth != 1) {
            num = firstDayOfMonth - 1;
        }
        if (mAdapter.mList.get(0).year == studyCompletes.get(0).year && mAdapter.mList
                .get(0).month == studyCompletes.get(0).month) {
            for (StudyComplete studyComplete : studyCompletes) {
                // Skips a day whose shifted index would fall past the end of the adapter list
                // instead of throwing.
                if ((studyComplete.day + num) > mAdapter.mList.size()) {
                    continue;
                }
                mAdapter.mList.get(studyComplete.day + num - 1).complete_part = studyComplete.complete_part;
                mAdapter.mList.get(studyComplete.day + num - 1).learning_goal = studyComplete.learning_goal;
                mAdapter.mList.get(studyComplete.day + num - 1).is_learning_path = studyComplete
                        .is_learning_path;
                mAdapter.mList.get(studyComplete.day + num - 1).day_info = studyComplete.day_info;
            }
        }
        LogUtil.dWhenDebug(TAG, "setStudyCompletes: ");
    }

    public void setDayItemClick(DayAdapter.ItemListener listener) {
        mAdapter.setListener(listener);
    }

    /**
     * The bind must come before the adapter is attached, because mGridView is only assigned by
     * ButterKnife.bind; inflating with attachToRoot true adds the layout under this view.
     */
    public void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.calendar_days, this, true);
        ButterKnife.bind(MonthView.this, mView);
        mAdapter = new DayAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void setFirstDay(CalendarDay day) {
        this.mFirstDay = day;
    }

    /**
     * Requires setFirstDay first, since createDays reads mFirstDay and would throw on null.
     */
    public void setMonthPosition(int position) {
        mMonthPosition = position;
        createDays();
        mAdapter.setList(mDays);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * month is 0-based as in Calendar.MONTH, so 0 means January.
     */
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        createDays(year, month);
        mAdapter.mList.clear();
        mAdapter.setList(mDays);
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectDay(CalendarDay calendarDay) {
        mSelectDay = calendarDay;
    }

    private void createDays() {
        mDays.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mFirstDay.getTime());
        // roll changes only the day field, so this moves to the 1st of the same month without
        // carrying: the 17th rolls back 16 days to the 1st. Starting on the 1st also keeps the add
        // below from clamping a day such as the 31st.
        calendar.roll(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_MONTH) - 1));
        // add carries into the year: January plus 13 gives February of the next year.
        calendar.add(Calendar.MONTH, mMonthPosition);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        LogUtil.dWhenDebug(TAG, month + " yue " + year);
        int daysInMonth = DayUtils.getDaysInMonth(month, year);
        for (int i = 0; i < daysInMonth; i++) {
            StudyComplete studyComplete = new StudyComplete();
            studyComplete.calendarDay = new CalendarDay(calendar);
            studyComplete.day = studyComplete.calendarDay.day;
            studyComplete.month = studyComplete.calendarDay.month + 1;
            studyComplete.year = studyComplete.calendarDay.year;
            // Copied at build time, so setIs_learning_path only affects days built after it is
            // called.
            studyComplete.is_learning_path = is_learning_path;
            studyComplete.day_info = new StudyComplete.DayInfo();
            mDays.add(studyComplete);
            // roll keeps the month fixed, and the loop stops after daysInMonth steps.
            calendar.roll(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void createDays(int year, int month) {
        mDays.clear();

        // Starts from the current instant, so time-of-day fields keep their current values; only
        // year, month and day are set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        LogUtil.dWhenDebug(TAG, month + " yue " + year);
        int daysInMonth = DayUtils.getDaysInMonth(month, year);
        for (int i = 0; i < daysInMonth; i++) {
            StudyComplete studyComplete = new StudyComplete();
            studyComplete.calendarDay = new CalendarDay(calendar);
            studyComplete.day = studyComplete.calendarDay.day;
            studyComplete.month = studyComplete.calendarDay.month + 1;
            studyComplete.year = studyComplete.calendarDay.year;
            studyComplete.is_learning_path = is_learning_path;
            studyComplete.day_info = new StudyComplete.DayInfo();
            mDays.add(studyComplete);
            LogUtil.dWhenDebug(TAG, calendar.get(Calendar.DAY_OF_MONTH) + " yue " + calendar.get
                    (Calendar.MONTH));
            calendar.roll(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        mOnDayClickListener = onDayClickListener;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 11dp at density 1.5 gives 16.5 +
     * 0.5, which becomes 17.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Needed after setStudyCompletes, which edits adapter entries without notifying.
     */
    public void notifyChanged() {
        mAdapter.notifyDataSetChanged();
    }

    // ======================================
    // click listener
    // ======================================

    private OnDayClickListener mOnDayClickListener;

    public interface OnDayClickListener {
        void onDayClick(CalendarDay calendarDay);
    }
}
