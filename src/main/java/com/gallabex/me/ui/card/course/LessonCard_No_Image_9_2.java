/*
 * Shows a lesson as a text-only card with a name, an intro and a completion percentage, following
 * the same rules as LessonCard_9_2 but with no image. setData fills the text, hides the progress
 * views for type ids 11 and 12, writes the percentage, and installs a click handler that picks its
 * destination when tapped.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

/**
 * 9_2的课程card 没有图片的卡片
 */
public class LessonCard_No_Image_9_2 extends BaseCardFrameCard<StudyLesson> {
    @BindView(R.id.line_top)
    View mLineTop;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.percent)
    TextView mPercent;
    @BindView(R.id.line_bottom)
    View mLineBottom;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.percent_text)
    TextView mPercentText;

    public LessonCard_No_Image_9_2(Context context) {
        super(context);
    }

    public LessonCard_No_Image_9_2(Context context, int width_all) {
        super(context, width_all);
    }

    public LessonCard_No_Image_9_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_9_2_no_image_card;
    }


    @Override
    public void setData(final StudyLesson studyLesson) {
        // Each call rewrites both texts, so a reused card does not keep an old name or intro.
        mName.setText(studyLesson.name);
        mDesc.setText(studyLesson.intro);

        // INVISIBLE rather than GONE keeps each hidden view's space, so the row layout stays the
        // same for every type.
        if (studyLesson.type_id == 12 || studyLesson.type_id == 11) {
            mPercent.setVisibility(View.INVISIBLE);
            mPercentText.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
        } else {
            mPercent.setVisibility(View.VISIBLE);
            mPercentText.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

        // The cast truncates: a complete value of 0.999 shows "99%", and only 1.0 or more reaches
        // "100%".
        mPercent.setText(((int) (studyLesson.complete * 100)) + "%");
        // The listener captures this call's lesson, and the next setData call replaces it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive binding_expl leads to the content screen; otherwise the detail screen
                // opens by lesson id.
                if (studyLesson.binding_expl > 0) {
                    // The card's context must be an ActionBarBaseActivity, or this cast throws
                    // when tapped.
                    MicroblogContentActivity.start((ActionBarBaseActivity) context, studyLesson);
                } else {
                    LessonDetailActivity.startActivityForDetail(context, studyLesson.id);
                }
            }
        });
    }


}
