/*
 * Finds the arc_progress view inside a day cell, stores it in the holder's mArcProgress, and
 * clears it on unbind. A missing view makes the lookup throw, and a second unbind throws
 * IllegalStateException.
 */
package com.gallabex.me.widget.calendarpager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.MProgressView;

public class DayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DayAdapter.ViewHolder target;

  public DayAdapter$ViewHolder_ViewBinding(DayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'mArcProgress'", MProgressView.class);
  }

  @Override
  public void unbind() {
    DayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArcProgress = null;
  }
}
