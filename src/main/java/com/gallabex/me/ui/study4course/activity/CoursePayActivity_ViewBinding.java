/*
 * Binds the views of a course payment screen to fields of a CoursePayActivity, wires their click
 * handlers, and later releases both. The constructor looks up each view by resource id under a
 * root view, casts it to the field's declared type and stores it on the target. The seven
 * clickable views are also kept in private fields so that unbind can detach their listeners after
 * the target's fields have been cleared. Each click goes through ButterKnife's
 * DebouncingOnClickListener to a method on the activity. unbind may run only once, and afterwards
 * every bound field on the activity is null.
 */
package com.gallabex.me.ui.study4course.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.ShSwitchView;

public class CoursePayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind. A null value is how unbind detects that the
   * bindings were already cleared.
   */
  private CoursePayActivity target;

  /**
   * Views that carry a click listener are kept here as well as on the target, because unbind nulls
   * the target's fields before it removes the listeners.
   */
  private View priceCloseWrapperView;
  private View redPackagesWrapperView;
  private View vipSelectWrapperView;
  private View wechatWrapperView;
  private View aliWrapperView;
  private View priceBuyBtnView;
  private View toDetailView;

  /**
   * Searches the window's decor view, so the activity's layout must already be set. If any
   * required id is missing, findRequiredView fails instead of leaving a null field.
   */
  public CoursePayActivity_ViewBinding(CoursePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CoursePayActivity_ViewBinding(final CoursePayActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message when the id is absent. It names both the
    // field and the click method, because this view serves as both.
    view = Utils.findRequiredView(source, R.id.price_close_wrapper, "field 'mPriceCloseWrapper' and method 'onBackPressed'");
    target.mPriceCloseWrapper = Utils.castView(view, R.id.price_close_wrapper, "field 'mPriceCloseWrapper'", LinearLayout.class);
    priceCloseWrapperView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // on the main loop. For example, a double tap on the close area calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // Views without a click handler are looked up and cast in one step, so a view of the wrong
    // type fails here with the field name in the message.
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOriginPri = Utils.findRequiredViewAsType(source, R.id.origin_pri, "field 'mOriginPri'", TextView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", TextView.class);
    target.mMobiInfo = Utils.findRequiredViewAsType(source, R.id.mobi_info, "field 'mMobiInfo'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ShSwitchView.class);
    target.mMobiWrapper = Utils.findRequiredViewAsType(source, R.id.mobi_wrapper, "field 'mMobiWrapper'", LinearLayout.class);
    target.mRedTitleText = Utils.findRequiredViewAsType(source, R.id.red_title_text, "field 'mRedTitleText'", TextView.class);
    target.mMaxRedLable = Utils.findRequiredViewAsType(source, R.id.max_red_lable, "field 'mMaxRedLable'", TextView.class);
    target.mRedDPrice = Utils.findRequiredViewAsType(source, R.id.red_d_price, "field 'mRedDPrice'", TextView.class);
    target.mRedPackages = Utils.findRequiredViewAsType(source, R.id.red_packages, "field 'mRedPackages'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.red_packages_wrapper, "field 'mRedPackagesWrapper' and method 'getRed'");
    target.mRedPackagesWrapper = Utils.castView(view, R.id.red_packages_wrapper, "field 'mRedPackagesWrapper'", LinearLayout.class);
    redPackagesWrapperView = view;
    // A tap anywhere in the red packet row calls getRed on the activity. The inner mRedPackages
    // frame is bound separately above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRed();
      }
    });
    target.mVipDiscount = Utils.findRequiredViewAsType(source, R.id.vip_discount, "field 'mVipDiscount'", TextView.class);
    target.mFPrice = Utils.findRequiredViewAsType(source, R.id.f_price, "field 'mFPrice'", TextView.class);
    target.mVipDiscountWrapper = Utils.findRequiredViewAsType(source, R.id.vip_discount_wrapper, "field 'mVipDiscountWrapper'", LinearLayout.class);
    target.mVipSelectText = Utils.findRequiredViewAsType(source, R.id.vip_select_text, "field 'mVipSelectText'", TextView.class);
    target.mVipMonth = Utils.findRequiredViewAsType(source, R.id.vip_month, "field 'mVipMonth'", TextView.class);
    target.mVipSelectCheck = Utils.findRequiredViewAsType(source, R.id.vip_select_check, "field 'mVipSelectCheck'", CheckBox.class);
    // The VIP row and the two pay-method rows below all share selectType. Unlike the other
    // handlers, selectType is given the clicked view, so it can tell the three rows apart.
    view = Utils.findRequiredView(source, R.id.vip_select_wrapper, "field 'mVipSelectWrapper' and method 'selectType'");
    target.mVipSelectWrapper = Utils.castView(view, R.id.vip_select_wrapper, "field 'mVipSelectWrapper'", LinearLayout.class);
    vipSelectWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    target.mWechatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'mWechatPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.wechat_wrapper, "field 'mWechatWrapper' and method 'selectType'");
    target.mWechatWrapper = Utils.castView(view, R.id.wechat_wrapper, "field 'mWechatWrapper'", LinearLayout.class);
    wechatWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    target.mAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ali_wrapper, "field 'mAliWrapper' and method 'selectType'");
    target.mAliWrapper = Utils.castView(view, R.id.ali_wrapper, "field 'mAliWrapper'", LinearLayout.class);
    aliWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    target.mPayOut = Utils.findRequiredViewAsType(source, R.id.pay_out, "field 'mPayOut'", Button.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    // The buy text view acts as a button. Its tap opens the pay dialog through showPayDialog,
    // while mPayOut is bound without any listener here.
    view = Utils.findRequiredView(source, R.id.price_buy_btn, "field 'mPriceBuyBtn' and method 'showPayDialog'");
    target.mPriceBuyBtn = Utils.castView(view, R.id.price_buy_btn, "field 'mPriceBuyBtn'", TextView.class);
    priceBuyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPayDialog();
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mPriceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'mPriceWrapper'", FrameLayout.class);
    target.mCrashDesc = Utils.findRequiredViewAsType(source, R.id.crash_desc, "field 'mCrashDesc'", TextView.class);
    target.mCrashInfo = Utils.findRequiredViewAsType(source, R.id.crash_info, "field 'mCrashInfo'", TextView.class);
    // The to_detail frame calls getCrash on a tap. The surrounding crash views are bound only for
    // display.
    view = Utils.findRequiredView(source, R.id.to_detail, "field 'mToDetail' and method 'getCrash'");
    target.mToDetail = Utils.castView(view, R.id.to_detail, "field 'mToDetail'", FrameLayout.class);
    toDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCrash();
      }
    });
    target.mCrashWrapper = Utils.findRequiredViewAsType(source, R.id.crash_wrapper, "field 'mCrashWrapper'", LinearLayout.class);
    // The two Huawei pay views are bound but given no listener in this class, so any click
    // handling for them has to be set up by the activity itself.
    target.huaweiPay = Utils.findRequiredViewAsType(source, R.id.huawei_pay, "field 'huaweiPay'", CheckBox.class);
    target.huaweiWrapper = Utils.findRequiredViewAsType(source, R.id.huawei_wrapper, "field 'huaweiWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the field resets below still
    // reach the activity.
    CoursePayActivity target = this.target;
    // A second unbind, or one made after a failed clear, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the resets, so even if a later step throws, another unbind call
    // is rejected.
    this.target = null;

    // Nulling every view field stops the activity from reaching views that may outlive the screen.
    // Code in the activity that runs after unbind must not assume these fields are set.
    target.mPriceCloseWrapper = null;
    target.mPrice = null;
    target.mOriginPri = null;
    target.mCourseName = null;
    target.mMobiInfo = null;
    target.mSwitchView = null;
    target.mMobiWrapper = null;
    target.mRedTitleText = null;
    target.mMaxRedLable = null;
    target.mRedDPrice = null;
    target.mRedPackages = null;
    target.mRedPackagesWrapper = null;
    target.mVipDiscount = null;
    target.mFPrice = null;
    target.mVipDiscountWrapper = null;
    target.mVipSelectText = null;
    target.mVipMonth = null;
    target.mVipSelectCheck = null;
    target.mVipSelectWrapper = null;
    target.mWechatPay = null;
    target.mWechatWrapper = null;
    target.mAliPay = null;
    target.mAliWrapper = null;
    target.mPayOut = null;
    target.mTotalPrice = null;
    target.mPriceBuyBtn = null;
    target.mSwipeLayout = null;
    target.mPriceWrapper = null;
    target.mCrashDesc = null;
    target.mCrashInfo = null;
    target.mToDetail = null;
    target.mCrashWrapper = null;
    target.huaweiPay = null;
    target.huaweiWrapper = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which still
    // holds the final target reference from the constructor. The private copies are used here
    // because the target's fields are already null.
    priceCloseWrapperView.setOnClickListener(null);
    priceCloseWrapperView = null;
    redPackagesWrapperView.setOnClickListener(null);
    redPackagesWrapperView = null;
    vipSelectWrapperView.setOnClickListener(null);
    vipSelectWrapperView = null;
    wechatWrapperView.setOnClickListener(null);
    wechatWrapperView = null;
    aliWrapperView.setOnClickListener(null);
    aliWrapperView = null;
    priceBuyBtnView.setOnClickListener(null);
    priceBuyBtnView = null;
    toDetailView.setOnClickListener(null);
    toDetailView = null;
  }
}
