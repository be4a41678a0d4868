/*
 * Binds the under_view and move_view views into LockScreenActivity's mUnderView and mMoveView and
 * clears them in unbind(). Neither view gets a click listener, so unbind() only nulls the fields.
 */
package com.gallabex.me.ui.study4audio;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.UnderView;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    this.target = target;

    target.mUnderView = Utils.findRequiredViewAsType(source, R.id.under_view, "field 'mUnderView'", UnderView.class);
    target.mMoveView = Utils.findRequiredViewAsType(source, R.id.move_view, "field 'mMoveView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnderView = null;
    target.mMoveView = null;
  }
}
