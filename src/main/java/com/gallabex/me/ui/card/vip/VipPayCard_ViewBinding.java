/*
 * Binds VipPayCard's view fields to views in its layout by id and routes clicks on four of them.
 * The WeChat row, Alipay row and pay button go to click(View), and to_detail goes to getCrash.
 * Every lookup is required, so a missing view or a wrong type fails at construction with a message
 * naming the field. unbind clears those fields and detaches the four click listeners.
 */
package com.gallabex.me.ui.card.vip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.ShSwitchView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipPayCard_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private VipPayCard target;

  /**
   * These views are kept only so unbind can remove the click listeners it attached.
   */
  private View viewWechatWrapper;

  private View viewAliWrapper;

  private View viewPayBt;

  private View viewToDetail;

  /**
   * VipPayCard is itself a View, so it serves as the root searched for its child views.
   */
  public VipPayCard_ViewBinding(VipPayCard target) {
    this(target, target);
  }

  public VipPayCard_ViewBinding(final VipPayCard target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", DrawableTextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mSvipListWrapper = Utils.findRequiredViewAsType(source, R.id.svip_list_wrapper, "field 'mSvipListWrapper'", LinearLayout.class);
    target.mSvipWrapper = Utils.findRequiredViewAsType(source, R.id.svip_wrapper, "field 'mSvipWrapper'", LinearLayout.class);
    target.mVipWrapper = Utils.findRequiredViewAsType(source, R.id.vip_wrapper, "field 'mVipWrapper'", LinearLayout.class);
    target.mWechatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'mWechatPay'", CheckBox.class);
    // The view is looked up once and then cast for the field, so the same instance gets the
    // listener below.
    view = Utils.findRequiredView(source, R.id.wechat_wrapper, "field 'mWechatWrapper' and method 'click'");
    target.mWechatWrapper = Utils.castView(view, R.id.wechat_wrapper, "field 'mWechatWrapper'", LinearLayout.class);
    viewWechatWrapper = view;
    // Debouncing drops a second click that arrives before the first one has been handled, so a
    // quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ali_wrapper, "field 'mAliWrapper' and method 'click'");
    target.mAliWrapper = Utils.castView(view, R.id.ali_wrapper, "field 'mAliWrapper'", LinearLayout.class);
    viewAliWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_button, "field 'mToggleButton'", ToggleButton.class);
    target.mMobiInfo = Utils.findRequiredViewAsType(source, R.id.mobi_info, "field 'mMobiInfo'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ShSwitchView.class);
    target.mMobiWrapper = Utils.findRequiredViewAsType(source, R.id.mobi_wrapper, "field 'mMobiWrapper'", LinearLayout.class);
    // Routing the pay button through click means a double tap cannot send two payments in the same
    // frame.
    view = Utils.findRequiredView(source, R.id.pay_bt, "field 'mPayBt' and method 'click'");
    target.mPayBt = Utils.castView(view, R.id.pay_bt, "field 'mPayBt'", TextView.class);
    viewPayBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mCrashDesc = Utils.findRequiredViewAsType(source, R.id.crash_desc, "field 'mCrashDesc'", TextView.class);
    target.mCrashInfo = Utils.findRequiredViewAsType(source, R.id.crash_info, "field 'mCrashInfo'", TextView.class);
    // Unlike the other clickable views, this one calls getCrash, which opens the coupon list.
    view = Utils.findRequiredView(source, R.id.to_detail, "field 'mToDetail' and method 'getCrash'");
    target.mToDetail = Utils.castView(view, R.id.to_detail, "field 'mToDetail'", FrameLayout.class);
    viewToDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCrash();
      }
    });
    target.mCrashWrapper = Utils.findRequiredViewAsType(source, R.id.crash_wrapper, "field 'mCrashWrapper'", LinearLayout.class);
    // The Huawei views get no click listener. Only setData changes their visibility.
    target.huaweiPay = Utils.findRequiredViewAsType(source, R.id.huawei_pay, "field 'huaweiPay'", CheckBox.class);
    target.huaweiWrapper = Utils.findRequiredViewAsType(source, R.id.huawei_wrapper, "field 'huaweiWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipPayCard target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the card's views be released. Any card method that touches them
    // afterward would hit null.
    target.mUserPhoto = null;
    target.mName = null;
    target.mDesc = null;
    target.mSvipListWrapper = null;
    target.mSvipWrapper = null;
    target.mVipWrapper = null;
    target.mWechatPay = null;
    target.mWechatWrapper = null;
    target.mAliPay = null;
    target.mAliWrapper = null;
    target.mToggleButton = null;
    target.mMobiInfo = null;
    target.mSwitchView = null;
    target.mMobiWrapper = null;
    target.mPayBt = null;
    target.mCrashDesc = null;
    target.mCrashInfo = null;
    target.mToDetail = null;
    target.mCrashWrapper = null;
    target.huaweiPay = null;
    target.huaweiWrapper = null;

    // Listeners are removed before the references are dropped, so a late click cannot reach the
    // card after unbind.
    viewWechatWrapper.setOnClickListener(null);
    viewWechatWrapper = null;
    viewAliWrapper.setOnClickListener(null);
    viewAliWrapper = null;
    viewPayBt.setOnClickListener(null);
    viewPayBt = null;
    viewToDetail.setOnClickListener(null);
    viewToDetail = null;
  }
}
