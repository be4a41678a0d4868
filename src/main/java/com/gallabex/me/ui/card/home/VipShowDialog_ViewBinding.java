/*
 * Butter Knife binding for VipShowDialog that finds seven views inside the source view, failing if
 * any id is missing or has the wrong type, and attaches no listeners; the card sets its own in
 * setData.
 */
package com.gallabex.me.ui.card.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class VipShowDialog_ViewBinding implements Unbinder {
  private VipShowDialog target;

  /**
   * Uses the card itself as the search root.
   */
  public VipShowDialog_ViewBinding(VipShowDialog target) {
    this(target, target);
  }

  public VipShowDialog_ViewBinding(VipShowDialog target, View source) {
    this.target = target;

    target.vipBg = Utils.findRequiredViewAsType(source, R.id.vip_bg, "field 'vipBg'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
    target.vipDesc1 = Utils.findRequiredViewAsType(source, R.id.vip_desc_1, "field 'vipDesc1'", TextView.class);
    target.vipDesc2 = Utils.findRequiredViewAsType(source, R.id.vip_desc_2, "field 'vipDesc2'", TextView.class);
    target.getVipBt = Utils.findRequiredViewAsType(source, R.id.get_vip_bt, "field 'getVipBt'", TextView.class);
    target.vipCloseBt = Utils.findRequiredViewAsType(source, R.id.vip_close_bt, "field 'vipCloseBt'", FrameLayout.class);
    target.vipShowWrapper = Utils.findRequiredViewAsType(source, R.id.vip_show_wrapper, "field 'vipShowWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VipShowDialog target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared; with no stored listener views there is nothing to detach.
    target.vipBg = null;
    target.vipIcon = null;
    target.vipDesc1 = null;
    target.vipDesc2 = null;
    target.getVipBt = null;
    target.vipCloseBt = null;
    target.vipShowWrapper = null;
  }
}
