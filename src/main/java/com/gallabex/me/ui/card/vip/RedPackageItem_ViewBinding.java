/*
 * Assigns the nine view fields of a RedPackageItem from their layout ids and sets them back to
 * null in unbind. Each findRequiredViewAsType call throws if the id is absent from source or the
 * view is of another class, so the source tree must hold all nine.
 */
package com.gallabex.me.ui.card.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class RedPackageItem_ViewBinding implements Unbinder {
  private RedPackageItem target;

  public RedPackageItem_ViewBinding(RedPackageItem target) {
    // One argument uses the card itself as the view tree to search.
    this(target, target);
  }

  public RedPackageItem_ViewBinding(RedPackageItem target, View source) {
    this.target = target;

    target.mCoinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'mCoinCount'", TextView.class);
    target.mPriceCount = Utils.findRequiredViewAsType(source, R.id.price_count, "field 'mPriceCount'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mLimitCourse = Utils.findRequiredViewAsType(source, R.id.limit_course, "field 'mLimitCourse'", TextView.class);
    target.mLimitDay = Utils.findRequiredViewAsType(source, R.id.limit_day, "field 'mLimitDay'", TextView.class);
    target.mVisible = Utils.findRequiredViewAsType(source, R.id.visible, "field 'mVisible'", FrameLayout.class);
    target.mUseBt = Utils.findRequiredViewAsType(source, R.id.use_bt, "field 'mUseBt'", TextView.class);
    // The select image is looked up under select_id, not an id matching the field name.
    target.mSelectBt = Utils.findRequiredViewAsType(source, R.id.select_id, "field 'mSelectBt'", ImageView.class);
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RedPackageItem target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinCount = null;
    target.mPriceCount = null;
    target.mName = null;
    target.mLimitCourse = null;
    target.mLimitDay = null;
    target.mVisible = null;
    target.mUseBt = null;
    target.mSelectBt = null;
    target.mActionWrapper = null;
  }
}
