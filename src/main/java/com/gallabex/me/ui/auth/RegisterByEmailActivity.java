/*
 * Email sign-up screen. registerSubmit() validates the email, name and password fields and then
 * calls AccountApi.registerByEmail. On a returned AuthInfo, updateUserInfo() stores the id and
 * token in Personalization, fetches the profile and shows a dialog that finishes the activity.
 * Butter Knife wires the views and click handlers in onCreate(). The intent action the screen was
 * started with decides where back navigation leads, and switching to phone sign-up carries that
 * action over.
 */
package com.gallabex.me.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.util.SubscriberBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class RegisterByEmailActivity extends ActionBarBaseActivity {
  private static final String TAG = "RegisterByEmailActivity";
  /**
   * Package-private and non-final so the binding class in this package can assign them. They stay
   * null until ButterKnife.bind runs in onCreate().
   */
  FrameLayout settingReturnView;
  TextView registerByPhone;

  LinearLayout titleWrapper;
  EditText loginEmail;
  TextView accountText;
  EditText loginUserName;
  EditText loginPassword;
  Button registerSubmit;
  TextView telrotroAgreeLink;
  Button cancelToLogin;

  void backPress(){
    onBackPressed();
  }

  void toAgreeLink() {
    WebViewActivity.start(this, AppConfig.getTelroTroAgreementUrl(), getString(R.string.protocol));
  }

  void toCancelLogin() {
    toLogin();
  }

  /**
   * Forwards the current action so the phone screen can route back navigation the same way, then
   * finishes this screen so it is not returned to.
   */
  void registerByPhone(){
    Intent intent = new Intent(this, RegisterActivity.class);
    if (getIntent().getAction() != null) {
      intent.setAction(getIntent().getAction());
    }
    startActivity(intent);
    finish();
  }

  void registerSubmit(){

    // Checks run in order and stop at the first failure, putting an error and focus on that field.
    // For example, an empty name with a valid email flags only the name.
    if(TextUtils.isEmpty(loginEmail.getText().toString())){
      loginEmail.setError("请输入你的邮箱");
      loginEmail.requestFocus();
      return;
    }

    if(!isEmail(loginEmail.getText().toString())){
      loginEmail.setError("请输入正确的邮箱格式");
      loginEmail.requestFocus();
      return;
    }

    if(TextUtils.isEmpty(loginUserName.getText().toString())){
      loginUserName.setError("起个名字吧");
      loginUserName.requestFocus();
      return;
    }

    // Only emptiness is checked for the password, so any length passes.
    if(TextUtils.isEmpty(loginPassword.getText().toString())){
      loginPassword.setError("输入个密码吧");
      loginPassword.requestFocus();
      return;
    }

    // The loading animation is hidden on completion or error. After a successful AuthInfo,
    // updateUserInfo() shows it again for the profile request.
    showLoadingAnim();

    AccountApi.registerByEmail(loginEmail.getText().toString(), loginUserName.getText().toString(), loginPassword.getText().toString().toCharArray())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<AccountApi.AuthInfo>(){

          @Override
          public void doOnCompleted() {
            super.doOnCompleted();
            hideLoadingAnim();
          }

          @Override
          public void doOnError(Throwable e) {
            super.doOnError(e);
            hideLoadingAnim();
          }

          @Override
          public void doOnNext(AccountApi.AuthInfo authInfo) {
            super.doOnNext(authInfo);
            // A null AuthInfo is ignored, so the user stays on this screen once completion hides
            // the animation.
            if(authInfo != null){
              updateUserInfo(authInfo.getId(), authInfo.getToken());
            }
          }
        });
  }

  public static final String ACTION_FROM_LOGIN = "ACTION_FROM_LOGIN";

  public static final String ACTION_FROM_WELCOME = "ACTION_FROM_WELCOME";

  /**
   * Stores the id and token before requesting the profile. The success dialog appears on
   * completion or on error, since the account already exists by then.
   */
  private void updateUserInfo(int id, final String token){
    showLoadingAnim();
    Personalization.get().getAuthInfo().setId(id);
    Personalization.get().getAuthInfo().setToken(token);
    Personalization.get().updateAuthInfo();

    UserApi.getUserInfo(id, false)
      .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserInfo>() {
          @Override
          public void onCompleted() {
            hideLoadingAnim();
            // Both dialog buttons finish the activity, so after sign-up the user lands on the
            // screen beneath it.
            VerifyDialog.getInstance(RegisterByEmailActivity.this, true).setTileAndDes("注册成功！", "查收邮件并完成激活，就可以进行社区互动操作哟；如未收到激活邮件，请到账号管理中重新发送").setOkAndNoName("好的", "好的").setListener(new VerifyDialog.DoAction() {
              @Override
              public void doOk() {
                finish();
              }

              @Override
              public void doNo() {
                finish();
              }
            });
          }

          @Override
          public void onError(Throwable e) {
            onCompleted();

          }

          @Override
          public void onNext(UserInfo userInfo) {
            // The profile is saved only if onNext runs. On error, the stored id and token remain
            // without a saved profile.
            Personalization.get().setUserInfo(userInfo);
          }
        });
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_email_register);
    ButterKnife.bind(this);

    if(getSupportActionBar() != null){
      getSupportActionBar().hide();
    }
  }

  @Override public void onBackPressed() {
    // Actions are compared one after another. A null action, or any action other than these three,
    // falls through to the default back behaviour.
    if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_FROM_LOGIN)) {
      toLogin();
    } else if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_FROM_WELCOME)) {
      toWelcome();
    } else if (getIntent().getAction() != null && getIntent().getAction().equals("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER")) {
      toLoginWelcome();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Each route starts its target with its own action and finishes this activity, so going back
   * does not return here.
   */
  private void toLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.setAction(ACTION_FROM_LOGIN);
    startActivity(intent);
    finish();
  }

  private void toLoginWelcome() {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.setAction("ACTION_WELCOME_LOGIN_BACK_FROM_REGISTER");
    startActivity(intent);
    finish();
  }

  private void toWelcome() {
    Intent intent = new Intent(this, WelcomeActivity.class);
    intent.setAction("ACTION_JUMP_BACK");
    startActivity(intent);
    finish();
  }

  /**
   * Accepts a local part of letters, digits, '_', '-' and '.', then '@', then one or more
   * dot-terminated labels, and finally an ending of 2-4 letters or 1-3 digits; a bracketed IPv4
   * form is also allowed. For a string made of a name, '@', 'mail.', 'host.' and 'com', the labels
   * 'mail.' and 'host.' match the repeated group and 'com' matches the ending. A host with no dot
   * before its ending fails. The pattern is compiled on every call.
   */
  public boolean isEmail(String email) {
    String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    Pattern p = Pattern.compile(str);
    Matcher m = p.matcher(email);
    return m.matches();
  }
}
