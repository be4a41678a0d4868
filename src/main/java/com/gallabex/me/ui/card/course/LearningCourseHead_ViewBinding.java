/*
 * Puts the TextView with id name into a LearningCourseHead's name field, and clears it on unbind.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the heading text of a LearningCourseHead; unbind clears it.
 */
public class LearningCourseHead_ViewBinding implements Unbinder {
  private LearningCourseHead target;

  public LearningCourseHead_ViewBinding(LearningCourseHead target) {
    this(target, target);
  }

  public LearningCourseHead_ViewBinding(LearningCourseHead target, View source) {
    this.target = target;

    // Fails with IllegalStateException naming field 'name' when the layout lacks this id or the
    // view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningCourseHead target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
