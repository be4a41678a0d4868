/*
 * Fills four view fields of a ShareImageFragment from the given root when constructed and sets
 * them back to null in unbind. The binder holds the fragment only until unbind, so unbinding works
 * once.
 */
package com.gallabex.me.ui.expl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the share panel's views from its root. A missing id throws at bind time rather than
 * leaving a null field.
 */
public class ShareImageFragment_ViewBinding implements Unbinder {
  private ShareImageFragment target;

  public ShareImageFragment_ViewBinding(ShareImageFragment target, View source) {
    this.target = target;

    // Each lookup also throws if the view found is not of the named class; the quoted field name
    // is what the error message reports.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootView'", FrameLayout.class);
    target.cancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.space_cancel, "field 'cancelButtonWrapper'", LinearLayout.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.share_gridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    ShareImageFragment target = this.target;
    // A second unbind finds target already null and throws, since target is cleared before the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.cancelButtonWrapper = null;
    target.cancelButton = null;
    target.gridView = null;
  }
}
