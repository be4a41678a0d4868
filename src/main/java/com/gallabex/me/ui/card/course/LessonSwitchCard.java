/*
 * Holds an image lesson card and a no-image lesson card, gives both the same lesson, and shows
 * exactly one of them. isShow remembers the chosen mode, so every later setData shows the same
 * card.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LessonSwitchCard extends BaseCardFrameCard<StudyLesson> {

    public LessonSwitchCard(Context context) {
        super(context);
    }

    LessonCard_9_2 mLessonCard;
    LessonCard_No_Image_9_2 mLessonNoImageCard;

    @Override
    public int Rid() {
        return R.layout.list_lesson_switch_card;
    }

    public boolean isShow = false;

    @Override
    public void setData(StudyLesson studyLesson) {
        mLessonCard.setData(studyLesson);
        mLessonNoImageCard.setData(studyLesson);
        swithcImage(isShow);
    }

    /**
     * Also updates isShow, so the chosen mode survives rebinding with new data.
     */
    public void swithcImage(boolean isShowImage) {
        isShow = isShowImage;
        if (isShowImage) {
            mLessonCard.setVisibility(VISIBLE);
            mLessonNoImageCard.setVisibility(GONE);
        } else {
            mLessonNoImageCard.setVisibility(VISIBLE);
            mLessonCard.setVisibility(GONE);
        }
    }
}
