/*
 * Binds the old course-detail screen's views into an OldCourseDetailActivity and links its three
 * clickable views to back, buyHelp and getRP. The base binding resolves its views first, and each
 * lookup here then fails with an error if the id is missing or the view has the wrong type. unbind
 * clears the activity fields, detaches the three listeners and calls the base unbind, and it may
 * run once only.
 */
package com.gallabex.me.ui.study4course.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class OldCourseDetailActivity_ViewBinding extends RxListActivity_ViewBinding {
  private OldCourseDetailActivity target;

  /**
   * Only the three click targets are kept here; every other bound view is stored on the activity
   * alone.
   */
  private View cancelButtonWrapperView;
  private View buyHelpBtView;
  private View redPackagesView;

  public OldCourseDetailActivity_ViewBinding(OldCourseDetailActivity target) {
    // Looks up views under the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public OldCourseDetailActivity_ViewBinding(final OldCourseDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mBgFragment = Utils.findRequiredViewAsType(source, R.id.bg_fragment, "field 'mBgFragment'", FrameLayout.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImage'", ImageView.class);
    // findRequiredView throws if cancel_button_wrapper is missing; castView then rejects it unless
    // it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // Debouncing keeps a rapid double tap from calling back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_help_bt, "field 'mBuyHelpBt' and method 'buyHelp'");
    target.mBuyHelpBt = Utils.castView(view, R.id.buy_help_bt, "field 'mBuyHelpBt'", TextView.class);
    buyHelpBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyHelp();
      }
    });
    // mBuyOnlyBt and mBuyVipBt are bound without a handler here, so any click behaviour for them
    // is set up elsewhere.
    target.mBuyOnlyBt = Utils.findRequiredViewAsType(source, R.id.buy_only_bt, "field 'mBuyOnlyBt'", TextView.class);
    target.mBuyVipBt = Utils.findRequiredViewAsType(source, R.id.buy_vip_bt, "field 'mBuyVipBt'", LinearLayout.class);
    target.mBuyActionWrapper = Utils.findRequiredViewAsType(source, R.id.buy_action_wrapper, "field 'mBuyActionWrapper'", LinearLayout.class);
    target.mActivityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'mActivityMainRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.red_packages, "field 'mRedPackages' and method 'getRP'");
    target.mRedPackages = Utils.castView(view, R.id.red_packages, "field 'mRedPackages'", ImageView.class);
    redPackagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRP();
      }
    });
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
    target.mBuyVipBtText = Utils.findRequiredViewAsType(source, R.id.buy_vip_bt_text, "field 'mBuyVipBtText'", TextView.class);
  }

  @Override
  public void unbind() {
    OldCourseDetailActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWrapper = null;
    target.mBgFragment = null;
    target.mBackImage = null;
    target.mCancelButtonWrapper = null;
    target.mToolbar = null;
    target.mBuyHelpBt = null;
    target.mBuyOnlyBt = null;
    target.mBuyVipBt = null;
    target.mBuyActionWrapper = null;
    target.mActivityMainRoot = null;
    target.mRedPackages = null;
    target.mActionWrapper = null;
    target.mBuyVipBtText = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // handlers.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    buyHelpBtView.setOnClickListener(null);
    buyHelpBtView = null;
    redPackagesView.setOnClickListener(null);
    redPackagesView = null;

    super.unbind();
  }
}
