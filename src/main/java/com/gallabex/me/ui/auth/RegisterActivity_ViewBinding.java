/*
 * Connects RegisterActivity's fields and click handlers to the views of its layout using Butter
 * Knife. The constructor looks up each view by resource id and assigns it to a field of the
 * activity. For clickable views it also installs a debouncing listener that forwards the click to
 * an activity method. This object keeps a reference to every view that got a listener, so unbind()
 * can detach those listeners later. The constructor must run after the activity's layout is
 * inflated, and unbind() may run only once; after it, the activity's bound fields are null.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so unbind() can clear each listener. Five of these views (the HW, QQ, WeChat, Weibo
   * and Facebook buttons) have no field on the activity, so these references are the only handles
   * to them.
   */
  private View settingReturnViewRef;
  private View registerByEmailRef;
  private View getConfirmCodeRef;
  private View registerNextRef;
  private View telrotroServiceLinkRef;
  private View telrotroAgreeLinkRef;
  private View registerSubmitRef;
  private View hwLoginRef;
  private View qqLoginRef;
  private View wechatLoginRef;
  private View weiboLoginRef;
  private View facebookLoginRef;

  /**
   * Binds against the window's decor view, so the whole content hierarchy is searched. If no
   * content view has been set yet, the first required lookup throws.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the view is absent, and the message names
    // the id and this description. castView throws if the view is not a FrameLayout. Either way a
    // layout mismatch fails at bind time instead of as a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    target.settingReturnView = Utils.castView(view, R.id.setting_return_view, "field 'settingReturnView'", FrameLayout.class);
    settingReturnViewRef = view;
    // The debouncing listener ignores clicks that arrive before the main thread gets back to its
    // message queue, so a fast double tap runs backPress() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_by_email, "field 'registerByEmail' and method 'registerByEmail'");
    target.registerByEmail = Utils.castView(view, R.id.register_by_email, "field 'registerByEmail'", TextView.class);
    registerByEmailRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerByEmail();
      }
    });
    // Plain lookups with no listener. findRequiredViewAsType combines the find and the cast, and
    // no Ref is kept because unbind() only has to null these fields.
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", EditText.class);
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    // getConfirmCode is bound both as a field and to getVerifyCode(), so the activity holds the
    // view while its clicks go to that handler.
    view = Utils.findRequiredView(source, R.id.get_confirm_code, "field 'getConfirmCode' and method 'getVerifyCode'");
    target.getConfirmCode = Utils.castView(view, R.id.get_confirm_code, "field 'getConfirmCode'", TextView.class);
    getConfirmCodeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'registerNext'");
    target.registerNext = Utils.castView(view, R.id.register_next, "field 'registerNext'", Button.class);
    registerNextRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerNext();
      }
    });
    target.loginUserName = Utils.findRequiredViewAsType(source, R.id.login_user_name, "field 'loginUserName'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    target.loginPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.login_password_repeat, "field 'loginPasswordRepeat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.telrotro_service_link, "field 'telrotroServiceLink' and method 'toServiceLink'");
    target.telrotroServiceLink = Utils.castView(view, R.id.telrotro_service_link, "field 'telrotroServiceLink'", TextView.class);
    telrotroServiceLinkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toServiceLink();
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
    // Looked up as a ViewSwitcher; if the layout element has another type, the cast throws here.
    target.registerViewSwitcher = Utils.findRequiredViewAsType(source, R.id.register_view_switcher, "field 'registerViewSwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.register_submit, "field 'registerSubmit' and method 'registerSubmit'");
    target.registerSubmit = Utils.castView(view, R.id.register_submit, "field 'registerSubmit'", Button.class);
    registerSubmitRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSubmit();
      }
    });
    // The last* labels and hwWrapper are bound as fields only, and no click handling is wired for
    // them here.
    target.lastWechat = Utils.findRequiredViewAsType(source, R.id.last_wechat, "field 'lastWechat'", TextView.class);
    target.lastQq = Utils.findRequiredViewAsType(source, R.id.last_qq, "field 'lastQq'", TextView.class);
    target.lastWeibo = Utils.findRequiredViewAsType(source, R.id.last_weibo, "field 'lastWeibo'", TextView.class);
    target.lastFace = Utils.findRequiredViewAsType(source, R.id.last_face, "field 'lastFace'", TextView.class);
    target.lastHw = Utils.findRequiredViewAsType(source, R.id.last_hw, "field 'lastHw'", TextView.class);
    target.hwWrapper = Utils.findRequiredViewAsType(source, R.id.hw_wrapper, "field 'hwWrapper'", LinearLayout.class);
    // The description mentions only the method because the OAuth buttons have no activity field;
    // hwLoginRef is the sole reference kept to this view.
    view = Utils.findRequiredView(source, R.id.login_oauth_hw, "method 'hwLogin'");
    hwLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hwLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_qq, "method 'qqLogin'");
    qqLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_wechat, "method 'wechatLogin'");
    wechatLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_weibo, "method 'weiboLogin'");
    weiboLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiboLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_facebook, "method 'facebookLogin'");
    facebookLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before clearing anything. A second unbind()
    // therefore hits the null check and throws instead of clearing twice.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means it no longer holds the views after unbinding. Any
    // activity code that touches them afterwards gets a NullPointerException.
    target.settingReturnView = null;
    target.registerByEmail = null;
    target.titleWrapper = null;
    target.registerPhone = null;
    target.registerCode = null;
    target.getConfirmCode = null;
    target.registerNext = null;
    target.loginUserName = null;
    target.loginPassword = null;
    target.loginPasswordRepeat = null;
    target.telrotroServiceLink = null;
    target.telrotroAgreeLink = null;
    target.registerViewSwitcher = null;
    target.registerSubmit = null;
    target.lastWechat = null;
    target.lastQq = null;
    target.lastWeibo = null;
    target.lastFace = null;
    target.lastHw = null;
    target.hwWrapper = null;

    // Listeners are removed before each Ref is dropped, because the anonymous listeners capture
    // target. Left in place, they would keep the activity reachable from its views.
    settingReturnViewRef.setOnClickListener(null);
    settingReturnViewRef = null;
    registerByEmailRef.setOnClickListener(null);
    registerByEmailRef = null;
    getConfirmCodeRef.setOnClickListener(null);
    getConfirmCodeRef = null;
    registerNextRef.setOnClickListener(null);
    registerNextRef = null;
    telrotroServiceLinkRef.setOnClickListener(null);
    telrotroServiceLinkRef = null;
    telrotroAgreeLinkRef.setOnClickListener(null);
    telrotroAgreeLinkRef = null;
    registerSubmitRef.setOnClickListener(null);
    registerSubmitRef = null;
    hwLoginRef.setOnClickListener(null);
    hwLoginRef = null;
    qqLoginRef.setOnClickListener(null);
    qqLoginRef = null;
    wechatLoginRef.setOnClickListener(null);
    wechatLoginRef = null;
    weiboLoginRef.setOnClickListener(null);
    weiboLoginRef = null;
    facebookLoginRef.setOnClickListener(null);
    facebookLoginRef = null;
  }
}
