/*
 * Assigns the seven view fields of a VipBeanItemCard from their layout ids and nulls them in
 * unbind. findRequiredViewAsType throws when an id is missing from source or maps to another view
 * class, so the source tree must contain each one, mDiscount included.
 */
package com.gallabex.me.ui.card.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class VipBeanItemCard_ViewBinding implements Unbinder {
  private VipBeanItemCard target;

  public VipBeanItemCard_ViewBinding(VipBeanItemCard target) {
    // One argument makes the card its own search root.
    this(target, target);
  }

  public VipBeanItemCard_ViewBinding(VipBeanItemCard target, View source) {
    this.target = target;

    target.mDayName = Utils.findRequiredViewAsType(source, R.id.day_name, "field 'mDayName'", TextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginPrice'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
    target.mDescWrapper = Utils.findRequiredViewAsType(source, R.id.desc_wrapper, "field 'mDescWrapper'", LinearLayout.class);
    target.mSelectRootView = Utils.findRequiredViewAsType(source, R.id.select_root_view, "field 'mSelectRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipBeanItemCard target = this.target;
    // Bindings clear once; the second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayName = null;
    target.mOriginPrice = null;
    target.mPrice = null;
    target.mDesc = null;
    target.mDiscount = null;
    target.mDescWrapper = null;
    target.mSelectRootView = null;
  }
}
