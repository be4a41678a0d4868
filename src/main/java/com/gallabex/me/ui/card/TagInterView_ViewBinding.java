/*
 * Connects TagInterView's three fields to views with ids tag, check and tags_wrapper under source,
 * casting each to its type. ButterKnife's Utils throws if any id is missing or of the wrong type.
 * unbind nulls the fields and may run only once.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class TagInterView_ViewBinding implements Unbinder {
  private TagInterView target;

  public TagInterView_ViewBinding(TagInterView target) {
    this(target, target);
  }

  public TagInterView_ViewBinding(TagInterView target, View source) {
    this.target = target;

    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", CheckBox.class);
    target.mTagsWrapper = Utils.findRequiredViewAsType(source, R.id.tags_wrapper, "field 'mTagsWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TagInterView target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag = null;
    target.mCheck = null;
    target.mTagsWrapper = null;
  }
}
