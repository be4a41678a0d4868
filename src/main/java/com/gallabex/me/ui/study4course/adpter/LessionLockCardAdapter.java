/*
 * Shows StudyCollection rows of one StudyLesson as LessonLockCard cards. Before filling a card,
 * setData writes lesson-level values into the row item and attaches the click callback.
 */
package com.gallabex.me.ui.study4course.adpter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.card.course.LessonLockCard;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

public class LessionLockCardAdapter extends BaseCardAdapter<StudyCollection, LessonLockCard> {

  private LessonLockCard.OnClickCallBack mCallBack;
  public int is_free;

  public StudyLesson mStudyLession;

  public LessionLockCardAdapter(Context context, StudyLesson mStudyLession) {
    super(context);
    this.mStudyLession = mStudyLession;
  }

  public LessionLockCardAdapter(Context context) {
    super(context);
  }

  @Override
  public View setConvertView() {
    return new LessonLockCard(mContext);
  }

  @Override
  public void setData(final StudyCollection s, final int position) {
    // These lines change the row item itself. setData reads mStudyLession here, so it must be set
    // before any row binds.
    s.is_free = is_free;
    s.next_lesson_id = mStudyLession.next_section_id;
    s.lesson_id = mStudyLession.id;
    // sn is 1-based: position 0 gets sn 1.
    s.sn = position + 1;
    ((LessonLockCard) mViewHolder.mCard).setData(s);
    if (mCallBack != null) {
      ((LessonLockCard) mViewHolder.mCard).setCallBack(mCallBack);
    }
    // Both branches set visibility so a rebound card keeps no earlier state. With five rows, only
    // position 4 hides its line.
    if (position == getCount() - 1) {
      ((LessonLockCard) mViewHolder.mCard).mBottomLine.setVisibility(View.INVISIBLE);
    } else {
      ((LessonLockCard) mViewHolder.mCard).mBottomLine.setVisibility(View.VISIBLE);
    }
  }

  public void setCallBack(LessonLockCard.OnClickCallBack callBack) {
    mCallBack = callBack;
  }
}
