/*
 * Renders one study lesson as a half-width card with a 16:9 thumbnail and its title, and opens the
 * lesson's detail screen when tapped. setData sizes the image and title from the base card's full
 * width, loads the thumbnail, then installs the click handler on the card's root view, so the
 * bound views must exist before it runs.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

public class FreeCourseCard extends BaseCardFrameCard<StudyLesson> {

    @BindView(R.id.album_card_image)
    SimpleDraweeView mAlbumCardImage;
    @BindView(R.id.album_card_title)
    TextView mAlbumCardTitle;

    public FreeCourseCard(Context context) {
        super(context);
    }

    public FreeCourseCard(Context context, int width_all) {
        super(context, width_all);
    }

    public FreeCourseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.free_course;
    }

    @Override
    public void setData(final StudyLesson studyLession) {
        // Two columns share the width left after three 10-unit gaps: with a full width of 1080 and
        // dp2px(10) of 30, (1080 - 90) / 2 gives 495.
        int width_all = (getFullWidh() - dp2px(10) * 3) / 2;
        // Height keeps a 16:9 ratio and truncates, so 495 / 16.0 * 9 = 278.4 becomes 278.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width_all, (int) (width_all / 16.0 * 9));
        mAlbumCardImage.setLayoutParams(layoutParams);

        // The title is fixed to the image's width so the two line up in the column.
        mAlbumCardTitle.setWidth(width_all);
        mAlbumCardImage.setImageURI(Uri.parse(studyLession.getThumbnail_720x405()));
        mAlbumCardTitle.setText(studyLession.name);

        // Each setData call replaces the previous listener, so a tap opens the lesson bound most
        // recently.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the detail screen starts.
                AppEvent.onEvent("learning_free_lesson_for_today_clicks_9_2");
                LessonDetailActivity.startActivityNoFinish(context, studyLession.id);
            }
        });

    }


}
