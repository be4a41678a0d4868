/*
 * Looks up three child views by id in a source tree, casts each to its widget type and stores it
 * in the target's fields; unbind nulls them and drops the target.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the icon, label and root row of a BarBtnItem; unbind clears them.
 */
public class BarBtnItem_ViewBinding implements Unbinder {
  private BarBtnItem target;

  public BarBtnItem_ViewBinding(BarBtnItem target) {
    // Searches the item's own view tree, so its layout must already hold all three ids.
    this(target, target);
  }

  public BarBtnItem_ViewBinding(BarBtnItem target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BarBtnItem target = this.target;
    // A second unbind fails here, since the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mText = null;
    target.mRootView = null;
  }
}
