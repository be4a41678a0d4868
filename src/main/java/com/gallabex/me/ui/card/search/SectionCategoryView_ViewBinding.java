/*
 * Links a SectionCategoryView's group name and grid to views found by id, and clears both on
 * unbind, which may run only once.
 */
package com.gallabex.me.ui.card.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

/**
 * Binds the group name and grid of a SectionCategoryView; unbind clears them.
 */
public class SectionCategoryView_ViewBinding implements Unbinder {
  private SectionCategoryView target;

  public SectionCategoryView_ViewBinding(SectionCategoryView target) {
    this(target, target);
  }

  public SectionCategoryView_ViewBinding(SectionCategoryView target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The grid id must point at a NonScrollableGridView; a view of any other class fails the cast
    // and throws.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", NonScrollableGridView.class);
  }

  @Override
  public void unbind() {
    SectionCategoryView target = this.target;
    // Fails on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.grid = null;
  }
}
