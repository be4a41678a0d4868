/*
 * Fills a compact lesson card with a thumbnail, a name and an intro. Rid names its layout, and
 * setData copies the three values with no null checks or visibility changes. Only a Context
 * constructor exists, so the card is created in code.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LessonCardInnerView extends BaseCardFrameCard<StudyLesson> {

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;

    public LessonCardInnerView(Context context) {
        super(context);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_card_inner;
    }


    @Override
    public void setData(StudyLesson studyLession) {

        // Unlike LessonCard_9_2, no emptiness check guards the thumbnail before it is parsed.
        mImage.setImageURI(Uri.parse(studyLession.getThumbnail_720x405()));
        mTitle.setText(studyLession.name);
        // Each call overwrites all three views, so nothing from an earlier lesson remains.
        mDesc.setText(studyLession.intro);

    }
}
