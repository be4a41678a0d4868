/*
 * Shows a lesson as a full-width card with a 16:9 image, name, intro and completion percentage,
 * and routes taps either to a content screen or to the lesson detail screen. setData sizes the
 * image from the screen width, fills the text, hides the progress views for two type ids, then
 * sets the click handler. The destination is chosen at tap time from binding_expl.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

/**
 * 9_2的课程card
 */
public class LessonCard_9_2 extends BaseCardFrameCard<StudyLesson> {

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.percent)
    TextView mPercent;
    @BindView(R.id.has_no_image_wrapper)
    RelativeLayout mHasNoImageWrapper;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.percent_text)
    TextView mPercentText;

    public LessonCard_9_2(Context context) {
        super(context);
    }

    public LessonCard_9_2(Context context, int width_all) {
        super(context, width_all);
    }

    public LessonCard_9_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_9_2_card;
    }


    @Override
    public void setData(final StudyLesson studyLesson) {

        // Width is the screen width less two 20-unit insets: on a 1080-pixel screen where
        // dip2px(20) is 60, 1080 - 120 = 960.
        int width_all = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(20) * 2;

        // Height keeps 16:9, so 960 / 16.0 * 9 = 540; fractional heights are truncated.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width_all, (int) (width_all / 16.0 * 9));
        // A 10-unit margin on every side sits outside the computed width.
        layoutParams.setMargins(DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(10));
        mImage.setLayoutParams(layoutParams);


        // An empty or null thumbnail skips the load, leaving whatever image the view held before.
        if (!TextUtils.isEmpty(studyLesson.getThumbnail_720x405())) {
            mImage.setImageURI(Uri.parse(studyLesson.getThumbnail_720x405()));
        }


        mName.setText(studyLesson.name);
        mDesc.setText(studyLesson.intro);


        // Type ids 11 and 12 hide the percentage, line and caption with INVISIBLE, so the views
        // keep their space and the layout does not shift.
        if (studyLesson.type_id == 12 || studyLesson.type_id == 11) {
            mPercent.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
            mPercentText.setVisibility(View.INVISIBLE);
        } else {
            mPercent.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mPercentText.setVisibility(View.VISIBLE);
        }


        // The percentage is written even when hidden; the cast truncates, so a complete value of
        // 0.756 gives 75.6, shown as "75%".
        mPercent.setText(((int) (studyLesson.complete * 100)) + "%");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive binding_expl opens the content screen; zero or a negative value opens
                // the lesson detail by id.
                if (studyLesson.binding_expl > 0) {
                    // context must be an ActionBarBaseActivity here, or this cast throws
                    // ClassCastException on tap.
                    MicroblogContentActivity.start((ActionBarBaseActivity) context, studyLesson);
                } else {
                    LessonDetailActivity.startActivityForDetail(context, studyLesson.id);
                }
            }
        });
    }


}
