/*
 * Renders the header of a course's lesson list: a 16:9 course image, the name, lesson counts, the
 * current-lesson row, a card/list layout toggle and a sort toggle. Clicks on the two toggles
 * change which icons are selected and report the new mode to a HeadListener. setState, showCard
 * and asc set the same icons without any callback. setData fills the texts and image from a
 * StudyCourse and wires the image and the current-lesson row to open the course and lesson
 * screens.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

public class LessonHeaderCard extends BaseCardFrameCard<StudyCourse> {
    SimpleDraweeView mCourseImage;
    TextView mCourseName;
    public RelativeLayout mContentWrapper;
    ImageView mCardshowImg;
    FrameLayout mActionCardshow;
    ImageView mListshowImg;
    FrameLayout mActionListshow;
    TextView mLessonTotal;
    TextView mLastLesson;
    ImageView mShortView;
    public LinearLayout mSortWrapper;
    TextView mCurrentLessonInfo;
    LinearLayout mCurrentLesson;
    LinearLayout mRootView;


    /**
     * Receives the user's choices from the header. showCard(true) means card layout, and
     * sort(true) means ascending, matching the selected state of the sort icon.
     */
    public interface HeadListener {
        void showCard(boolean isShowCard);

        void sort(boolean isAsc);
    }

    public LessonHeaderCard(Context context) {
        super(context);
    }

    public LessonHeaderCard(Context context, int type) {
        super(context, type);
    }

    public LessonHeaderCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_header_card;
    }

    /**
     * Each handler reads mListener when it is clicked, not when it is wired, so setListener may be
     * called before or after init. With no listener the icons still change but nothing is
     * reported.
     */
    @Override
    public void init() {
        super.init();

        mActionCardshow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListshowImg.setSelected(false);
                mCardshowImg.setSelected(true);
                if (mListener != null) {
                    mListener.showCard(true);
                }
            }
        });

        mActionListshow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardshowImg.setSelected(false);
                mListshowImg.setSelected(true);
                if (mListener != null) {
                    mListener.showCard(false);
                }
            }
        });

        mSortWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the sort icon and reports its new state. Starting unselected, the first
                // click sends sort(true) and the second sends sort(false).
                mShortView.setSelected(!mShortView.isSelected());
                if (mListener != null) {
                    mListener.sort(mShortView.isSelected());
                }
            }
        });
    }

    /**
     * Sets both toggles without calling the listener, so a saved mode can be restored. For
     * example, setState(false, true) selects the list icon and the sort icon.
     */
    public void setState(boolean isShowCard, boolean isAsc) {
        asc(isAsc);
        showCard(isShowCard);
    }

    @Override
    public void setData(final StudyCourse studyCourse) {

        // A null course leaves every view and click handler as it was.
        if(null != studyCourse) {
            mCourseImage.setLayoutParams(getScaleParasRelativeLayout(16.0F, 9.0F, 0));
            mCourseImage.setImageURI(Uri.parse(studyCourse.getThumbnail_720x405()));
            mCourseName.setText(studyCourse.name);
            mLastLesson.setText(studyCourse.pushed_count_intro);
            mLessonTotal.setText(studyCourse.section_total_intro);

            // Each call replaces the previous handlers, so clicks always use the course from the
            // latest setData.
            mCourseImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.startActivity(context, studyCourse);
                }
            });

            mCurrentLessonInfo.setText(studyCourse.history);

            mCurrentLesson.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the section id of the course is passed on, so the lesson screen opens
                    // at that section.
                    LessonDetailActivity.startActivityNoFinish(context, studyCourse.section_id);
                }
            });
        }
    }


    public void asc(boolean isAsc) {
        mShortView.setSelected(isAsc);
    }

    /**
     * Keeps exactly one of the two layout icons selected at a time.
     */
    public void showCard(boolean isShowCard) {
        if (isShowCard) {
            mListshowImg.setSelected(false);
            mCardshowImg.setSelected(true);
        } else {
            mListshowImg.setSelected(true);
            mCardshowImg.setSelected(false);
        }
    }

    private HeadListener mListener;

    public void setListener(HeadListener headListener) {
        mListener = headListener;
    }
}
