/*
 * Binds the dialog's close icon, user photo, name, confirm button and go button into its fields.
 * Close, bt_confirm and go_bt each get a debounced listener that forwards the tapped view to
 * click, so click must branch on the view or its id. unbind nulls the five fields and detaches the
 * three listeners, throwing if the binding was already cleared.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the dialog's views; bt_confirm, close and go_bt call click with the tapped view.
 */
public class VIPWechatDialog_ViewBinding implements Unbinder {
  private VIPWechatDialog target;

  /**
   * One field per clickable view so unbind can remove each listener.
   */
  private View viewBtConfirm;

  private View viewClose;

  private View viewGoBt;

  public VIPWechatDialog_ViewBinding(final VIPWechatDialog target, View source) {
    this.target = target;

    View view;
    // close is bound first; the order of lookups does not change the result, since each is
    // independent.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'click'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The photo is a CircleImageView from the hdodenhof library, so the layout must use that class
    // at user_photo.
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'click'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", TextView.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_bt, "field 'mGoBt' and method 'click'");
    // go_bt is a LinearLayout used as a button, so its whole row is the tap target.
    target.mGoBt = Utils.castView(view, R.id.go_bt, "field 'mGoBt'", LinearLayout.class);
    viewGoBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VIPWechatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mUserPhoto = null;
    target.mName = null;
    target.mBtConfirm = null;
    target.mGoBt = null;

    // Detaching the listeners after the fields keeps the views from holding the dialog through the
    // click callbacks.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGoBt.setOnClickListener(null);
    viewGoBt = null;
  }
}
