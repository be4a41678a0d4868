/*
 * Butter Knife view binding for UserTagCard. It assigns the identity and interest
 * NonScrollableGridViews, found by id in the source view, to the card's two grid fields. unbind
 * nulls both fields.
 */
package com.gallabex.me.ui.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class UserTagCard_ViewBinding implements Unbinder {
  private UserTagCard target;

  public UserTagCard_ViewBinding(UserTagCard target) {
    this(target, target);
  }

  public UserTagCard_ViewBinding(UserTagCard target, View source) {
    this.target = target;

    target.mIdentityGrid = Utils.findRequiredViewAsType(source, R.id.identity_grid, "field 'mIdentityGrid'", NonScrollableGridView.class);
    target.mInterestGrid = Utils.findRequiredViewAsType(source, R.id.interest_grid, "field 'mInterestGrid'", NonScrollableGridView.class);
  }

  @Override
  public void unbind() {
    UserTagCard target = this.target;
    // The stored target is set to null before the fields are cleared, so a repeat unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdentityGrid = null;
    target.mInterestGrid = null;
  }
}
