/*
 * Butter Knife view binding for DownStateView. It assigns the start, animation and finish
 * ImageViews, found by id in the source view, to the target's three fields. unbind nulls all
 * three.
 */
package com.gallabex.me.ui.card.audio;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DownStateView_ViewBinding implements Unbinder {
  private DownStateView target;

  public DownStateView_ViewBinding(DownStateView target) {
    this(target, target);
  }

  public DownStateView_ViewBinding(DownStateView target, View source) {
    this.target = target;

    target.mStartState = Utils.findRequiredViewAsType(source, R.id.start_state, "field 'mStartState'", ImageView.class);
    target.mAnim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'mAnim'", ImageView.class);
    target.mFinishState = Utils.findRequiredViewAsType(source, R.id.finish_state, "field 'mFinishState'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownStateView target = this.target;
    // Nulling the target before clearing the fields makes a second unbind throw instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartState = null;
    target.mAnim = null;
    target.mFinishState = null;
  }
}
