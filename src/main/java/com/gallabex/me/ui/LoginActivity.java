/*
 * A sign-in screen that logs in with email and password, registers a new account, or, when started
 * with ACTION_BIND_GUEST, binds the current guest to an email account. Email login and
 * registration run through UserLogin and UserRegister objects whose event buses deliver results to
 * the onEventMainThread handlers. QQ, Weibo, Renren and Douban sign-in go through ShareSDK
 * authorization, then onComplete, then remotelogin. WeChat sign-in sends a SendAuth request and
 * continues when a WXRegisterComplete event arrives on WXEntryActivity's bus. Each success path
 * stores credentials in the shared Personalization auth info and finishes the screen, and most
 * paths also set RESULT_OK and bind the push alias.
 */
package com.gallabex.me.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.JsonObject;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DeviceUuidFactory;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.UserLogin;
import com.gallabex.me.provider.UserRegister;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.PlatformAuthHelper;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for the submit, register and five OAuth buttons, and as the
 * ShareSDK PlatformActionListener for the four ShareSDK platforms.
 */
public class LoginActivity extends MEActionBarActivity implements
		OnClickListener, PlatformActionListener {

	private static final String TAG = LoginActivity.class.getSimpleName();

	@ViewInject(id = R.id.reg_user_name)
	TextView reg_user_name;

	@ViewInject(id = R.id.reg_password)
	TextView reg_password;

	@ViewInject(id = R.id.reg_nick_name)
	TextView reg_nick_name;

	@ViewInject(id = R.id.login_user_name)
	TextView login_user_name;

	@ViewInject(id = R.id.login_password)
	TextView login_password;

	@ViewInject(id = R.id.btnForgetPasswd)
	Button btn_forget_pwd;

	@ViewInject(id = R.id.login_submit)
	Button login_submit;

	@ViewInject(id = R.id.login_reg)
	Button login_reg;

	@ViewInject(id = R.id.login_to_reg)
	Button to_reg;

	@ViewInject(id = R.id.login_to_login)
	Button to_login;

	@ViewInject(id = R.id.login_oauth_wechat)
	View oauth_wechat;

	@ViewInject(id = R.id.login_oauth_weibo)
	View oauth_weibo;

	@ViewInject(id = R.id.login_oauth_qq)
	View oauth_qq;

	@ViewInject(id = R.id.login_oauth_renren)
	View oauth_renren;

	@ViewInject(id = R.id.login_oauth_douban)
	View oauth_douban;

	@ViewInject(id = R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
	
	@ViewInject(id = R.id.shortcut_login)
	LinearLayout sgortcutLogin;
	
	@ViewInject(id= R.id.shortcut_login_explain)
	LinearLayout shortcutExplain;
	
	/**
	 * This field hides the base class's protected loadingDialog, so the inherited
	 * showLoadingDialog and hideLoadingDialog never touch this instance; this screen shows and
	 * hides its own dialog directly.
	 */
	LoadingDialog loadingDialog;
	
	/**
	 * When the launching intent carries this action, the bind layout and bind titles are used, the
	 * register page opens first, and the register button calls bindGuestToEmailUser instead of
	 * register.
	 */
	public static final String ACTION_BIND_GUEST = "com.gallabex.me.ui.LoginActivity.mode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the content view is inflated: the window resizes around the keyboard so the
		// form fields stay reachable, and the keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		if ( ACTION_BIND_GUEST.equals(getIntent().getAction()) ){
			setContentView(R.layout.bind);
			setTitle("绑定邮箱");
		}else{
			setContentView(R.layout.login);
			setTitle("登录");
			
		}
		// Fills the @ViewInject fields from whichever layout was just set, so it must follow
		// setContentView. The listener calls below dereference these fields, so both layouts must
		// contain every id used there.
		FinalActivity.initInjectedView(this);
		
		login_reg.setOnClickListener(this);
		login_submit.setOnClickListener(this);
		oauth_weibo.setOnClickListener(this);
		oauth_qq.setOnClickListener(this);
		oauth_renren.setOnClickListener(this);
		oauth_douban.setOnClickListener(this);
		oauth_wechat.setOnClickListener(this);
		
        to_login.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// In the switcher, child 0 is the login page and child 1 is the register or bind
				// page.
				LoginActivity.this.viewSwitcher.setDisplayedChild(0);
				setTitle("登录");
			}
		});

		to_reg.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				LoginActivity.this.viewSwitcher.setDisplayedChild(1);
				if ( ACTION_BIND_GUEST.equals(getIntent().getAction()) ){
					setTitle("绑定邮箱");
				}else{
					setTitle("注册");
					
				}
			}
		});

		btn_forget_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(LoginActivity.this,
						ForgetPwdActivity.class);
				startActivity(it);
			}
		});
		loadingDialog = new LoadingDialog(this,R.style.Widget_Midetia_LoadingDialog);
		// Bind mode opens straight on page 1, the email form.
		if ( ACTION_BIND_GUEST.equals(getIntent().getAction()) ){
			viewSwitcher.setDisplayedChild(1);
		}
		// Unregistering first means this instance is never registered twice; the matching
		// unregister is in onDestroy.
		WXEntryActivity.getEventBus().unregister(this);
		WXEntryActivity.getEventBus().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives completion events from the UserLogin or UserRegister that onClick registered on.
	 * For registration, event.result must be an Integer user id. The email and password are then
	 * copied from the register form into the shared auth info and persisted.
	 */
	public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
		if (event.sender instanceof UserRegister) {
			if ( ACTION_BIND_GUEST.equals(getIntent().getAction()) ){
				Toast.makeText(this, R.string.bind_success, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, R.string.reg_success, Toast.LENGTH_LONG)
				.show();
			}
			
			UserAuthInfo user_auth = Personalization.get().getUserAuthInfo();

			user_auth.setId((Integer) event.result);
			user_auth.setEmail(reg_user_name.getText().toString());
			user_auth.setPassword(reg_password.getText().toString());

			Personalization.get().getSelfInfoProvider().updateAuthInfo();
			// 清空之前缓存的用户
			Personalization.get().getSelfInfoProvider().setUserInfo(null);
			setResult(RESULT_OK);
			finish();
			// finish() does not end this method, so the push alias is bound after the screen is
			// already closing, using the auth info saved just above.
			bindPushAlias();

		} else if (event.sender instanceof UserLogin) {
			Toast.makeText(this, R.string.login_success, Toast.LENGTH_LONG)
					.show();
			setResult(RESULT_OK);
			finish();
			bindPushAlias();
		}
		// 清空之前缓存的用户
		Personalization.get().getSelfInfoProvider().setUserInfo(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_submit: {
			// login() takes no credentials, so the typed email and password are written into the
			// shared auth info and persisted just before it runs.
			UserAuthInfo auth = Personalization.get().getUserAuthInfo();
			auth.setEmail(login_user_name.getText().toString());
			auth.setPassword(login_password.getText().toString());
			Personalization.get().getSelfInfoProvider().updateAuthInfo();

			UserLogin login = new UserLogin();
			// Registering before login() lets both the completion and the ErrorEvent of this
			// request reach this activity's handlers.
			login.getEventBus().register(this);
			login.login();
		}
			break;
		case R.id.login_reg:
			// Bind mode sends the device UUID along with the form and skips the empty-password
			// check below; only plain registration rejects an empty password.
			if ( ACTION_BIND_GUEST.equals(getIntent().getAction()) ){
				UserRegister reg = new UserRegister();
				reg.getEventBus().register(this);
				reg.bindGuestToEmailUser(reg_user_name.getText().toString(),
						reg_password.getText().toString(),
						reg_nick_name.getText().toString(),
						new DeviceUuidFactory(this).getDeviceUuid().toString());
			}else{
				if (reg_password.getText().length() == 0) {
					reg_password.setError("密码不能为空！");
				} else {
					UserRegister reg = new UserRegister();
					reg.getEventBus().register(this);
					reg.register(reg_user_name.getText().toString(),
							reg_password.getText().toString(),
							reg_nick_name.getText().toString());
				}
			}
			break;
		case R.id.login_oauth_qq:
			Platform qq = new QZone(this);
			if (qq.isValid()) { // 已授权时先移除授权，以便重新弹出授权框
				qq.removeAccount();
			}
			qq.setPlatformActionListener(this);
			qq.authorize();

			break;
		case R.id.login_oauth_wechat:
			// No listener is attached here; this activity continues a WeChat sign-in only through
			// its WXRegisterComplete handler on the WXEntryActivity bus registered in onCreate.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "mofunshow_";
			
			// A false result from sendReq is treated as WeChat being absent, and a short toast is
			// the only feedback.
			boolean hasWeChat = MEApplication.getWeixinApi().sendReq(req);
			if (hasWeChat == false) {
				Toast.makeText(getApplicationContext(), "您还没有装微信哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_oauth_weibo:
			Platform weibo = new SinaWeibo(this);
			if (weibo.isValid()) { // 已授权时先移除授权，以便重新弹出授权框
				weibo.removeAccount();
			}
			weibo.setPlatformActionListener(this);
			weibo.authorize();
			break;
		case R.id.login_oauth_renren:
			Platform renren = ShareSDK.getPlatform(this,
					Renren.NAME);
			if (renren.isValid()) { // 已授权时先移除授权，以便重新弹出授权框
				renren.removeAccount();
			}
			renren.setPlatformActionListener(this);
			renren.authorize();
			break;
		case R.id.login_oauth_douban:
			Platform douban = ShareSDK
					.getPlatform(this, Douban.NAME);
			if (douban.isValid()) { // 已授权时先移除授权，以便重新弹出授权框
				douban.removeAccount();
			}
			douban.setPlatformActionListener(this);
			douban.authorize();
			break;
		}
	}

	/**
	 * Does nothing unless the self-info provider reports an authorized user with non-null auth
	 * info. The alias is the user id as a decimal string, so id 42 gives "42".
	 */
	public void bindPushAlias(){
		if (  Personalization.get().getSelfInfoProvider().isAuthorized() ){
			UserAuthInfo user_auth = Personalization.get().getUserAuthInfo();
			if (user_auth == null) {
				return ;
			}
			MiPushClient.setAlias(this, ""+user_auth.getId(), null);
		}
	} 
	
	/**
	 * Shows this screen's own loading dialog, which WXRemoteLogin's callbacks hide on every path.
	 */
	public void onEventMainThread(WXEntryActivity.WXRegisterComplete event) {
		loadingDialog.show();
		WXRemoteLogin(event);
		
	}

	/**
	 * Registers the WeChat identity remotely using the nickname, type 12, a remote token, the
	 * unionid and the avatar URL. The callback wrapper is built before remote_register is called,
	 * so it is in place before the request starts.
	 */
	private void WXRemoteLogin( final WXEntryActivity.WXRegisterComplete data){
		final UserRegister userRegister = new UserRegister();
		new FetcherEventToCallback(userRegister, 
				new FetcherEventToCallback.FetcherCallback() {
					
					@Override
					public void onComplete(DataFetcher.ExecuteCompletedEvent event) {

						// event.result must be the Integer account id. The WeChat avatar URL is
						// stored as the large, medium and small photo.
						UserAuthInfo auth = Personalization.get().getSelfInfoProvider().getAuthInfo();
						auth.setId((Integer) event.result);
						
						auth.setName(data.wxGetUserInfoEntity.getNickname());
						// The token is the openid, one space, then the access token, so openid o1
						// with token t9 gives "o1 t9". The remote_register call and the error path
						// below build it the same way.
						auth.setRemote_token(  data.wxGetUserInfoEntity.getOpenid() + " " + data.wxGetTokenEntity.getAccess_token());
						auth.setPhoto_l(data.wxGetUserInfoEntity.getHeadimgurl());
						auth.setPhoto_m(data.wxGetUserInfoEntity.getHeadimgurl());
						auth.setPhoto_s(data.wxGetUserInfoEntity.getHeadimgurl());
						auth.setIndent( data.wxGetUserInfoEntity.getUnionid());
						auth.setType( String.valueOf(Integer.valueOf(12)));
						
						Personalization.get().getSelfInfoProvider().updateAuthInfo();
						Toast.makeText(LoginActivity.this, R.string.auth_success,
								Toast.LENGTH_LONG).show();
						// This UserLogin overrides onPostExecute to bind the device through the
						// API on the io scheduler; the server reply is only surfaced by a debug
						// toast.
						UserLogin userLogin = new UserLogin(){
							@Override
							protected void onPostExecute(UserAuthInfo userAuthInfo) {
								Api.User().bindDevice(MEApplication.get())
										.subscribeOn(Schedulers.io())
										.subscribe(new SubscriberBase<JsonObject>() {
											@Override
											public void doOnNext(JsonObject item) {
												ToastUtils.showWhenDebug(item == null ? "" : item.toString(), Toast.LENGTH_SHORT);

											}
										});
							}
						};
						// Nothing registers on this UserLogin's bus, so its outcome reaches this
						// code only through the onPostExecute override above; the screen finishes
						// without waiting for it and without setting a result.
						userLogin.login();
						if ( loadingDialog != null ){
							loadingDialog.hide();
						}
						finish();
					}
					
					@Override
					public void onError(DataFetcher.ErrorEvent event) {
						if ( loadingDialog != null ){
							loadingDialog.hide();
						}
						// Error code 40111 from remote_register still leads to login: the WeChat
						// identity is stored without an id or photos, and the screen finishes.
						// Every other error goes to ExceptionUtil.
						if(event.e instanceof MEException && ((MEException)event.e).getErrorCode() == 40111){
							UserAuthInfo auth = Personalization.get().getSelfInfoProvider().getAuthInfo();
							auth.setName(data.wxGetUserInfoEntity.getNickname());
							auth.setRemote_token(  data.wxGetUserInfoEntity.getOpenid() + " " + data.wxGetTokenEntity.getAccess_token());
							auth.setIndent( data.wxGetUserInfoEntity.getUnionid());
							auth.setType( String.valueOf(Integer.valueOf(12)));
							
							Personalization.get().getSelfInfoProvider().updateAuthInfo();
							Toast.makeText(LoginActivity.this, R.string.auth_success,
									Toast.LENGTH_LONG).show();
							UserLogin userLogin = new UserLogin();
							userLogin.login();
							finish();
						}else{
							ExceptionUtil.handleException(LoginActivity.this,event.e);
						}
					}
				});
		userRegister.remote_register(data.wxGetUserInfoEntity.getNickname(), 
				12, 
				data.wxGetUserInfoEntity.getOpenid() + " " + data.wxGetTokenEntity.getAccess_token(), 
				data.wxGetUserInfoEntity.getUnionid(), 
				data.wxGetUserInfoEntity.getHeadimgurl());
	}

	/**
	 * After a failed email login, the stored auth info is replaced by a fresh object that keeps
	 * only the typed email, with an empty password.
	 */
	public void onEventMainThread(DataFetcher.ErrorEvent event) {
		if (event.sender instanceof UserLogin) {
			UserAuthInfo auth = new UserAuthInfo();
			auth.setEmail(login_user_name.getText().toString());
			auth.setPassword("");
			Personalization.get().getSelfInfoProvider().setAuthInfo(auth);
		}
		// Error code 40109 also opens a dialog whose positive button switches to the email page.
		// ExceptionUtil still runs afterwards for every error, this one included.
		if ( event.e instanceof MEException && ((MEException) event.e).getErrorCode() == 40109 ){
			new AlertDialog.Builder(LoginActivity.this)
			.setTitle(R.string.bind_guest_fail)
			.setMessage( R.string.bind_guest_tips2 )
		    .setPositiveButton(R.string.bind_guest_ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        	if ( LoginActivity.this.viewSwitcher != null ){
		        		LoginActivity.this.viewSwitcher.setDisplayedChild(1);
		        	}
		        	dialog.dismiss();
		        }
		     })
		    .setNegativeButton(R.string.bind_guest_cancel, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		            dialog.dismiss();
		        }
		     })
		     .create().show();
		}
		
		ExceptionUtil.handleException(this, event.e);
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> arg2) {
		// 授权完成，在主线程用第三方平台账号登录
		login_user_name.post(new Runnable() {
			@Override
			public void run() {
				// PlatformActionListener callbacks are handled on the main thread by posting
				// through a view. The HashMap of platform data is not read; remotelogin receives
				// only the Platform.
				loadingDialog.setMessage(getResources().getString(R.string.login_doing));
				loadingDialog.show();
				remotelogin(platform);
			}
		});
	}

	/**
	 * PlatformAuthHelper performs the server-side login for the authorized platform. On success
	 * the screen sets RESULT_OK, finishes and binds the push alias. Error code 40111 also sets
	 * RESULT_OK and finishes, but without binding the alias; other errors go to ExceptionUtil.
	 */
	private void remotelogin(Platform platform){
		PlatformAuthHelper.authFrom3rdPlatform(platform,
				false, new FetcherEventToCallback.FetcherCallback() {

					@Override
					public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
						Toast.makeText(LoginActivity.this, R.string.auth_success,
								Toast.LENGTH_LONG).show();
						if ( loadingDialog != null ){
							loadingDialog.hide();
						}
						setResult(RESULT_OK);
						finish();
						bindPushAlias();
					}

					@Override
					public void onError(DataFetcher.ErrorEvent event) {
						if (AppConfig.DEBUG) {
							Log.d(TAG, "userRegister doOnError", event.e);
						}
						if ( loadingDialog != null ){
							loadingDialog.hide();
						}
						if (event.e instanceof MEException
								&& ((MEException) event.e).getErrorCode() == 40111) {
							setResult(RESULT_OK);
							finish();
						} else {
							ExceptionUtil.handleException(
									LoginActivity.this, event.e);
						}

					}
		});
	}
	
	/**
	 * Nothing to undo on cancel: the loading dialog is only shown after authorization completes.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// do nothing
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// The error is reported to analytics on the callback thread; only the toast is posted to
		// the main thread.
		MobclickAgent.reportError(LoginActivity.this, arg2);
		// 授权失败的回调不在主线程，在主线程提示
		login_user_name.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate. The super call then unregisters from the base
		// class's push-message bus.
		WXEntryActivity.getEventBus().unregister(this);
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
