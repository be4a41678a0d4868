/*
 * Connects PayDialog's order text and three clickable views to the dialog. The constructor looks
 * up each required id in source and throws if an id is missing or of the wrong type. All three
 * clicks go to the same target.click(View), which gets the clicked view as its argument. unbind
 * drops the listeners and the field and may run only once.
 */
package com.gallabex.me.ui.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the order info; cancel_dialog, wechat_pay and ali_pay call the dialog's click handler.
 */
public class PayDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings are already cleared.
   */
  private PayDialog target;

  /**
   * The clickable views are kept only so unbind can take their listeners off.
   */
  private View viewCancelDialog;

  private View viewWechatPay;

  private View viewAliPay;

  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    target.mOrderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'mOrderInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_dialog, "method 'click'");
    viewCancelDialog = view;
    // ButterKnife's debouncing listener ignores a second click that comes right after the first,
    // so one tap does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay, "method 'click'");
    viewWechatPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay, "method 'click'");
    viewAliPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayDialog target = this.target;
    // A second unbind throws instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderInfo = null;

    viewCancelDialog.setOnClickListener(null);
    viewCancelDialog = null;
    viewWechatPay.setOnClickListener(null);
    viewWechatPay = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
  }
}
