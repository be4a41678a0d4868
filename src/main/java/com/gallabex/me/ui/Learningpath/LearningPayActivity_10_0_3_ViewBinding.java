/*
 * Binds the views and click handlers of LearningPayActivity_10_0_3 to layout views looked up by
 * id, and clears them again in unbind. The constructor looks up each view under the source root,
 * failing with a message that names the field when an id is missing or the view has the wrong
 * type. Seven clickable views get debounced listeners that forward to methods on the target, and
 * those views are kept so unbind can detach the listeners. unbind may run only once; a second call
 * throws.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.ShSwitchView;

public class LearningPayActivity_10_0_3_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LearningPayActivity_10_0_3 target;

  /**
   * These view references exist only so unbind can remove their click listeners.
   */
  private View cancelButtonWrapperView;

  private View payBtView;

  private View payOutView;

  private View redPackagesWrapperView;

  private View wechatWrapperView;

  private View aliWrapperView;

  private View toDetailView;

  public LearningPayActivity_10_0_3_ViewBinding(LearningPayActivity_10_0_3 target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LearningPayActivity_10_0_3_ViewBinding(final LearningPayActivity_10_0_3 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'onBackPressed'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables it after the current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // findRequiredViewAsType combines the lookup with a checked cast, throwing when the view is
    // not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOriginPri = Utils.findRequiredViewAsType(source, R.id.origin_pri, "field 'mOriginPri'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mPhoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'mPhoneNumberEdit'", EditText.class);
    target.mMobiInfo = Utils.findRequiredViewAsType(source, R.id.mobi_info, "field 'mMobiInfo'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ShSwitchView.class);
    target.mMobiWrapper = Utils.findRequiredViewAsType(source, R.id.mobi_wrapper, "field 'mMobiWrapper'", LinearLayout.class);
    target.mWechatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'mWechatPay'", CheckBox.class);
    target.mAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPay'", CheckBox.class);
    target.mResultPrice = Utils.findRequiredViewAsType(source, R.id.result_price, "field 'mResultPrice'", TextView.class);
    // pay_bt, wechat_wrapper and ali_wrapper all call click with the tapped view, so the target
    // tells them apart by the view.
    view = Utils.findRequiredView(source, R.id.pay_bt, "field 'mPayBt' and method 'click'");
    target.mPayBt = Utils.castView(view, R.id.pay_bt, "field 'mPayBt'", TextView.class);
    payBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Tapping pay_out calls doSuceess.
    view = Utils.findRequiredView(source, R.id.pay_out, "field 'mPayOut' and method 'doSuceess'");
    target.mPayOut = Utils.castView(view, R.id.pay_out, "field 'mPayOut'", Button.class);
    payOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSuceess();
      }
    });
    target.mRubyInfo = Utils.findRequiredViewAsType(source, R.id.ruby_info, "field 'mRubyInfo'", TextView.class);
    target.mRebuyWrapper = Utils.findRequiredViewAsType(source, R.id.rebuy_wrapper, "field 'mRebuyWrapper'", LinearLayout.class);
    target.mCourseDeduction = Utils.findRequiredViewAsType(source, R.id.course_deduction, "field 'mCourseDeduction'", TextView.class);
    target.mCourseWrapper = Utils.findRequiredViewAsType(source, R.id.course_wrapper, "field 'mCourseWrapper'", LinearLayout.class);
    target.mPlanDeduction = Utils.findRequiredViewAsType(source, R.id.plan_deduction, "field 'mPlanDeduction'", TextView.class);
    target.mPlanWrapper = Utils.findRequiredViewAsType(source, R.id.plan_wrapper, "field 'mPlanWrapper'", LinearLayout.class);
    target.mRedTitleText = Utils.findRequiredViewAsType(source, R.id.red_title_text, "field 'mRedTitleText'", TextView.class);
    target.mMaxRedLable = Utils.findRequiredViewAsType(source, R.id.max_red_lable, "field 'mMaxRedLable'", TextView.class);
    target.mRedDPrice = Utils.findRequiredViewAsType(source, R.id.red_d_price, "field 'mRedDPrice'", TextView.class);
    target.mRedPackages = Utils.findRequiredViewAsType(source, R.id.red_packages, "field 'mRedPackages'", FrameLayout.class);
    // Tapping red_packages_wrapper calls getRed; red_packages above is bound only as a field.
    view = Utils.findRequiredView(source, R.id.red_packages_wrapper, "field 'mRedPackagesWrapper' and method 'getRed'");
    target.mRedPackagesWrapper = Utils.castView(view, R.id.red_packages_wrapper, "field 'mRedPackagesWrapper'", LinearLayout.class);
    redPackagesWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRed();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_wrapper, "field 'mWechatWrapper' and method 'click'");
    target.mWechatWrapper = Utils.castView(view, R.id.wechat_wrapper, "field 'mWechatWrapper'", LinearLayout.class);
    wechatWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_wrapper, "field 'mAliWrapper' and method 'click'");
    target.mAliWrapper = Utils.castView(view, R.id.ali_wrapper, "field 'mAliWrapper'", LinearLayout.class);
    aliWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mPreVip = Utils.findRequiredViewAsType(source, R.id.pre_vip, "field 'mPreVip'", TextView.class);
    target.mCrashInfo = Utils.findRequiredViewAsType(source, R.id.crash_info, "field 'mCrashInfo'", TextView.class);
    target.mCrashWrapper = Utils.findRequiredViewAsType(source, R.id.crash_wrapper, "field 'mCrashWrapper'", LinearLayout.class);
    target.mCrashDesc = Utils.findRequiredViewAsType(source, R.id.crash_desc, "field 'mCrashDesc'", TextView.class);
    // Tapping to_detail calls getCrash.
    view = Utils.findRequiredView(source, R.id.to_detail, "field 'toDetail' and method 'getCrash'");
    target.toDetail = Utils.castView(view, R.id.to_detail, "field 'toDetail'", FrameLayout.class);
    toDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCrash();
      }
    });
    // huaweiPay and huaweiWrapper are bound as fields only, with no click listener.
    target.huaweiPay = Utils.findRequiredViewAsType(source, R.id.huawei_pay, "field 'huaweiPay'", CheckBox.class);
    target.huaweiWrapper = Utils.findRequiredViewAsType(source, R.id.huawei_wrapper, "field 'huaweiWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the remaining steps can
    // still reach it.
    LearningPayActivity_10_0_3 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the target's references to the layout views.
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mOriginPri = null;
    target.mDesc = null;
    target.mPhoneNumberEdit = null;
    target.mMobiInfo = null;
    target.mSwitchView = null;
    target.mMobiWrapper = null;
    target.mWechatPay = null;
    target.mAliPay = null;
    target.mResultPrice = null;
    target.mPayBt = null;
    target.mPayOut = null;
    target.mRubyInfo = null;
    target.mRebuyWrapper = null;
    target.mCourseDeduction = null;
    target.mCourseWrapper = null;
    target.mPlanDeduction = null;
    target.mPlanWrapper = null;
    target.mRedTitleText = null;
    target.mMaxRedLable = null;
    target.mRedDPrice = null;
    target.mRedPackages = null;
    target.mRedPackagesWrapper = null;
    target.mWechatWrapper = null;
    target.mAliWrapper = null;
    target.mPreVip = null;
    target.mCrashInfo = null;
    target.mCrashWrapper = null;
    target.mCrashDesc = null;
    target.toDetail = null;
    target.huaweiPay = null;
    target.huaweiWrapper = null;

    // The listeners capture the target, so they are removed before the kept views are released.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    payBtView.setOnClickListener(null);
    payBtView = null;
    payOutView.setOnClickListener(null);
    payOutView = null;
    redPackagesWrapperView.setOnClickListener(null);
    redPackagesWrapperView = null;
    wechatWrapperView.setOnClickListener(null);
    wechatWrapperView = null;
    aliWrapperView.setOnClickListener(null);
    aliWrapperView = null;
    toDetailView.setOnClickListener(null);
    toDetailView = null;
  }
}
