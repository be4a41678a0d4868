/*
 * Connects PriceListViewCard to its layout: eleven views are found by ID and assigned to the
 * card's fields. Two of them get click listeners that call close and showPayDialog. References to
 * those two views are kept so unbind can detach the listeners as well as null the fields. unbind
 * works once and throws on a second call.
 */
package com.gallabex.me.ui.study4course.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;
import com.gallabex.me.widget.ShSwitchView;

public class PriceListViewCard_ViewBinding implements Unbinder {
  private PriceListViewCard target;

  /**
   * These two references exist only so unbind can remove the click listeners installed in the
   * constructor.
   */
  private View priceCloseWrapperView;
  private View priceBuyBtnView;

  @UiThread
  public PriceListViewCard_ViewBinding(PriceListViewCard target) {
    // Uses the card itself as the root to search for every ID.
    this(target, target);
  }

  @UiThread
  public PriceListViewCard_ViewBinding(final PriceListViewCard target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View and then cast for the field, so the same instance carries the
    // listener. The text names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.price_close_wrapper, "field 'mPriceCloseWrapper' and method 'close'");
    target.mPriceCloseWrapper = Utils.castView(view, R.id.price_close_wrapper, "field 'mPriceCloseWrapper'", LinearLayout.class);
    priceCloseWrapperView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs the action once; the buy button below uses the same listener type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.mPriceGridView = Utils.findRequiredViewAsType(source, R.id.price_grid_view, "field 'mPriceGridView'", NonScrollableGridView.class);
    view = Utils.findRequiredView(source, R.id.price_buy_btn, "field 'mPriceBuyBtn' and method 'showPayDialog'");
    target.mPriceBuyBtn = Utils.castView(view, R.id.price_buy_btn, "field 'mPriceBuyBtn'", TextView.class);
    priceBuyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPayDialog();
      }
    });
    target.mPriceBuyWrapper = Utils.findRequiredViewAsType(source, R.id.price_buy_wrapper, "field 'mPriceBuyWrapper'", LinearLayout.class);
    target.mPriceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'mPriceWrapper'", FrameLayout.class);
    target.mMobiInfo = Utils.findRequiredViewAsType(source, R.id.mobi_info, "field 'mMobiInfo'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ShSwitchView.class);
    target.mMobiTotalPrice = Utils.findRequiredViewAsType(source, R.id.mobi_total_price, "field 'mMobiTotalPrice'", TextView.class);
    target.mMobiDecoPrice = Utils.findRequiredViewAsType(source, R.id.mobi_deco_price, "field 'mMobiDecoPrice'", TextView.class);
    target.mMobiCurPrice = Utils.findRequiredViewAsType(source, R.id.mobi_cur_price, "field 'mMobiCurPrice'", TextView.class);
    target.mMobiWrapper = Utils.findRequiredViewAsType(source, R.id.mobi_wrapper, "field 'mMobiWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceListViewCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceCloseWrapper = null;
    target.mPriceGridView = null;
    target.mPriceBuyBtn = null;
    target.mPriceBuyWrapper = null;
    target.mPriceWrapper = null;
    target.mMobiInfo = null;
    target.mSwitchView = null;
    target.mMobiTotalPrice = null;
    target.mMobiDecoPrice = null;
    target.mMobiCurPrice = null;
    target.mMobiWrapper = null;

    // The listeners are removed because they capture the card, and then both stored views are
    // dropped.
    priceCloseWrapperView.setOnClickListener(null);
    priceCloseWrapperView = null;
    priceBuyBtnView.setOnClickListener(null);
    priceBuyBtnView = null;
  }
}
