/*
 * Connects each view field of LessonHeaderCard to its view by id and sets those fields back to
 * null on unbind. The fields stay null until the constructor runs, so code that reads them, such
 * as the card's init, depends on binding having happened first.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class LessonHeaderCard_ViewBinding implements Unbinder {
  private LessonHeaderCard target;

  /**
   * Uses the card itself as the view to search, so every id must be inside the card's own view
   * hierarchy.
   */
  public LessonHeaderCard_ViewBinding(LessonHeaderCard target) {
    this(target, target);
  }

  /**
   * Each lookup throws an exception naming the field when the id is missing or the view has a
   * different type. A layout mismatch therefore fails here, not later as a null view inside a
   * click handler.
   */
  public LessonHeaderCard_ViewBinding(LessonHeaderCard target, View source) {
    this.target = target;

    target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'mCourseImage'", SimpleDraweeView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", TextView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", RelativeLayout.class);
    target.mCardshowImg = Utils.findRequiredViewAsType(source, R.id.cardshow_img, "field 'mCardshowImg'", ImageView.class);
    target.mActionCardshow = Utils.findRequiredViewAsType(source, R.id.action_cardshow, "field 'mActionCardshow'", FrameLayout.class);
    target.mListshowImg = Utils.findRequiredViewAsType(source, R.id.listshow_img, "field 'mListshowImg'", ImageView.class);
    target.mActionListshow = Utils.findRequiredViewAsType(source, R.id.action_listshow, "field 'mActionListshow'", FrameLayout.class);
    target.mLessonTotal = Utils.findRequiredViewAsType(source, R.id.lesson_total, "field 'mLessonTotal'", TextView.class);
    target.mLastLesson = Utils.findRequiredViewAsType(source, R.id.last_lesson, "field 'mLastLesson'", TextView.class);
    target.mShortView = Utils.findRequiredViewAsType(source, R.id.short_view, "field 'mShortView'", ImageView.class);
    target.mSortWrapper = Utils.findRequiredViewAsType(source, R.id.sort_wrapper, "field 'mSortWrapper'", LinearLayout.class);
    target.mCurrentLessonInfo = Utils.findRequiredViewAsType(source, R.id.current_lesson_info, "field 'mCurrentLessonInfo'", TextView.class);
    target.mCurrentLesson = Utils.findRequiredViewAsType(source, R.id.current_lesson, "field 'mCurrentLesson'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws instead of silently
    // repeating. Afterwards the card's view fields are null, and its setters and handlers would
    // fail if they ran.
    LessonHeaderCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseImage = null;
    target.mCourseName = null;
    target.mContentWrapper = null;
    target.mCardshowImg = null;
    target.mActionCardshow = null;
    target.mListshowImg = null;
    target.mActionListshow = null;
    target.mLessonTotal = null;
    target.mLastLesson = null;
    target.mShortView = null;
    target.mSortWrapper = null;
    target.mCurrentLessonInfo = null;
    target.mCurrentLesson = null;
    target.mRootView = null;
  }
}
