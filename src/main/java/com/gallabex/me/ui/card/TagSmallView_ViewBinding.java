/*
 * Butter Knife view binding for TagSmallView. The constructor finds the required tag TextView in
 * the source view and stores it in the target's mTag field, and unbind clears that field.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class TagSmallView_ViewBinding implements Unbinder {
  private TagSmallView target;

  public TagSmallView_ViewBinding(TagSmallView target) {
    this(target, target);
  }

  public TagSmallView_ViewBinding(TagSmallView target, View source) {
    this.target = target;

    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", TextView.class);
  }

  @Override
  public void unbind() {
    TagSmallView target = this.target;
    // The target reference is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag = null;
  }
}
