/*
 * Binds the line, title, more button and grid of a RemmendListGridCard by id and nulls them on
 * unbind. Lookups under source throw when an id is missing or of the wrong type, and the
 * one-argument form uses the card as its own source.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class RemmendListGridCard_ViewBinding implements Unbinder {
  private RemmendListGridCard target;

  public RemmendListGridCard_ViewBinding(RemmendListGridCard target) {
    this(target, target);
  }

  public RemmendListGridCard_ViewBinding(RemmendListGridCard target, View source) {
    this.target = target;

    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", TextView.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
  }

  @Override
  public void unbind() {
    RemmendListGridCard target = this.target;
    // A second unbind throws because target was already set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mTitle = null;
    target.mMoreBtn = null;
    target.mGrid = null;
  }
}
