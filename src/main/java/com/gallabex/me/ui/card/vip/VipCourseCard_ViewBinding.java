/*
 * Assigns a VipCourseCard's cover image and name text from views found by id, and clears both on
 * unbind.
 */
package com.gallabex.me.ui.card.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the cover and name of a VipCourseCard; unbind clears them.
 */
public class VipCourseCard_ViewBinding implements Unbinder {
  private VipCourseCard target;

  public VipCourseCard_ViewBinding(VipCourseCard target) {
    // Looks up the ids inside the card itself.
    this(target, target);
  }

  public VipCourseCard_ViewBinding(VipCourseCard target, View source) {
    this.target = target;

    // Needs a SimpleDraweeView under id image, or it throws IllegalStateException.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
    VipCourseCard target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
  }
}
