/*
 * Finds the container, error image and load-more indicator under the source view by id and writes
 * them into the fragment's fields. unbind clears the target first, then nulls the three fields, so
 * a second call fails. No listeners are attached, so nothing else needs removing.
 */
package com.gallabex.me.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class UnpublishShowFragment_ViewBinding implements Unbinder {
  private UnpublishShowFragment target;

  public UnpublishShowFragment_ViewBinding(UnpublishShowFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw, and the quoted field name
    // appears in the message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", ImageView.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UnpublishShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mContainer = null;
    target.mError = null;
    target.mLoadMoreIndicator = null;
  }
}
