/*
 * Looks up content_wrapper under a source view and stores it in BarBtnCard's field, then clears
 * that field on unbind. A second unbind throws.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class BarBtnCard_ViewBinding implements Unbinder {
  private BarBtnCard target;

  public BarBtnCard_ViewBinding(BarBtnCard target) {
    // The card itself serves as the view hierarchy that is searched.
    this(target, target);
  }

  public BarBtnCard_ViewBinding(BarBtnCard target, View source) {
    this.target = target;

    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BarBtnCard target = this.target;
    // A repeated unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWrapper = null;
  }
}
