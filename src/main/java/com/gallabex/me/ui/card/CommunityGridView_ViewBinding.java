/*
 * Fills CommunityGridView's single grid field from its layout and clears it again on unbind. The
 * lookup throws if the grid id is missing or is not a NonScrollableGridView. A second unbind on
 * the same binding throws IllegalStateException.
 */
package com.gallabex.me.ui.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class CommunityGridView_ViewBinding implements Unbinder {
  private CommunityGridView target;

  public CommunityGridView_ViewBinding(CommunityGridView target) {
    this(target, target);
  }

  /**
   * Source is the root searched for the grid id. The one-argument constructor passes the card
   * itself.
   */
  public CommunityGridView_ViewBinding(CommunityGridView target, View source) {
    this.target = target;

    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the field makes a repeated unbind throw rather than pass
    // quietly.
    CommunityGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrid = null;
  }
}
