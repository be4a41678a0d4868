/*
 * Screen offering several external accounts to link with the current user. Tapping a row starts
 * that option's authorization. ShareSDK platforms answer through the Platform listener methods,
 * WeChat answers with an event-bus event, and email opens LoginActivity for a result. ShareSDK
 * success hands the platform to PlatformAuthHelper. WeChat success registers with the server
 * through UserRegister, writes the returned id and profile into the shared UserAuthInfo, then logs
 * in with UserLogin. Both bind error handlers follow one pattern: code 40111 closes the screen,
 * 40109 offers a dialog to retry with a second call, and every error except 40111 reaches
 * ExceptionUtil.
 */
package com.gallabex.me.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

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
import com.gallabex.me.ui.LoginActivity;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.PlatformAuthHelper;
import com.gallabex.me.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BindPlatformActivity extends MEActionBarActivity implements View.OnClickListener, PlatformActionListener, FetcherEventToCallback.FetcherCallback{

	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Request code for the email login screen; onActivityResult only acts on results that carry
	 * this value.
	 */
	public static final int REQUEST_CODE = 99;
	/**
	 * Set when a ShareSDK authorization succeeds, so the 40109 retry dialog in onError can repeat
	 * the helper call for that same platform.
	 */
	public Platform selectedPlatform;

	/**
	 * afinal injects this view and wires its click to onClick by name; the same holds for the rows
	 * below, and all of them are null until initInjectedView runs.
	 */
	@ViewInject(id = R.id.setting_bind_user_douban, click = "onClick")
	LinearLayout mSettingBindUserDouban;

	@ViewInject(id = R.id.setting_bind_user_renren, click = "onClick")
	LinearLayout mSettingBindUserRenren;

	@ViewInject(id = R.id.setting_bind_user_qq, click = "onClick")
	LinearLayout mSettingBindUserQq;

	@ViewInject(id = R.id.setting_bind_user_weibo, click = "onClick")
	LinearLayout mSettingBindUserWeibo;

	@ViewInject(id = R.id.setting_bind_user_wechat, click = "onClick")
	LinearLayout mSettingBindUserWechat;

	@ViewInject(id=R.id.setting_bind_user_email, click = "onClick")
	LinearLayout mSettingBindUserEmail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_bind_user);
		// Must follow setContentView, because injection looks up the ids in the layout that call
		// inflated.
		FinalActivity.initInjectedView(this);
		setTitle(R.string.settings_title_bind_platform);

		// Unregistering first means a repeated onCreate on the same instance cannot leave it
		// registered twice on the WeChat bus.
		WXEntryActivity.getEventBus().unregister(this);
		WXEntryActivity.getEventBus().register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate, so a finished activity no longer receives
		// WeChat events.
		WXEntryActivity.getEventBus().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_bind_user_weibo:
			{
				Platform weibo = new SinaWeibo(this);
				// A valid platform already holds stored credentials; removing them forces a fresh
				// authorization prompt instead of reusing an old login.
				if (weibo.isValid()) {
					weibo.removeAccount();
				}
				weibo.setPlatformActionListener(this);
				weibo.authorize();
			}
			break;
			case R.id.setting_bind_user_qq:
			{
				Platform qq = new QZone(this);
				if (qq.isValid()) {
					qq.removeAccount();
				}
				qq.setPlatformActionListener(this);
				qq.authorize();
			}
			break;
			case R.id.setting_bind_user_wechat:
			{
				final SendAuth.Req req = new SendAuth.Req();
				/*
				*应用授权作用域，获取用户个人信息
				* 用于向微信请求用户授权，成功授权后可使用其他功能
				* */
				req.scope = "snsapi_userinfo";
				// The state string is returned unchanged with the WeChat response.
				req.state = "mofunshow_";//用于保持请求和回调的状态，授权请求后原样带回给第三方
				// sendReq returning false is treated as WeChat not being installed, and only a
				// toast is shown.
				boolean hasWeChat = MEApplication.getWeixinApi().sendReq(req);
				if (!hasWeChat) {
					Toast.makeText(getApplicationContext(), "您还没有装微信哦~", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case R.id.setting_bind_user_renren:
			{
				// Renren and Douban are fetched through ShareSDK.getPlatform rather than
				// constructed directly, but then follow the same remove, listen and authorize
				// steps.
				Platform renren = ShareSDK.getPlatform(this, Renren.NAME);
				if (renren.isValid()) {
					renren.removeAccount();
				}
				renren.setPlatformActionListener(this);
				renren.authorize();
			}
			break;
			case R.id.setting_bind_user_douban:
			{
				Platform douban = ShareSDK.getPlatform(this, Douban.NAME);
				if (douban.isValid()) {
					douban.removeAccount();
				}
				douban.setPlatformActionListener(this);
				douban.authorize();
			}
			break;
			case R.id.setting_bind_user_email:
			{
				Intent intent = new Intent(this, LoginActivity.class);
				// The custom action lets LoginActivity tell this launch apart from an ordinary
				// login.
				intent.setAction("com.gallabex.me.ui.LoginActivity.mode");
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
			default:
				break;
		}

	}

	/**
	 * Called by the WeChat event bus once WXEntryActivity has the user's profile and token. The
	 * loading dialog shown here is hidden by whichever callback of the following server call runs.
	 */
	public void onEventMainThread(WXEntryActivity.WXRegisterComplete event) {
		showLoadingDialog();
		WXRemoteBind(event);
	}

	/**
	 * Links the WeChat identity to the current account through bindGuestUser, which also sends
	 * this device's UUID. Success fills UserAuthInfo from the event and logs in. Code 40109 lets
	 * the user retry through WXRemoteLogin.
	 */
	private void WXRemoteBind(final WXEntryActivity.WXRegisterComplete data) {
		UserRegister userRegister = new UserRegister();
		new FetcherEventToCallback(userRegister, new FetcherEventToCallback.FetcherCallback() {
			@Override
			public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
				UserAuthInfo userAuthInfo = Personalization.get().getSelfInfoProvider().getAuthInfo();
				// The server result is the account id and must be an Integer; any other type
				// throws ClassCastException here.
				userAuthInfo.setId((Integer) event.result);
				userAuthInfo.setName(data.wxGetUserInfoEntity.getNickname());
				// Openid and access token are joined with one space, so openid "o1" and token "t1"
				// are stored as "o1 t1", the same form sent to the server below.
				userAuthInfo.setRemote_token(data.wxGetUserInfoEntity.getOpenid() + " " + data.wxGetTokenEntity.getAccess_token());
				// WeChat gives one head image URL, so it fills all three photo sizes.
				userAuthInfo.setPhoto_l(data.wxGetUserInfoEntity.getHeadimgurl());
				userAuthInfo.setPhoto_m(data.wxGetUserInfoEntity.getHeadimgurl());
				userAuthInfo.setPhoto_s(data.wxGetUserInfoEntity.getHeadimgurl());
				userAuthInfo.setIndent(data.wxGetUserInfoEntity.getUnionid());
				userAuthInfo.setType(String.valueOf(12));
				// Persists the edited auth info before UserLogin runs, so the login sees the new
				// id and token.
				Personalization.get().getSelfInfoProvider().updateAuthInfo();
				Toast.makeText(BindPlatformActivity.this, R.string.auth_success, Toast.LENGTH_LONG).show();
				UserLogin userLogin = new UserLogin();
				userLogin.login();

				hideLoadingDialog();
				finish();
			}

			public void onError(DataFetcher.ErrorEvent event){
				if (AppConfig.DEBUG)
					Log.d(TAG, "userRegister doOnError", event.e);
				hideLoadingDialog();

				if (event.e instanceof MEException) {
					if (((MEException)event.e).getErrorCode() == 40111) {
						// Returning here skips ExceptionUtil. The 40109 branch below does not
						// return, so that error is also passed to ExceptionUtil after the dialog
						// opens.
						finish();
						return;
					} else if (((MEException)event.e).getErrorCode() == 40109) {
						new AlertDialog.Builder(BindPlatformActivity.this)
								.setTitle(R.string.bind_guest_fail)
								.setMessage(R.string.bind_guest_tips)
								.setPositiveButton(R.string.bind_guest_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										WXRemoteLogin(data);
										dialog.dismiss();
									}
								})
								.setNegativeButton(R.string.bind_guest_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
					}
				}
				ExceptionUtil.handleException(BindPlatformActivity.this, event.e);
			}
		});
		// 12 is the WeChat account type
		userRegister.bindGuestUser(data.wxGetUserInfoEntity.getNickname(),
				12,
				data.wxGetUserInfoEntity.getOpenid() + " " +
						data.wxGetTokenEntity.getAccess_token(),
				data.wxGetUserInfoEntity.getUnionid(),
				String.valueOf(new DeviceUuidFactory(getApplicationContext()).getDeviceUuid()),
				data.wxGetUserInfoEntity.getHeadimgurl());
	}

    /**
     * Fallback from the 40109 dialog. It calls remote_register with the same profile but no device
     * UUID, and on success updates UserAuthInfo exactly as WXRemoteBind does.
     */
    private void WXRemoteLogin(final WXEntryActivity.WXRegisterComplete data) {
        UserRegister userRegister = new UserRegister();
        new FetcherEventToCallback(userRegister, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                UserAuthInfo userAuthInfo = Personalization.get().getSelfInfoProvider().getAuthInfo();
                userAuthInfo.setId((Integer) event.result);
                userAuthInfo.setName(data.wxGetUserInfoEntity.getNickname());
                userAuthInfo.setRemote_token(data.wxGetUserInfoEntity.getOpenid() + " " + data.wxGetTokenEntity.getAccess_token());
                userAuthInfo.setPhoto_l(data.wxGetUserInfoEntity.getHeadimgurl());
                userAuthInfo.setPhoto_m(data.wxGetUserInfoEntity.getHeadimgurl());
                userAuthInfo.setPhoto_s(data.wxGetUserInfoEntity.getHeadimgurl());
                userAuthInfo.setIndent(data.wxGetUserInfoEntity.getUnionid());
                userAuthInfo.setType(String.valueOf(12));
                Personalization.get().getSelfInfoProvider().updateAuthInfo();

                Toast.makeText(BindPlatformActivity.this, R.string.auth_success, Toast.LENGTH_LONG).show();

                UserLogin userLogin = new UserLogin();
                userLogin.login();

                hideLoadingDialog();
                finish();
            }

            public void onError(DataFetcher.ErrorEvent event) {

                hideLoadingDialog();
                // Here 40111 is handled as a success: name, token, union id and type are written,
                // but the id and photos keep their previous values, and login proceeds.
                if (event.e instanceof MEException && ((MEException)event.e).getErrorCode() == 40111) {
                    UserAuthInfo userAuthInfo = Personalization.get().getSelfInfoProvider().getAuthInfo();
                    userAuthInfo.setName(data.wxGetUserInfoEntity.getNickname());
                    userAuthInfo.setRemote_token(data.wxGetUserInfoEntity.getOpenid() + " " + data.wxGetTokenEntity.getAccess_token());
                    userAuthInfo.setIndent(data.wxGetUserInfoEntity.getUnionid());
                    userAuthInfo.setType(String.valueOf(12));
                    Personalization.get().getSelfInfoProvider().updateAuthInfo();
                    Toast.makeText(BindPlatformActivity.this, R.string.auth_success, Toast.LENGTH_LONG).show();

                    UserLogin userLogin = new UserLogin();
                    userLogin.login();

                    finish();
                } else {
                    ExceptionUtil.handleException(BindPlatformActivity.this, event.e);
                }
            }
        });
        userRegister.remote_register(data.wxGetUserInfoEntity.getNickname(),
                12,
                data.wxGetUserInfoEntity.getOpenid() + " " +
                        data.wxGetTokenEntity.getAccess_token(),
                data.wxGetUserInfoEntity.getUnionid(),
                data.wxGetUserInfoEntity.getHeadimgurl());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful email login closes this screen; a cancelled or failed one leaves the
		// choices open.
		if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
		Toast.makeText(BindPlatformActivity.this, R.string.auth_success, Toast.LENGTH_LONG).show();
		hideLoadingDialog();
		finish();
		bindPushAlias();
		// Clears the cached user info, presumably so it is fetched again for the newly linked
		// account.
		Personalization.get().getSelfInfoProvider().setUserInfo(null);
	}

	/**
	 * Sets the MiPush alias to the decimal account id, for example id 42 gives alias "42". This
	 * happens only when the user is authorized and auth info exists.
	 */
	public void bindPushAlias() {
		if (Personalization.get().getSelfInfoProvider().isAuthorized()) {
			UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
			if (null != userAuthInfo) {
				MiPushClient.setAlias(this, ""+userAuthInfo.getId(), null);
			}
		}
	}

	@Override
	public void onError(DataFetcher.ErrorEvent event) {
		if (AppConfig.DEBUG)
			Log.d(TAG, "userRegister doOnError", event.e);
		hideLoadingDialog();
		if (event.e instanceof MEException) {
			if (((MEException)event.e).getErrorCode() == 40111) {
				finish();
				return;
			} else if (((MEException)event.e).getErrorCode() == 40109) {
				new AlertDialog.Builder(BindPlatformActivity.this)
						.setTitle(R.string.bind_guest_fail)
						.setMessage(R.string.bind_guest_tips)
						.setPositiveButton(R.string.bind_guest_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Repeats the helper call for the stored platform, passing false
								// where the first attempt passed true.
								PlatformAuthHelper.authFrom3rdPlatform(selectedPlatform, false, BindPlatformActivity.this);
								dialog.dismiss();
							}
						})
						.setNegativeButton(R.string.bind_guest_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
		}
		ExceptionUtil.handleException(this, event.e);
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> values) {
		// ShareSDK reports from its own thread, so the dialog and helper call are posted to the UI
		// thread through a view's handler.
		mSettingBindUserWeibo.post(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog();
				selectedPlatform = platform;
				PlatformAuthHelper.authFrom3rdPlatform(platform, true, BindPlatformActivity.this);
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The failure is reported to analytics and shown once; no retry is made. The SDK reports
		// it on its own thread, so the toast is posted to the UI thread as in onComplete.
		MobclickAgent.reportError(this, throwable);
		mSettingBindUserWeibo.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BindPlatformActivity.this, "授权失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}


}
