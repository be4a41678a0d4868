/*
 * Stores the TextView with id text in a SectionCategoryItemView's text field, and removes that
 * reference on unbind.
 */
package com.gallabex.me.ui.card.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the text of a SectionCategoryItemView; unbind clears it.
 */
public class SectionCategoryItemView_ViewBinding implements Unbinder {
  private SectionCategoryItemView target;

  public SectionCategoryItemView_ViewBinding(SectionCategoryItemView target) {
    this(target, target);
  }

  public SectionCategoryItemView_ViewBinding(SectionCategoryItemView target, View source) {
    this.target = target;

    // The id and the field share the name text. The lookup throws IllegalStateException if the id
    // is absent or the view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionCategoryItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
