/*
 * Binds LessonSwitchCard's two child cards by id and type and sets them back to null on unbind. A
 * missing or wrongly typed child makes construction throw.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LessonSwitchCard_ViewBinding implements Unbinder {
  private LessonSwitchCard target;

  public LessonSwitchCard_ViewBinding(LessonSwitchCard target) {
    this(target, target);
  }

  public LessonSwitchCard_ViewBinding(LessonSwitchCard target, View source) {
    this.target = target;

    target.mLessonCard = Utils.findRequiredViewAsType(source, R.id.lesson_card, "field 'mLessonCard'", LessonCard_9_2.class);
    target.mLessonNoImageCard = Utils.findRequiredViewAsType(source, R.id.lesson_no_image_card, "field 'mLessonNoImageCard'", LessonCard_No_Image_9_2.class);
  }

  @Override
  public void unbind() {
    LessonSwitchCard target = this.target;
    // Throws on a second unbind because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLessonCard = null;
    target.mLessonNoImageCard = null;
  }
}
