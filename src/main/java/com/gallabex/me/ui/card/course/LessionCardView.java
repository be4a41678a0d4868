/*
 * Shows a lesson with a 16:9 thumbnail, a progress bar driven by its completion value, a title and
 * a free tag, and opens the lesson detail screen when the thumbnail is tapped. setData does all
 * the work: it sizes the wrapper and image, loads the picture, wires the click, and sets text and
 * visibility. It does nothing for a null lesson.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;
import com.gallabex.me.widget.HProgress;

public class LessionCardView extends BaseCardFrameCard<StudyLesson> {
    @BindView(R.id.root_view)
    LinearLayout mRootView;
    @BindView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @BindView(R.id.progress)
    HProgress mProgress;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.image_wrapper)
    FrameLayout mImageWrapper;
    @BindView(R.id.progress_wrapper)
    LinearLayout mProgressWrapper;
    @BindView(R.id.free_tg)
    TextView mFreeTg;

    public LessionCardView(Context context) {
        super(context);
    }

    public LessionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int type;

    @Override
    public int Rid() {
        return R.layout.lesson_card;
    }

    @Override
    public void setData(final StudyLesson course) {
        // A null lesson leaves every view as it was, so a reused card would keep showing the
        // previous lesson.
        if (course != null) {
            // The wrapper and the image inside it both get 16:9 parameters from the base helpers
            // with the same third argument, one typed for a LinearLayout parent and one for a
            // FrameLayout parent.
            LinearLayout.LayoutParams paras = getScaleParasLinearLayout(16, 9, 15);

            mImageWrapper.setLayoutParams(paras);
            FrameLayout.LayoutParams paras2 = getScaleParasFrameLayoutLayout(16, 9, 15);
            mAdImage.setLayoutParams(paras2);

            getFullWidh();
            dp2px(10);

            mAdImage.setImageURI(Uri.parse(course.getThumbnail_720x405()));

            // The click is attached to the image only, not to the card's root view.
            mAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_course_details_lesson_list_lesson_clicks_9_0");

                    // The whole lesson object is passed here, where the other cards pass only the
                    // lesson id.
                    LessonDetailActivity.startActivity(context, course);
                }
            });

            // complete is passed unchanged as the progress target.
            mProgress.setH_target_progress(course.complete);


            mTitle.setText(course.name);

            // Only is_free equal to 1 shows the tag; any other value hides it with GONE, so it
            // takes no space.
            if (course.is_free == 1) {
                mFreeTg.setVisibility(View.VISIBLE);
            } else {
                mFreeTg.setVisibility(View.GONE);

            }


        }

    }


}
