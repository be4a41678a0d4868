/*
 * Shows one enrolled course with its cover image, name, lesson count and progress text. Tapping
 * the card opens that course's lesson list by id.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.MyCourse;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.study4audio.LessonListActivity_9_3;

public class MyCourseCard extends BaseCardFrameCard<MyCourse> {
    SimpleDraweeView mImage;
    TextView mName;
    TextView mInfo;
    TextView mCount;
    View mLine;

    public MyCourseCard(Context context) {
        super(context);
    }

    @Override
    public int Rid() {
        return R.layout.my_course;
    }

    @Override
    public void setData(final MyCourse myCourse) {
        // With an empty thumbnail no URI is set, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(myCourse.getThumbnail_500x630())) {
            mImage.setImageURI(Uri.parse(myCourse.getThumbnail_500x630()));
        }
        mName.setText(myCourse.name);
        mCount.setText(myCourse.section_total_intro);
        mInfo.setText(myCourse.history);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event depends on whether the card's context is the home screen.
                // Navigation is the same either way.
                if (context instanceof HomeActivity) {
                    AppEvent.onEvent("learning_my_course_clicks_9_2");
                } else {
                    AppEvent.onEvent("learning_my_course_page_course_clicks_9_2");
                }
                LessonListActivity_9_3.startActivity(context, myCourse.id);
            }
        });

    }
}
