/*
 * Runs the social and guest login flows for a hosting activity, then loads the signed-in user's
 * profile. Each login method starts an AccountHelper flow and reacts to its AuthStatusListener
 * callbacks. In every listener, onAuthDataGot hands the user id and token to updateUserInfo.
 * updateUserInfo saves them, fetches UserInfo, then opens either the phone-binding screen or
 * HomeActivity before finishing the host. getLast and setLast keep the most recent login method in
 * shared preferences, and both updateUserInfo and switchTag read it.
 */
package com.gallabex.me.ui.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.huawei.HuaweiAuth;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.util.ExceptionUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LoginUtil {

    /**
     * Preference key under which setLast stores the last login method; the ACTION_ constants below
     * are the values written under it.
     */
    public static final String LOGIN_ACTION = "login_action";
    public static final String ACTION_QQ    = "qq";
    public static final String ACTION_WECHAT = "wechat";
    public static final String ACTION_WEIBO = "weibo";
    public static final String ACTION_FACE = "face";
    public static final String ACTION_HUAWEI = "huawei";

    /**
     * Host screen: its loading animation is driven through the private helpers, it is the context
     * for navigation, and it is finished once the profile loads.
     */
    ActionBarBaseActivity mActivity;

    /**
     * Runs each provider's auth flow and reports progress through an AuthStatusListener. It is
     * created with this object, so getHuaweiAuth's null branch is reached only if the field is
     * cleared.
     */
    AccountHelper accountHelper = new AccountHelper();

    public LoginUtil(ActionBarBaseActivity activity) {
        mActivity = activity;
    }

    /**
     * The animation is shown before the WeChat flow starts. Completion, error and cancel hide it,
     * and a restart shows it again. Received credentials mark WeChat as the last method before
     * updateUserInfo, which shows the animation again for the profile fetch.
     */
    void wechatLogin() {
        AppEvent.onEvent("log_in_weixin_701");
        showLoadingAnim();
        accountHelper.wechatHandler(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int user_id, String token) {
                setLast(ACTION_WECHAT);
                updateUserInfo(user_id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, mActivity);
    }

    void weiboLogin() {
        AppEvent.onEvent("log_in_weibo_701");
        showLoadingAnim();
        accountHelper.weiboLoginLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int user_id, String token) {
                setLast(ACTION_WEIBO);
                updateUserInfo(user_id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, mActivity);
    }

    /**
     * Unlike the provider logins, this sends no analytics event, shows no animation before the
     * flow starts and makes no setLast call. A restart calls the activity's showLoadingAnim
     * directly.
     */
    void loginByGuest() {
        accountHelper.guestLoginLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int user_id, String token) {
                updateUserInfo(user_id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                mActivity.showLoadingAnim();
            }
        });
    }

    void qqLogin() {
        AppEvent.onEvent("log_in_qq_701");
        showLoadingAnim();
        accountHelper.qqLoginLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int user_id, String token) {
                setLast(ACTION_QQ);
                updateUserInfo(user_id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, mActivity);
    }

    void facebookLogin() {
        AppEvent.onEvent("log_in_facebook_701");
        showLoadingAnim();
        accountHelper.facebookLoginLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int user_id, String token) {
                setLast(ACTION_FACE);
                updateUserInfo(user_id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        }, mActivity);
    }
    /**
     * The given activity, not mActivity, goes to the Huawei flow, while the loading animation
     * stays on mActivity. Credentials go to updateUserInfo without a setLast call.
     */
    void huaweiLogin(ActionBarBaseActivity activity) {
        AppEvent.onEvent("log_in_facebook_701");
        showLoadingAnim();
        accountHelper.hwLoginLoad(new AuthStatusListener() {
            @Override
            public void onAuthComplete() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthDataGot(int user_id, String token) {
                updateUserInfo(user_id, token);
            }

            @Override
            public void onAuthError(int err_code) {
                hideLoadingAnim();
            }

            @Override
            public void onAuthCancel() {
                hideLoadingAnim();
            }

            @Override
            public void onAuthRestart() {
                showLoadingAnim();
            }
        } , activity);
    }

    /**
     * Returns the helper's HuaweiAuth, or null only when accountHelper has been cleared.
     */
    public HuaweiAuth getHuaweiAuth() {
        if (accountHelper != null) {
            return accountHelper.getHuaweiAuth();
        }

        return null;
    }

    /**
     * Writes the id and token into the shared auth info and calls updateAuthInfo before the
     * profile request is made.
     */
    public void updateUserInfo(int user_id, String token) {
        showLoadingAnim();
        Personalization.get().getAuthInfo().setId(user_id);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        // Subscribing and observing on the main thread lets the callbacks below show views and
        // start activities directly.
        UserApi.getUserInfo(user_id, false).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                // Runs after onNext, so Personalization already holds the fetched UserInfo when
                // the routing below reads it.
                hideLoadingAnim();

                // 微博登录且未绑定手机号时，跳转到绑定手机页面
                if (LoginUtil.ACTION_WEIBO.equals(LoginUtil.getLast()) && TextUtils.isEmpty(Personalization.get().getAuthInfo().phonenum)) {
                    BindPhoneActivity.start(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, HomeActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the
                    // task. It drops the screens above it and delivers this intent to onNewIntent
                    // instead of creating a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("START_HOME_FROM_SPLASH", true);
                    mActivity.startActivity(intent);
                }
                // Both branches close the host, so pressing back from the next screen does not
                // return to it.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the animation is hidden but the host is not finished and nothing is
                // started, so the login screen stays in place.
                ExceptionUtil.handleException(mActivity, e);
                hideLoadingAnim();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Keeps the fetched profile; this is the only place the result is stored.
                Personalization.get().setUserInfo(userInfo);
            }
        });
    }

    /**
     * Hides every non-null marker, then shows the one matching getLast. For example, a stored "qq"
     * leaves only lastQq visible. The empty default, or a value with no case below, leaves them
     * all hidden.
     */
    public void switchTag(View lastQq, View lastWechat, View lastWeibo, View lastFace, View lastHuawei) {
        String last = getLast();

        if (lastQq != null) lastQq.setVisibility(View.GONE);
        if (lastWechat != null) lastWechat.setVisibility(View.GONE);
        if (lastWeibo != null) lastWeibo.setVisibility(View.GONE);
        if (lastFace != null) lastFace.setVisibility(View.GONE);
        if (lastHuawei != null) lastHuawei.setVisibility(View.GONE);

        switch (last) {
            case ACTION_HUAWEI:
                if (lastHuawei != null) lastHuawei.setVisibility(View.VISIBLE);
                break;
            case ACTION_QQ:
                if (lastQq != null) lastQq.setVisibility(View.VISIBLE);
                break;
            case ACTION_WECHAT:
                if (lastWechat != null) lastWechat.setVisibility(View.VISIBLE);
                break;
            case ACTION_WEIBO:
                if (lastWeibo != null) lastWeibo.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void finish() {
        mActivity.finish();
    }
    private void hideLoadingAnim() {
        mActivity.hideLoadingAnim();
    }
    private void showLoadingAnim() {
        mActivity.showLoadingAnim();
    }

    /**
     * Returns "" when nothing was stored, so switchTag's switch gets a non-null value that matches
     * no case.
     */
    public static String getLast() {
        SharedPreferences pref = Database.getSharedPreferences();
        return pref.getString(LoginUtil.LOGIN_ACTION, "");
    }

    /**
     * commit writes synchronously and its result is ignored. The value is readable through getLast
     * right away, before updateUserInfo's completion checks it.
     */
    public static void setLast(String action) {
        SharedPreferences pref = Database.getSharedPreferences();
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(LOGIN_ACTION, action);
        edit.commit();
    }

    /**
     * Compares the UMENG_CHANNEL meta-data exactly and case-sensitively with "Huawei"; calling
     * equals on the literal makes a missing value give false.
     */
    public static boolean isHuawei() {
        String channel = MEApplication.get().getAppMetaData("UMENG_CHANNEL");
        return "Huawei".equals(channel);
    }

}
