/*
 * Binds EntranceCard's grid field to the view with id grid, and sets it back to null on unbind.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.gallabex.me.ui.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class EntranceCard_ViewBinding implements Unbinder {
  private EntranceCard target;

  public EntranceCard_ViewBinding(EntranceCard target) {
    this(target, target);
  }

  public EntranceCard_ViewBinding(EntranceCard target, View source) {
    this.target = target;

    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
  }

  @Override
  public void unbind() {
    EntranceCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this to null marks the binding as cleared for the check above.
    this.target = null;

    target.mGrid = null;
  }
}
