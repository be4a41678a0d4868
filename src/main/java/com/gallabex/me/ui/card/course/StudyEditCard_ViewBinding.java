/*
 * Assigns StudyEditCard's identity text view and content wrapper by looking up their ids in the
 * source view. unbind nulls both and throws IllegalStateException if it is called twice.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class StudyEditCard_ViewBinding implements Unbinder {
  private StudyEditCard target;

  public StudyEditCard_ViewBinding(StudyEditCard target) {
    this(target, target);
  }

  public StudyEditCard_ViewBinding(StudyEditCard target, View source) {
    this.target = target;

    target.mIdentity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", TextView.class);
    // The card's constructor puts a click listener on this wrapper. That listener is not
    // registered here, so unbind leaves it in place.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudyEditCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdentity = null;
    target.mContentWrapper = null;
  }
}
