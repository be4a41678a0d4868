/*
 * Binds CategoryHeadView's mContentView by id and clears it on unbind.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CategoryHeadView_ViewBinding implements Unbinder {
  private CategoryHeadView target;

  public CategoryHeadView_ViewBinding(CategoryHeadView target) {
    this(target, target);
  }

  public CategoryHeadView_ViewBinding(CategoryHeadView target, View source) {
    this.target = target;

    // The required lookup fails if content_view is missing from the inflated category_head layout.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryHeadView target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mContentView = null;
  }
}
