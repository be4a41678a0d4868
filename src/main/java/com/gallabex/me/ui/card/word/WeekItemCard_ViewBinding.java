/*
 * Finds the arc_progress view inside a source view and stores it in a WeekItemCard's arcProgress
 * field, then clears that field in unbind(). A binding can be unbound only once; a second unbind()
 * throws IllegalStateException.
 */
package com.gallabex.me.ui.card.word;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.MProgressView;

public class WeekItemCard_ViewBinding implements Unbinder {
  private WeekItemCard target;

  public WeekItemCard_ViewBinding(WeekItemCard target) {
    // Uses the card itself as the view searched for arc_progress.
    this(target, target);
  }

  public WeekItemCard_ViewBinding(WeekItemCard target, View source) {
    this.target = target;

    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", MProgressView.class);
  }

  @Override
  public void unbind() {
    WeekItemCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arcProgress = null;
  }
}
