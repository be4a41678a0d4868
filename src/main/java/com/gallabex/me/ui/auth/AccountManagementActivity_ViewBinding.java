/*
 * Connects the account-management activity to its layout. The two-argument constructor looks up
 * each required view by resource id, casts it to the widget type the activity's field expects, and
 * assigns it. For clickable views it also installs a debouncing listener that forwards the click
 * to a no-argument method on the activity. Views that carry listeners are also kept in this
 * object's own fields, so unbind can detach every listener and drop every reference. Binding must
 * happen after the activity's content view exists, and unbind may run only once per instance.
 */
package com.gallabex.me.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * As a Butter Knife Unbinder, this object is handed back to whoever created it, and that caller
 * releases the bindings through unbind.
 */
public class AccountManagementActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. Setting it to null in unbind also marks the bindings
   * as already cleared.
   */
  private AccountManagementActivity target;

  /**
   * The raw views that received click listeners, eighteen in all, one per bound handler. They are
   * kept so unbind can remove each listener even after the activity's own widget fields have been
   * cleared.
   */
  private View settingReturnClickView;
  private View changeMyPasswordClickView;
  private View toBindPhoneClickView;
  private View bindToQqClickView;
  private View bindToWeiboClickView;
  private View bindToWechatClickView;
  private View bindToEmailClickView;
  private View bindToFactbookClickView;
  private View exitCurrentAccountClickView;
  private View getVerifyCodeClickView;
  private View editActionNoClickView;
  private View editActionYesClickView;
  private View reactiveEmailClickView;
  private View emailActionNoClickView;
  private View emailActionYesClickView;
  private View pwdActionNoClickView;
  private View pwdActionYesClickView;
  private View switchPasswordClickView;

  /**
   * Binds against the window's decor view, so lookups search the whole window content. If the
   * layout has not been set yet, the first required lookup throws.
   */
  public AccountManagementActivity_ViewBinding(AccountManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it, so each listener keeps a
   * reference to the activity until unbind removes it.
   */
  public AccountManagementActivity_ViewBinding(final AccountManagementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the description text when the id is
    // absent from source. A layout missing any of these ids therefore fails here, not later with a
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.setting_return_view, "field 'settingReturnView' and method 'backPress'");
    // castView throws IllegalStateException, quoting the field name, if the view is not a
    // FrameLayout. The uncast view is what gets stored below and gets the listener.
    target.settingReturnView = Utils.castView(view, R.id.setting_return_view, "field 'settingReturnView'", FrameLayout.class);
    settingReturnClickView = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After one click passes, it ignores further clicks until a posted re-enable runs on the main
    // thread, so a double tap calls backPress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is ignored, because every bound handler on the activity takes no
        // arguments.
        target.backPress();
      }
    });
    // The same lookup, cast, store and listen sequence repeats for each clickable view; only the
    // id, target field, widget class and handler differ.
    view = Utils.findRequiredView(source, R.id.change_my_password, "field 'changeMyPassword' and method 'changeMyPassword'");
    target.changeMyPassword = Utils.castView(view, R.id.change_my_password, "field 'changeMyPassword'", TextView.class);
    changeMyPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMyPassword();
      }
    });
    // Views without a handler use findRequiredViewAsType, which does the lookup and cast in one
    // call and needs no click-view field.
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
    target.loginType = Utils.findRequiredViewAsType(source, R.id.login_type, "field 'loginType'", TextView.class);
    target.userLoginEmail = Utils.findRequiredViewAsType(source, R.id.user_login_email, "field 'userLoginEmail'", TextView.class);
    // The phone-binding entry is a TextView. setOnClickListener makes it clickable, so it does not
    // need to be a Button.
    view = Utils.findRequiredView(source, R.id.to_bind_phone, "field 'toBindPhone' and method 'bindToPhone'");
    target.toBindPhone = Utils.castView(view, R.id.to_bind_phone, "field 'toBindPhone'", TextView.class);
    toBindPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindToPhone();
      }
    });
    target.bindPhoneWrapper = Utils.findRequiredViewAsType(source, R.id.bind_phone_wrapper, "field 'bindPhoneWrapper'", RelativeLayout.class);
    // The social-binding entries each map to their own handler: bindToQq to bindToQQ, then weibo,
    // wechat and email to their matching methods.
    view = Utils.findRequiredView(source, R.id.bind_to_qq, "field 'bindToQq' and method 'bindToQQ'");
    target.bindToQq = Utils.castView(view, R.id.bind_to_qq, "field 'bindToQq'", TextView.class);
    bindToQqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindToQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_to_weibo, "field 'bindToWeibo' and method 'bindToWeibo'");
    target.bindToWeibo = Utils.castView(view, R.id.bind_to_weibo, "field 'bindToWeibo'", TextView.class);
    bindToWeiboClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindToWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_to_wechat, "field 'bindToWechat' and method 'bindToWechat'");
    target.bindToWechat = Utils.castView(view, R.id.bind_to_wechat, "field 'bindToWechat'", TextView.class);
    bindToWechatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindToWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_to_email, "field 'bindToEmail' and method 'bindToEmail'");
    target.bindToEmail = Utils.castView(view, R.id.bind_to_email, "field 'bindToEmail'", TextView.class);
    bindToEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindToEmail();
      }
    });
    // snsBindWrapper and bindPanelWrapper are bound only as LinearLayouts, with no handlers.
    target.snsBindWrapper = Utils.findRequiredViewAsType(source, R.id.sns_bind_wrapper, "field 'snsBindWrapper'", LinearLayout.class);
    target.bindPanelWrapper = Utils.findRequiredViewAsType(source, R.id.bind_panel_wrapper, "field 'bindPanelWrapper'", LinearLayout.class);
    // bindToFacebookSplit is taken as a plain View with no cast, so any widget type at that id is
    // accepted.
    target.bindToFacebookSplit = Utils.findRequiredView(source, R.id.bind_to_facebook_split, "field 'bindToFacebookSplit'");
    // The clickable Facebook entry uses id bind_to_factbook and calls bindToFactbook. Its wrapper,
    // bound just below, and the divider above use the bind_to_facebook ids.
    view = Utils.findRequiredView(source, R.id.bind_to_factbook, "field 'bindToFactbook' and method 'bindToFactbook'");
    target.bindToFactbook = Utils.castView(view, R.id.bind_to_factbook, "field 'bindToFactbook'", TextView.class);
    bindToFactbookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindToFactbook();
      }
    });
    target.bindToFacebookWrapper = Utils.findRequiredViewAsType(source, R.id.bind_to_facebook_wrapper, "field 'bindToFacebookWrapper'", RelativeLayout.class);
    // exitCurrentAccount is the only Button bound here besides reactiveEmail. The cast fails if
    // the layout declares it as anything else.
    view = Utils.findRequiredView(source, R.id.exit_current_account, "field 'exitCurrentAccount' and method 'exitCurrentAccount'");
    target.exitCurrentAccount = Utils.castView(view, R.id.exit_current_account, "field 'exitCurrentAccount'", Button.class);
    exitCurrentAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitCurrentAccount();
      }
    });
    // newLoginPhone and verifyCode are EditTexts read by the activity. Only getVerifyCode, the
    // next view, forwards clicks.
    target.newLoginPhone = Utils.findRequiredViewAsType(source, R.id.new_login_phone, "field 'newLoginPhone'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'getVerifyCode'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    getVerifyCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    // The field name loginUserPassowrd is bound to id login_user_password. The name in the
    // description string matches the field, so any cast error message shows the field name.
    target.loginUserPassowrd = Utils.findRequiredViewAsType(source, R.id.login_user_password, "field 'loginUserPassowrd'", EditText.class);
    // The edit action pair routes no to calcelDialog and yes to okClick. Both live alongside
    // verifyDialog, which is bound a few lines below.
    view = Utils.findRequiredView(source, R.id.edit_action_no, "field 'editActionNo' and method 'calcelDialog'");
    target.editActionNo = Utils.castView(view, R.id.edit_action_no, "field 'editActionNo'", TextView.class);
    editActionNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calcelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_action_yes, "field 'editActionYes' and method 'okClick'");
    target.editActionYes = Utils.castView(view, R.id.edit_action_yes, "field 'editActionYes'", TextView.class);
    editActionYesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick();
      }
    });
    target.verifyDialog = Utils.findRequiredViewAsType(source, R.id.verify_dialog, "field 'verifyDialog'", RelativeLayout.class);
    target.newLoginName = Utils.findRequiredViewAsType(source, R.id.new_login_name, "field 'newLoginName'", EditText.class);
    target.newLoginNameWrapper = Utils.findRequiredViewAsType(source, R.id.new_login_name_wrapper, "field 'newLoginNameWrapper'", LinearLayout.class);
    // reactiveEmail is a Button, unlike the TextView action entries around it.
    view = Utils.findRequiredView(source, R.id.reactive_email, "field 'reactiveEmail' and method 'reactiveEmail'");
    target.reactiveEmail = Utils.castView(view, R.id.reactive_email, "field 'reactiveEmail'", Button.class);
    reactiveEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reactiveEmail();
      }
    });
    // userBindPhone is a display TextView. The three email EditTexts that follow feed the email
    // dialog's submit handler.
    target.userBindPhone = Utils.findRequiredViewAsType(source, R.id.user_bind_phone, "field 'userBindPhone'", TextView.class);
    target.newLoginEmail = Utils.findRequiredViewAsType(source, R.id.new_login_email, "field 'newLoginEmail'", EditText.class);
    target.newLoginEmailName = Utils.findRequiredViewAsType(source, R.id.new_login_email_name, "field 'newLoginEmailName'", EditText.class);
    target.loginUserEmailPassword = Utils.findRequiredViewAsType(source, R.id.login_user_email_password, "field 'loginUserEmailPassword'", EditText.class);
    // The email pair routes no to cancelEmail and yes to submitBindEmiail. Each gets its own
    // click-view field so unbind can clear both.
    view = Utils.findRequiredView(source, R.id.email_action_no, "field 'emailActionNo' and method 'cancelEmail'");
    target.emailActionNo = Utils.castView(view, R.id.email_action_no, "field 'emailActionNo'", TextView.class);
    emailActionNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_action_yes, "field 'emailActionYes' and method 'submitBindEmiail'");
    target.emailActionYes = Utils.castView(view, R.id.email_action_yes, "field 'emailActionYes'", TextView.class);
    emailActionYesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBindEmiail();
      }
    });
    target.emailDialog = Utils.findRequiredViewAsType(source, R.id.email_dialog, "field 'emailDialog'", RelativeLayout.class);
    // The old, new and confirm password fields are plain EditTexts. Any comparison between them
    // happens in the activity's handlers.
    target.oldLoginPwd = Utils.findRequiredViewAsType(source, R.id.old_login_pwd, "field 'oldLoginPwd'", EditText.class);
    target.newLoginPwd = Utils.findRequiredViewAsType(source, R.id.new_login_pwd, "field 'newLoginPwd'", EditText.class);
    target.newLoginPwdConfirm = Utils.findRequiredViewAsType(source, R.id.new_login_pwd_confirm, "field 'newLoginPwdConfirm'", EditText.class);
    // The password pair routes no to cancelChangeMyPassword and yes to submitChangePass.
    view = Utils.findRequiredView(source, R.id.pwd_action_no, "field 'pwdActionNo' and method 'cancelChangeMyPassword'");
    target.pwdActionNo = Utils.castView(view, R.id.pwd_action_no, "field 'pwdActionNo'", TextView.class);
    pwdActionNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelChangeMyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_action_yes, "field 'pwdActionYes' and method 'submitChangePass'");
    target.pwdActionYes = Utils.castView(view, R.id.pwd_action_yes, "field 'pwdActionYes'", TextView.class);
    pwdActionYesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitChangePass();
      }
    });
    target.pwdChangeState = Utils.findRequiredViewAsType(source, R.id.pwd_change_state, "field 'pwdChangeState'", TextView.class);
    target.changePwdDialog = Utils.findRequiredViewAsType(source, R.id.change_pwd_dialog, "field 'changePwdDialog'", LinearLayout.class);
    // switchPassword is a CheckBox, but it is wired with a click listener rather than a
    // checked-change listener. A CompoundButton toggles its checked state before calling the click
    // listener, so switchPassword sees the new state. A checked state set from code does not
    // trigger it.
    view = Utils.findRequiredView(source, R.id.switch_password, "field 'switchPassword' and method 'switchPassword'");
    target.switchPassword = Utils.castView(view, R.id.switch_password, "field 'switchPassword'", CheckBox.class);
    switchPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPassword();
      }
    });
    // This is the last lookup. If any earlier lookup or cast throws, the fields assigned before it
    // stay set on the activity, and this object is never returned.
    target.loginUserPasswordWrapper = Utils.findRequiredViewAsType(source, R.id.login_user_password_wrapper, "field 'loginUserPasswordWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied into a local before the field is cleared. The assignments below can still
    // reach the activity while this instance already counts as cleared.
    AccountManagementActivity target = this.target;
    // A second call finds null and throws, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every widget field the constructor filled is nulled, so the activity cannot touch stale
    // views after unbinding. Each assignment is independent, so their order does not matter.
    target.settingReturnView = null;
    target.changeMyPassword = null;
    target.titleWrapper = null;
    target.userNickname = null;
    target.loginType = null;
    target.userLoginEmail = null;
    target.toBindPhone = null;
    target.bindPhoneWrapper = null;
    target.bindToQq = null;
    target.bindToWeibo = null;
    target.bindToWechat = null;
    target.bindToEmail = null;
    target.snsBindWrapper = null;
    target.bindPanelWrapper = null;
    target.bindToFacebookSplit = null;
    target.bindToFactbook = null;
    target.bindToFacebookWrapper = null;
    target.exitCurrentAccount = null;
    target.newLoginPhone = null;
    target.verifyCode = null;
    target.getVerifyCode = null;
    target.loginUserPassowrd = null;
    target.editActionNo = null;
    target.editActionYes = null;
    target.verifyDialog = null;
    target.newLoginName = null;
    target.newLoginNameWrapper = null;
    target.reactiveEmail = null;
    target.userBindPhone = null;
    target.newLoginEmail = null;
    target.newLoginEmailName = null;
    target.loginUserEmailPassword = null;
    target.emailActionNo = null;
    target.emailActionYes = null;
    target.emailDialog = null;
    target.oldLoginPwd = null;
    target.newLoginPwd = null;
    target.newLoginPwdConfirm = null;
    target.pwdActionNo = null;
    target.pwdActionYes = null;
    target.pwdChangeState = null;
    target.changePwdDialog = null;
    target.switchPassword = null;
    target.loginUserPasswordWrapper = null;

    // Removing each listener breaks the link from the view tree to the activity captured by that
    // listener, and each click-view field is then dropped. These calls rely on the constructor
    // having completed, since each click-view field was only set there.
    settingReturnClickView.setOnClickListener(null);
    settingReturnClickView = null;
    changeMyPasswordClickView.setOnClickListener(null);
    changeMyPasswordClickView = null;
    toBindPhoneClickView.setOnClickListener(null);
    toBindPhoneClickView = null;
    bindToQqClickView.setOnClickListener(null);
    bindToQqClickView = null;
    bindToWeiboClickView.setOnClickListener(null);
    bindToWeiboClickView = null;
    bindToWechatClickView.setOnClickListener(null);
    bindToWechatClickView = null;
    bindToEmailClickView.setOnClickListener(null);
    bindToEmailClickView = null;
    bindToFactbookClickView.setOnClickListener(null);
    bindToFactbookClickView = null;
    exitCurrentAccountClickView.setOnClickListener(null);
    exitCurrentAccountClickView = null;
    getVerifyCodeClickView.setOnClickListener(null);
    getVerifyCodeClickView = null;
    editActionNoClickView.setOnClickListener(null);
    editActionNoClickView = null;
    editActionYesClickView.setOnClickListener(null);
    editActionYesClickView = null;
    reactiveEmailClickView.setOnClickListener(null);
    reactiveEmailClickView = null;
    emailActionNoClickView.setOnClickListener(null);
    emailActionNoClickView = null;
    emailActionYesClickView.setOnClickListener(null);
    emailActionYesClickView = null;
    pwdActionNoClickView.setOnClickListener(null);
    pwdActionNoClickView = null;
    pwdActionYesClickView.setOnClickListener(null);
    pwdActionYesClickView = null;
    switchPasswordClickView.setOnClickListener(null);
    switchPasswordClickView = null;
  }
}
