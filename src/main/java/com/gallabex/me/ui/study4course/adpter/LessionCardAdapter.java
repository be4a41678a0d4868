/*
 * Shows a list of StudyLesson items as LessionCardView cards. setConvertView creates each card,
 * and setData hands the lesson at a position to the holder's card.
 */
package com.gallabex.me.ui.study4course.adpter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.card.course.LessionCardView;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

public class LessionCardAdapter extends BaseCardAdapter<StudyLesson, LessionCardView> {

  public LessionCardAdapter(Context context) {
    super(context);
  }

  @Override
  public View setConvertView() {
    return new LessionCardView(mContext);
  }

  @Override
  public void setData(StudyLesson s, int position) {
    mViewHolder.mCard.setData(s);
  }
}
