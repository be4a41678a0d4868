/*
 * Binds the single bar view of a LevelLineCard to its mLine field, and unbind clears it once. The
 * lookup fails at bind time if the layout has no view with that id.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LevelLineCard_ViewBinding implements Unbinder {
  private LevelLineCard target;

  public LevelLineCard_ViewBinding(LevelLineCard target) {
    this(target, target);
  }

  public LevelLineCard_ViewBinding(LevelLineCard target, View source) {
    this.target = target;

    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  public void unbind() {
    LevelLineCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
  }
}
