/*
 * Binds the share dialog's price, name and description texts and its two controls into the
 * dialog's fields. Taps on share_bt and close go through debounced listeners to click, which gets
 * the tapped view and can tell the two apart by it. unbind nulls all five fields and removes both
 * listeners, and it may run only once.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the dialog's views; close and share_bt call click with the tapped view.
 */
public class VIPCenterShareDialog_ViewBinding implements Unbinder {
  private VIPCenterShareDialog target;

  /**
   * Held so unbind can detach the close listener after mClose has been nulled on the dialog.
   */
  private View viewClose;

  private View viewShareBt;

  public VIPCenterShareDialog_ViewBinding(final VIPCenterShareDialog target, View source) {
    this.target = target;

    View view;
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    // The share button is a TextView on the dialog, while close is cast to ImageView below.
    view = Utils.findRequiredView(source, R.id.share_bt, "field 'mShareBt' and method 'click'");
    target.mShareBt = Utils.castView(view, R.id.share_bt, "field 'mShareBt'", TextView.class);
    viewShareBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VIPCenterShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here turns a repeat call into the exception above.
    this.target = null;

    target.mPrice = null;
    target.mName = null;
    target.mDesc = null;
    target.mShareBt = null;
    target.mClose = null;

    // Both listeners are cleared so the views stop holding the dialog through them.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewShareBt.setOnClickListener(null);
    viewShareBt = null;
  }
}
