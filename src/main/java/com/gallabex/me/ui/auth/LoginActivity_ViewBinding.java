/*
 * Connects LoginActivity's views and click handlers for ButterKnife. The constructor looks up each
 * required view in the source hierarchy, checks its type and assigns it to the activity field; for
 * each clickable view it also installs a debouncing listener that calls the matching handler. Each
 * clickable view is kept in a Ref field so that unbind can later remove its listener. unbind
 * clears the target, nulls every field it set and detaches all listeners, and a second call throws
 * because the target is already gone.
 */
package com.gallabex.me.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, which treats a null value as a
   * repeated unbind.
   */
  private LoginActivity target;

  /**
   * Each view that got a click listener is kept here, so unbind can remove that listener and drop
   * the reference.
   */
  private View settingReturnViewRef;
  private View loginButtonRef;
  private View fastRegisterRef;
  private View forgetPasswordRef;
  private View loginOauthQqRef;
  private View loginOauthWechatRef;
  private View loginOauthWeiboRef;
  private View loginOauthFacebookRef;
  private View loginByGuestRef;
  private View telrotroAgreeLinkRef;
  private View telrotroServiceLinkRef;
  private View switchPasswordRef;
  private View loginOauthHwRef;

  /**
   * Searches from the window's decor view, so any view in the activity's content layout can be
   * found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the hierarchy; the description names the
    // field and method that need it, for that error message.
    view = Utils.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    // castView throws when the found view is not a FrameLayout, so a layout type mismatch surfaces
    // during binding rather than at first use.
    target.settingReturnView = Utils.castView(view, R.id.setting_return_view, "field 'settingReturnView'", FrameLayout.class);
    settingReturnViewRef = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls backPress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
    // Views without a click handler are looked up and type-checked in a single
    // findRequiredViewAsType call, and no Ref is kept for them.
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.loginUserName = Utils.findRequiredViewAsType(source, R.id.login_user_name, "field 'loginUserName'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    // The login button gets both its field and a listener for loginSubmit, so it keeps a Ref for
    // unbind.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginSubmit'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginSubmit();
      }
    });
    // The field and the handler share the name fastRegister; the description string lists both.
    view = Utils.findRequiredView(source, R.id.fast_register, "field 'fastRegister' and method 'fastRegister'");
    target.fastRegister = Utils.castView(view, R.id.fast_register, "field 'fastRegister'", TextView.class);
    fastRegisterRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fastRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'forgetPassword'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    forgetPasswordRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    target.shortcutLoginExplain = Utils.findRequiredViewAsType(source, R.id.shortcut_login_explain, "field 'shortcutLoginExplain'", LinearLayout.class);
    // Each third-party button follows the same pattern: assign the field, keep a Ref and attach a
    // debouncing listener for its handler.
    view = Utils.findRequiredView(source, R.id.login_oauth_qq, "field 'loginOauthQq' and method 'qqLogin'");
    target.loginOauthQq = Utils.castView(view, R.id.login_oauth_qq, "field 'loginOauthQq'", ImageView.class);
    loginOauthQqRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_wechat, "field 'loginOauthWechat' and method 'wechatLogin'");
    target.loginOauthWechat = Utils.castView(view, R.id.login_oauth_wechat, "field 'loginOauthWechat'", ImageView.class);
    loginOauthWechatRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_weibo, "field 'loginOauthWeibo' and method 'weiboLogin'");
    target.loginOauthWeibo = Utils.castView(view, R.id.login_oauth_weibo, "field 'loginOauthWeibo'", ImageView.class);
    loginOauthWeiboRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiboLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_oauth_facebook, "field 'loginOauthFacebook' and method 'facebookLogin'");
    target.loginOauthFacebook = Utils.castView(view, R.id.login_oauth_facebook, "field 'loginOauthFacebook'", ImageView.class);
    loginOauthFacebookRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    target.loginFacebookWrapper = Utils.findRequiredViewAsType(source, R.id.login_facebook_wrapper, "field 'loginFacebookWrapper'", LinearLayout.class);
    target.shortcutLogin = Utils.findRequiredViewAsType(source, R.id.shortcut_login, "field 'shortcutLogin'", LinearLayout.class);
    // The guest button calls loginByGuest, which returns early while the agreement box is
    // unticked.
    view = Utils.findRequiredView(source, R.id.login_by_guest, "field 'loginByGuest' and method 'loginByGuest'");
    target.loginByGuest = Utils.castView(view, R.id.login_by_guest, "field 'loginByGuest'", TextView.class);
    loginByGuestRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByGuest();
      }
    });
    // Both link views open pages through StartVipPlanUtil and are not gated by the agreement
    // check.
    view = Utils.findRequiredView(source, R.id.telrotro_agree_link, "field 'telrotroAgreeLink' and method 'toAgreeLink'");
    target.telrotroAgreeLink = Utils.castView(view, R.id.telrotro_agree_link, "field 'telrotroAgreeLink'", TextView.class);
    telrotroAgreeLinkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreeLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.telrotro_service_link, "field 'telrotroServiceLink' and method 'toServiceLink'");
    target.telrotroServiceLink = Utils.castView(view, R.id.telrotro_service_link, "field 'telrotroServiceLink'", TextView.class);
    telrotroServiceLinkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toServiceLink();
      }
    });
    // This checkbox gets both this click listener for switchPassword and the checked-change
    // listener set in LoginActivity.onCreate, which does the visibility toggle.
    view = Utils.findRequiredView(source, R.id.switch_password, "field 'switchPassword' and method 'switchPassword'");
    target.switchPassword = Utils.castView(view, R.id.switch_password, "field 'switchPassword'", CheckBox.class);
    switchPasswordRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPassword();
      }
    });
    // The spinner is bound without a click handler; its adapter and selection listener are set in
    // LoginActivity.onCreate.
    target.mAccountsSpinner = Utils.findRequiredViewAsType(source, R.id.accounts_spinner, "field 'mAccountsSpinner'", Spinner.class);
    target.lastWechat = Utils.findRequiredViewAsType(source, R.id.last_wechat, "field 'lastWechat'", TextView.class);
    target.lastQq = Utils.findRequiredViewAsType(source, R.id.last_qq, "field 'lastQq'", TextView.class);
    target.lastWeibo = Utils.findRequiredViewAsType(source, R.id.last_weibo, "field 'lastWeibo'", TextView.class);
    target.lastFace = Utils.findRequiredViewAsType(source, R.id.last_face, "field 'lastFace'", TextView.class);
    target.lastHw = Utils.findRequiredViewAsType(source, R.id.last_hw, "field 'lastHw'", TextView.class);
    target.hwWrapper = Utils.findRequiredViewAsType(source, R.id.hw_wrapper, "field 'hwWrapper'", LinearLayout.class);
    // login_oauth_hw has no matching field, so only the listener and its Ref are kept, and the
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.login_oauth_hw, "method 'hwLogin'");
    loginOauthHwRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hwLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so a repeat call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned, so the activity holds no view references
    // after unbinding.
    target.settingReturnView = null;
    target.titleWrapper = null;
    target.loginUserName = null;
    target.loginPassword = null;
    target.loginButton = null;
    target.fastRegister = null;
    target.forgetPassword = null;
    target.shortcutLoginExplain = null;
    target.loginOauthQq = null;
    target.loginOauthWechat = null;
    target.loginOauthWeibo = null;
    target.loginOauthFacebook = null;
    target.loginFacebookWrapper = null;
    target.shortcutLogin = null;
    target.loginByGuest = null;
    target.telrotroAgreeLink = null;
    target.telrotroServiceLink = null;
    target.switchPassword = null;
    target.mAccountsSpinner = null;
    target.lastWechat = null;
    target.lastQq = null;
    target.lastWeibo = null;
    target.lastFace = null;
    target.lastHw = null;
    target.hwWrapper = null;

    // Each listener is removed before its Ref is dropped, so the views can no longer call into the
    // activity after unbind.
    settingReturnViewRef.setOnClickListener(null);
    settingReturnViewRef = null;
    loginButtonRef.setOnClickListener(null);
    loginButtonRef = null;
    fastRegisterRef.setOnClickListener(null);
    fastRegisterRef = null;
    forgetPasswordRef.setOnClickListener(null);
    forgetPasswordRef = null;
    loginOauthQqRef.setOnClickListener(null);
    loginOauthQqRef = null;
    loginOauthWechatRef.setOnClickListener(null);
    loginOauthWechatRef = null;
    loginOauthWeiboRef.setOnClickListener(null);
    loginOauthWeiboRef = null;
    loginOauthFacebookRef.setOnClickListener(null);
    loginOauthFacebookRef = null;
    loginByGuestRef.setOnClickListener(null);
    loginByGuestRef = null;
    telrotroAgreeLinkRef.setOnClickListener(null);
    telrotroAgreeLinkRef = null;
    telrotroServiceLinkRef.setOnClickListener(null);
    telrotroServiceLinkRef = null;
    switchPasswordRef.setOnClickListener(null);
    switchPasswordRef = null;
    loginOauthHwRef.setOnClickListener(null);
    loginOauthHwRef = null;
  }
}
