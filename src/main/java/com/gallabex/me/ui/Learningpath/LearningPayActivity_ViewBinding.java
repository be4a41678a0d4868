/*
 * Binds the pay screen's views and click handlers onto a LearningPayActivity after the base list
 * bindings are in place, and undoes all of it in unbind(). The constructor looks up each required
 * view by id and writes it into the activity's fields. Three of those views also get click
 * listeners that forward to pay(), mPayWrapper() and payOut(). It keeps its own references to
 * those three views so that unbind() can detach the listeners later.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

/**
 * Extends the shared list-activity binding, so the base constructor binds the inherited list views
 * first and super.unbind() releases them last.
 */
public class LearningPayActivity_ViewBinding extends RxListActivity_ViewBinding {
  private LearningPayActivity target;

  /**
   * Kept only so unbind() can clear this view's click listener; the target's own field is nulled
   * before that happens.
   */
  private View payBtView;

  private View payWrapperView;

  private View payOutView;

  /**
   * Uses the window's decor view as the root, so every id below must exist in the activity's
   * inflated layout.
   */
  public LearningPayActivity_ViewBinding(LearningPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing or the view has the wrong class, so a
   * layout change fails here at bind time rather than later with a null field.
   */
  public LearningPayActivity_ViewBinding(final LearningPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.desc_1, "field 'mDesc1'", TextView.class);
    target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.desc_2, "field 'mDesc2'", TextView.class);
    target.mPlanName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'mPlanName'", TextView.class);
    target.mPhoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'mPhoneNumberEdit'", EditText.class);
    // The view is looked up once and then cast, so the same instance serves as the field value and
    // as the click source; the description string names both uses in any error message.
    view = Utils.findRequiredView(source, R.id.pay_bt, "field 'mPayBt' and method 'pay'");
    target.mPayBt = Utils.castView(view, R.id.pay_bt, "field 'mPayBt'", TextView.class);
    payBtView = view;
    // The debouncing listener drops a rapid second tap, so a double tap on the pay button calls
    // pay() once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    // Same lookup, cast and listener pattern as the pay button, forwarding to the target's
    // mPayWrapper() method.
    view = Utils.findRequiredView(source, R.id.pay_wrapper, "field 'mPayWrapper' and method 'mPayWrapper'");
    target.mPayWrapper = Utils.castView(view, R.id.pay_wrapper, "field 'mPayWrapper'", FrameLayout.class);
    payWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mPayWrapper();
      }
    });
    // Same pattern again, casting the view to Button and forwarding clicks to payOut().
    view = Utils.findRequiredView(source, R.id.bt_pay_out, "field 'mBtPayOut' and method 'payOut'");
    target.mBtPayOut = Utils.castView(view, R.id.bt_pay_out, "field 'mBtPayOut'", Button.class);
    payOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOut();
      }
    });
    target.mHintTest = Utils.findRequiredViewAsType(source, R.id.hint_test, "field 'mHintTest'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearningPayActivity target = this.target;
    // Guards against a second unbind(): target is set to null just below, so a repeated call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mContentWrapper = null;
    target.mPrice = null;
    target.mDesc1 = null;
    target.mDesc2 = null;
    target.mPlanName = null;
    target.mPhoneNumberEdit = null;
    target.mPayBt = null;
    target.mPayWrapper = null;
    target.mBtPayOut = null;
    target.mHintTest = null;

    // Clearing the listeners stops the anonymous listeners, and through them the activity, from
    // staying reachable from the views.
    payBtView.setOnClickListener(null);
    payBtView = null;
    payWrapperView.setOnClickListener(null);
    payWrapperView = null;
    payOutView.setOnClickListener(null);
    payOutView = null;

    // Runs after this class's own cleanup, releasing the base list bindings.
    super.unbind();
  }
}
