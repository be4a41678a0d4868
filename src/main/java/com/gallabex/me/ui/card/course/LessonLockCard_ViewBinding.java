/*
 * Binds LessonLockCard's view fields to their ids, searching the card itself by default, and sets
 * them back to null on unbind. A missing or wrongly typed view makes construction throw with the
 * field's name.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LessonLockCard_ViewBinding implements Unbinder {
  private LessonLockCard target;

  public LessonLockCard_ViewBinding(LessonLockCard target) {
    this(target, target);
  }

  public LessonLockCard_ViewBinding(LessonLockCard target, View source) {
    this.target = target;

    target.mLessonIndex = Utils.findRequiredViewAsType(source, R.id.lesson_index, "field 'mLessonIndex'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    // The bottom line is looked up as a plain View, so any view type is accepted for it.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mCompletImage = Utils.findRequiredViewAsType(source, R.id.complet_image, "field 'mCompletImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LessonLockCard target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLessonIndex = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mTitleWrapper = null;
    target.mBottomLine = null;
    target.mCompletImage = null;
  }
}
