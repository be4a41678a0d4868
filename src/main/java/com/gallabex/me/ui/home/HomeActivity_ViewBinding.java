/*
 * Looks up thirteen views in HomeActivity's hierarchy and assigns each one to a field of that
 * activity. unbind clears the same fields again and makes the binding unusable afterward. Each
 * lookup fails straight away if its id is missing or the view has a different type. The
 * description string passed with each lookup names the field in that error message.
 */
package com.gallabex.me.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.home.VipShowDialog;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mRealtabcontent = Utils.findRequiredViewAsType(source, R.id.realtabcontent, "field 'mRealtabcontent'", FrameLayout.class);
    // These three lookups use framework ids, so the layout must declare its tab host, tabs and tab
    // content with android.R ids.
    target.mTabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'mTabcontent'", FrameLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'mTabs'", TabWidget.class);
    target.mTabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabhost'", StateLossFragmentTabHost.class);
    target.imgCoin = Utils.findRequiredViewAsType(source, R.id.img_coin, "field 'imgCoin'", ImageView.class);
    target.mobiDescribe = Utils.findRequiredViewAsType(source, R.id.mobi_describe, "field 'mobiDescribe'", TextView.class);
    target.mobiCount = Utils.findRequiredViewAsType(source, R.id.mobi_count, "field 'mobiCount'", TextView.class);
    target.mobiGet = Utils.findRequiredViewAsType(source, R.id.mobi_get, "field 'mobiGet'", Button.class);
    target.dailyRewardWrapper = Utils.findRequiredViewAsType(source, R.id.daily_reward_wrapper, "field 'dailyRewardWrapper'", RelativeLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mDayShowWrapper = Utils.findRequiredViewAsType(source, R.id.day_show_wrapper, "field 'mDayShowWrapper'", FrameLayout.class);
    target.mDialogClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'mDialogClose'", FrameLayout.class);
    // VipShowDialog is located as a view in the layout, the same way as the other fields.
    target.vipShowDialog = Utils.findRequiredViewAsType(source, R.id.vip_show_dialog, "field 'vipShowDialog'", VipShowDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.mRealtabcontent = null;
    target.mTabcontent = null;
    target.mTabs = null;
    target.mTabhost = null;
    target.imgCoin = null;
    target.mobiDescribe = null;
    target.mobiCount = null;
    target.mobiGet = null;
    target.dailyRewardWrapper = null;
    target.mImg = null;
    target.mDayShowWrapper = null;
    target.mDialogClose = null;
    target.vipShowDialog = null;
  }
}
