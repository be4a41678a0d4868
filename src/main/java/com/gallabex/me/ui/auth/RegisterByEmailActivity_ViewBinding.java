/*
 * Binds RegisterByEmailActivity's fields and click handlers to its inflated layout with Butter
 * Knife. The constructor looks up every view by id and sets the activity's fields. For the five
 * clickable views it installs a debouncing listener that calls the matching activity method,
 * keeping a reference to each so unbind() can detach it. unbind() may run once; it nulls the
 * activity's fields and removes the listeners.
 */
package com.gallabex.me.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class RegisterByEmailActivity_ViewBinding implements Unbinder {
  private RegisterByEmailActivity target;

  /**
   * Held only for unbind(). Each anonymous listener captures target, so the listener must be
   * cleared before these references are dropped, or the views keep the activity reachable.
   */
  private View settingReturnViewRef;
  private View registerByPhoneRef;
  private View registerSubmitRef;
  private View telrotroAgreeLinkRef;
  private View cancelToLoginRef;

  /**
   * Uses the decor view as root, so it must be called after setContentView; otherwise the first
   * required lookup throws IllegalStateException.
   */
  public RegisterByEmailActivity_ViewBinding(RegisterByEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterByEmailActivity_ViewBinding(final RegisterByEmailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with this description in the message. A view that
    // is not a FrameLayout makes castView throw. Either way, layout changes surface at bind time.
    view = Utils.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    target.settingReturnView = Utils.castView(view, R.id.setting_return_view, "field 'settingReturnView'", FrameLayout.class);
    settingReturnViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_by_phone, "field 'registerByPhone' and method 'registerByPhone'");
    target.registerByPhone = Utils.castView(view, R.id.register_by_phone, "field 'registerByPhone'", TextView.class);
    registerByPhoneRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerByPhone();
      }
    });
    // Field-only bindings with no listener and no Ref, so unbind() just nulls them.
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", EditText.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'accountText'", TextView.class);
    target.loginUserName = Utils.findRequiredViewAsType(source, R.id.login_user_name, "field 'loginUserName'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'registerSubmit'");
    target.registerSubmit = Utils.castView(view, R.id.register_submit, "field 'registerSubmit'", Button.class);
    registerSubmitRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.telrotro_agree_link, "field 'telrotroAgreeLink' and method 'toAgreeLink'");
    target.telrotroAgreeLink = Utils.castView(view, R.id.telrotro_agree_link, "field 'telrotroAgreeLink'", TextView.class);
    telrotroAgreeLinkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreeLink();
      }
    });
    // Cancel goes through toCancelLogin(), which always opens login whatever the intent action,
    // unlike the back control bound above.
    view = Utils.findRequiredView(source, R.id.cancel_to_login, "field 'cancelToLogin' and method 'toCancelLogin'");
    target.cancelToLogin = Utils.castView(view, R.id.cancel_to_login, "field 'cancelToLogin'", Button.class);
    cancelToLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCancelLogin();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterByEmailActivity target = this.target;
    // Nulling target before clearing makes a second unbind() throw here instead of dereferencing
    // the Refs after they are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingReturnView = null;
    target.registerByPhone = null;
    target.titleWrapper = null;
    target.loginEmail = null;
    target.accountText = null;
    target.loginUserName = null;
    target.loginPassword = null;
    target.registerSubmit = null;
    target.telrotroAgreeLink = null;
    target.cancelToLogin = null;

    settingReturnViewRef.setOnClickListener(null);
    settingReturnViewRef = null;
    registerByPhoneRef.setOnClickListener(null);
    registerByPhoneRef = null;
    registerSubmitRef.setOnClickListener(null);
    registerSubmitRef = null;
    telrotroAgreeLinkRef.setOnClickListener(null);
    telrotroAgreeLinkRef = null;
    cancelToLoginRef.setOnClickListener(null);
    cancelToLoginRef = null;
  }
}
