/*
 * Connects ForgetPwdByPhoneActivity to its layout. It looks up each required view by id, assigns
 * it to the activity's matching field, and attaches debounced click listeners that call the
 * activity's handler methods. The five clickable views are also kept in this object's own fields
 * so unbind can detach their listeners. unbind nulls every activity field and listener it set and
 * can be called only once.
 */
package com.gallabex.me.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ForgetPwdByPhoneActivity_ViewBinding implements Unbinder {
  private ForgetPwdByPhoneActivity target;

  private View viewSettingReturn;
  private View viewRegisterByEmail;
  private View viewGetConfirmCode;
  private View viewRegisterNext;
  private View viewRegisterSubmit;

  /**
   * With only an activity, the window's decor view is used as the root to search for views.
   */
  public ForgetPwdByPhoneActivity_ViewBinding(ForgetPwdByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView fails with the quoted description when an id is missing from the layout, so a
   * missing view shows up at bind time rather than as a later null. The order of lookups has no
   * effect on the result.
   */
  public ForgetPwdByPhoneActivity_ViewBinding(final ForgetPwdByPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    target.settingReturnView = Utils.castView(view, R.id.setting_return_view, "field 'settingReturnView'", FrameLayout.class);
    // Kept separately from the activity field so unbind can still remove the listener after the
    // field is nulled.
    viewSettingReturn = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // posted through, so a fast double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_by_email, "field 'registerByEmail' and method 'registerByEmail'");
    target.registerByEmail = Utils.castView(view, R.id.register_by_email, "field 'registerByEmail'", TextView.class);
    viewRegisterByEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerByEmail();
      }
    });
    // These views have no click handler, so they are only looked up and cast to the required type.
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", EditText.class);
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_confirm_code, "field 'getConfirmCode' and method 'getVerifyCode'");
    target.getConfirmCode = Utils.castView(view, R.id.get_confirm_code, "field 'getConfirmCode'", TextView.class);
    viewGetConfirmCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'registerNext'");
    target.registerNext = Utils.castView(view, R.id.register_next, "field 'registerNext'", Button.class);
    viewRegisterNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerNext();
      }
    });
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    target.loginPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.login_password_repeat, "field 'loginPasswordRepeat'", EditText.class);
    target.telrotroAgreeLink = Utils.findRequiredViewAsType(source, R.id.telrotro_agree_link, "field 'telrotroAgreeLink'", TextView.class);
    target.registerViewSwitcher = Utils.findRequiredViewAsType(source, R.id.register_view_switcher, "field 'registerViewSwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'registerSubmit'");
    target.registerSubmit = Utils.castView(view, R.id.register_submit, "field 'registerSubmit'", Button.class);
    viewRegisterSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSubmit();
      }
    });
  }

  /**
   * Nulls target first, so a second call throws instead of touching the activity again.
   */
  @Override
  public void unbind() {
    ForgetPwdByPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingReturnView = null;
    target.registerByEmail = null;
    target.titleWrapper = null;
    target.registerPhone = null;
    target.registerCode = null;
    target.getConfirmCode = null;
    target.registerNext = null;
    target.loginPassword = null;
    target.loginPasswordRepeat = null;
    target.telrotroAgreeLink = null;
    target.registerViewSwitcher = null;
    target.registerSubmit = null;

    // Detaching the listeners removes the anonymous classes' references to the activity held by
    // the views.
    viewSettingReturn.setOnClickListener(null);
    viewSettingReturn = null;
    viewRegisterByEmail.setOnClickListener(null);
    viewRegisterByEmail = null;
    viewGetConfirmCode.setOnClickListener(null);
    viewGetConfirmCode = null;
    viewRegisterNext.setOnClickListener(null);
    viewRegisterNext = null;
    viewRegisterSubmit.setOnClickListener(null);
    viewRegisterSubmit = null;
  }
}
