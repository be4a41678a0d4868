/*
 * Butter Knife view binding for TagView. It assigns the required tag TextView to mTag, and unbind
 * sets that field back to null.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class TagView_ViewBinding implements Unbinder {
  private TagView target;

  public TagView_ViewBinding(TagView target) {
    this(target, target);
  }

  public TagView_ViewBinding(TagView target, View source) {
    this.target = target;

    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", TextView.class);
  }

  @Override
  public void unbind() {
    TagView target = this.target;
    // The target is set to null first, so the binding can be cleared only once and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag = null;
  }
}
