/*
 * Looks up four required views in the given source view and stores them in the fragment's fields.
 * unbind() clears those fields and the held fragment, so the fragment must not use the views after
 * unbinding.
 */
package com.gallabex.me.ui.share;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the web share panel of NewWebShareFragment: the panel, its title, the target grid and the
 * cancel button. Every view is required.
 */
public class NewWebShareFragment_ViewBinding implements Unbinder {
  private NewWebShareFragment target;

  public NewWebShareFragment_ViewBinding(NewWebShareFragment target, View source) {
    this.target = target;

    // The field named cancelButtonWrapper receives the panel's parent view, the one with id
    // common_share_panel_parent.
    target.cancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.common_share_panel_parent, "field 'cancelButtonWrapper'", LinearLayout.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.share_item_cancel, "field 'cancelButton'", Button.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.share_window_title, "field 'mTitle'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.common_share_gridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    NewWebShareFragment target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be unbound
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelButtonWrapper = null;
    target.cancelButton = null;
    target.mTitle = null;
    target.gridView = null;
  }
}
