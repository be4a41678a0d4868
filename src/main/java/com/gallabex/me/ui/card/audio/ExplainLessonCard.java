/*
 * A lesson card that shows a thumbnail and a name. Tapping it opens the lesson detail when is_paid
 * is 1, and otherwise opens the course web activity for the lesson's course_id.
 */
package com.gallabex.me.ui.card.audio;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

public class ExplainLessonCard extends BaseCardFrameCard<StudyLesson> {
  SimpleDraweeView mImage;
  TextView mName;

  public ExplainLessonCard(Context context) {
    super(context);
  }

  public ExplainLessonCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExplainLessonCard(Context context, int mPosition) {
    super(context, mPosition);
  }

  @Override
  public void setData(final StudyLesson data) {
    // An empty or missing thumbnail URL leaves the image view unchanged instead of clearing it.
    if(data!=null && !TextUtils.isEmpty(data.getThumbnail_720x405())){
      mImage.setImageURI(Uri.parse(data.getThumbnail_720x405()));
    }
    mName.setText(data.name);
    view.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // The paid check runs at tap time on the data captured here. course_id is cast to int, so
        // larger values would be truncated.
        if(data.is_paid == 1){//已购买
          LessonDetailActivity.startActivityNoFinish(context,data.id);
        }else{//去购买
          CourseDetailActivity.startWebActivity(context,(int)data.course_id);
        }
      }
    });
  }

  @Override
  public int Rid() {
    return R.layout.expl_lesson_card;
  }
}
