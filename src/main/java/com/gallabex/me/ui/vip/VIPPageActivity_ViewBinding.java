/*
 * Binds the views of a VIP page activity to its fields and wires four clickable views to its back,
 * help, goVip and share methods. The constructor looks up each view by id under the given root and
 * fails fast if a view is missing or has the wrong type. unbind clears the fields and listeners
 * and may run only once.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class VIPPageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private VIPPageActivity target;

  /**
   * The four view fields below keep the clickable views so that unbind can detach their listeners
   * after the activity's fields are nulled.
   */
  private View cancelButtonWrapperView;

  private View buyHelpBtView;

  private View buyVipBtView;

  private View redPackagesView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups throw.
   */
  public VIPPageActivity_ViewBinding(VIPPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VIPPageActivity_ViewBinding(final VIPPageActivity target, View source) {
    this.target = target;

    View view;
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mBgFragment = Utils.findRequiredViewAsType(source, R.id.bg_fragment, "field 'mBgFragment'", FrameLayout.class);
    // Looked up as a plain View first so that one reference serves as both the field and the click
    // target; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", FrameLayout.class);
    cancelButtonWrapperView = view;
    // The debouncing listener collapses rapid repeated taps into a single call of back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mShareButtonWrapper = Utils.findRequiredViewAsType(source, R.id.share_button_wrapper, "field 'mShareButtonWrapper'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_help_bt, "field 'mBuyHelpBt' and method 'help'");
    target.mBuyHelpBt = Utils.castView(view, R.id.buy_help_bt, "field 'mBuyHelpBt'", TextView.class);
    buyHelpBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_vip_bt, "field 'mBuyVipBt' and method 'goVip'");
    target.mBuyVipBt = Utils.castView(view, R.id.buy_vip_bt, "field 'mBuyVipBt'", TextView.class);
    buyVipBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVip();
      }
    });
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImage'", ImageView.class);
    target.mShareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'mShareImage'", ImageView.class);
    // The red packages view is required only as a click target; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.red_packages, "method 'share'");
    redPackagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    VIPPageActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWrapper = null;
    target.mBgFragment = null;
    target.mCancelButtonWrapper = null;
    target.mShareButtonWrapper = null;
    target.mToolbar = null;
    target.mBuyHelpBt = null;
    target.mBuyVipBt = null;
    target.mBackImage = null;
    target.mShareImage = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    buyHelpBtView.setOnClickListener(null);
    buyHelpBtView = null;
    buyVipBtView.setOnClickListener(null);
    buyVipBtView = null;
    redPackagesView.setOnClickListener(null);
    redPackagesView = null;
  }
}
