/*
 * Fills the name text, the unit grid and the root frame of LevelSelectCard by id, and unbind
 * clears them. Each required lookup fails at bind time if the card's layout lacks the id or uses
 * another view type.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

/**
 * Binds the level's name, its unit grid and the root; the card itself is the view searched.
 */
public class LevelSelectCard_ViewBinding implements Unbinder {
  private LevelSelectCard target;

  public LevelSelectCard_ViewBinding(LevelSelectCard target) {
    this(target, target);
  }

  public LevelSelectCard_ViewBinding(LevelSelectCard target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // The grid must be a NonScrollableGridView, not just any grid.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", NonScrollableGridView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LevelSelectCard target = this.target;
    // A repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mContent = null;
    target.mRootView = null;
  }
}
