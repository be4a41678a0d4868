/*
 * Writes ProductFragment's container layout, error image and load-more indicator from the view
 * given, and sets the same three fields back to null on unbind. The ids and types match
 * AlbumFragment's binding, so both fragments' layouts must hold container, error and
 * load_more_indicator.
 */
package com.gallabex.me.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Fills three fields from source. Each id must exist with that type, or it throws.
 */
public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null marks a binding that is already cleared.
   */
  private ProductFragment target;

  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", ImageView.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the one-call rule holds even for the fields below.
    this.target = null;

    // After this, ProductFragment code that reads these fields gets null.
    target.mContainer = null;
    target.mError = null;
    target.mLoadMoreIndicator = null;
  }
}
