package com.gallabex.me.ui.share;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the share panel of NewShareFragment: its background, the grid of share targets and the
 * cancel button. Every view is required, so a layout missing one of these ids throws here.
 */
public class NewShareFragment_ViewBinding implements Unbinder {
  private NewShareFragment target;

  public NewShareFragment_ViewBinding(NewShareFragment target, View source) {
    this.target = target;

    target.llPageBg = Utils.findRequiredViewAsType(source, R.id.ll_page_bg, "field 'llPageBg'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancle_btn, "field 'cancelButton'", Button.class);
    target.cancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_btn_wrapper, "field 'cancelButtonWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPageBg = null;
    target.gridView = null;
    target.cancelButton = null;
    target.cancelButtonWrapper = null;
  }
}
