/*
 * Drives HMS account sign-in and exchanges the resulting credentials for an app session.
 * hwLoginLoad stores the listener and activity in fields, then launches the sign-in screen; the
 * host activity must forward its result to onActivityResult, which extracts name, open id, access
 * token and avatar URL and hands them to login. login sends them through AccountApi.hwLogin and
 * reports back through AuthStatusListener: session data on next, push alias binding then
 * completion on complete, and an error code on failure. The stored fields are read when those
 * callbacks run, so a later hwLoginLoad call redirects the results of an earlier request.
 */
package com.gallabex.me.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.miapi.MiPushApi;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AuthStatusListener;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 华为授权登录
 */
public class HuaweiAuth {


    /**
     * Ties the sign-in launch to onActivityResult, which ignores any other request code; the
     * resolution retry reuses the same value.
     */
    private static final int REQUESTCODE = 1002;
    private static final String TAG = "HuaweiUtils";
    /**
     * Set by hwLoginLoad and read later for push alias binding and the already-registered dialog;
     * null until then.
     */
    private Activity mAcivity;

    /**
     * Only logs; it sets no state and does not use the application.
     */
    public static void init(Application application) {
        LogUtil.eWhenDebug(TAG, "init====");
        Log.i(TAG, "init success");
    }


    /**
     * Set by hwLoginLoad, so hwLoginLoad must run before any result reaches this object.
     */
    private AuthStatusListener mAuthStatusListener;

    public void hwLoginLoad(AuthStatusListener listener, Activity activity) {
        this.mAuthStatusListener = listener;
        this.mAcivity = activity;
        //（setAccessToken代表获取access token）
        AccountAuthParamsHelper withEmail = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAccessToken();
        // Params come from the default request with access token enabled, so the returned
        // AuthAccount carries a token for the server login.
        AccountAuthParams build = withEmail.createParams();
        AccountAuthService service = AccountAuthManager.getService(activity, build);
        // The result returns to the host activity under REQUESTCODE, and the host must pass it on
        // to this object's onActivityResult.
        activity.startActivityForResult(service.getSignInIntent(), REQUESTCODE);
    }

    /**
     * 在宿主Activity的onActivityResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data, final ActionBarBaseActivity loginActivity) {
        // Other request codes belong to the host and are left alone.
        if (requestCode == REQUESTCODE) {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                Log.e(TAG, "onResult: 登录成功=========");
                LogUtil.iWhenDebug(TAG, "登录成功=========");
                LogUtil.iWhenDebug(TAG, "昵称:" + authAccount.getDisplayName());
                LogUtil.iWhenDebug(TAG, "openid:" + authAccount.getOpenId());
                LogUtil.iWhenDebug(TAG, "头像url:" + authAccount.getAvatarUriString());
                String displayName = authAccount.getDisplayName();
                String openid = authAccount.getOpenId();
                String accessToken = authAccount.getAccessToken();
                String url = authAccount.getAvatarUriString();
                // Only the success path reaches the server login; the failure path reports an
                // error without contacting it.
                login(displayName, openid, accessToken, url);

            } else {
                Log.e(TAG, "sign in failed:" + ((ApiException) authAccountTask.getException()).getStatusCode());
                // Sign-in failure reports 196609, the same code the server-login failures use, so
                // the listener cannot tell them apart by code.
                if (mAuthStatusListener != null) {
                    mAuthStatusListener.onAuthError(196609);
                }
            }

            // Registered after the success check on either path; for a resolvable exception it
            // starts resolution with the same request code, so the outcome comes back through this
            // method.
            authAccountTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        try {
                            resolvable.startResolutionForResult(loginActivity, requestCode);
                        } catch (IntentSender.SendIntentException sendException) {
                            sendException.printStackTrace();
                        }
                    }
                }
            });


        }
    }

    /**
     * Exchanges the HMS credentials for an app session; the parameters are final so the 40109
     * retry can resend the same four values.
     */
    private void login(final String displayName, final String openid, final String accessToken, final String url) {
        // Results are observed on the Android main thread, where the dialog below is created and
        // the listener is called.
        AccountApi.hwLogin(displayName, openid, accessToken, url)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<AccountApi.AuthInfo>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Push alias binding is requested before onAuthComplete, so completion is
                        // reported only after that request.
                        bindPushAlias(mAcivity);
                        if (mAuthStatusListener != null) mAuthStatusListener.onAuthComplete();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // Every error reaches the listener from this handler; a
                        // ResponseResultExceptionEx with 40109 also opens the dialog.
                        if (e instanceof ResponseResultExceptionEx) {
                            // Server code 40109 builds the dialog: its left button retries the
                            // login, its right button does nothing.
                            if (((ResponseResultExceptionEx) e).errorCode == 40109) {
                                // 该账户已注册，提示去登录
                                ExplianDialog.getInstance(mAcivity, true).setTileAndDes("绑定失败", "该账户已经注册，是否去登录？")
                                        .setLeftAndRightName("去登录", "取消").setListener(new ExplianDialog.DoAction() {
                                    @Override
                                    public void doRight() {

                                    }

                                    @Override
                                    public void doLeft() {
                                        // Tells the listener to restart, then resends the same
                                        // credentials through a fresh hwLogin call with its own
                                        // subscriber.
                                        mAuthStatusListener.onAuthRestart();
                                        AccountApi.hwLogin(displayName, openid, accessToken, url)
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                                                    @Override
                                                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                                                        super.doOnNext(authInfo);
                                                        mAuthStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                                                    }

                                                    @Override
                                                    public void doOnError(Throwable e) {
                                                        super.doOnError(e);
                                                        // A failure on the retry reports 196609, not 40109,
                                                        // so the dialog is not built again.
                                                        mAuthStatusListener.onAuthError(196609);
                                                    }

                                                    @Override
                                                    public void doOnCompleted() {
                                                        super.doOnCompleted();
                                                        // Mirrors the first attempt: bind the push alias,
                                                        // then report completion.
                                                        bindPushAlias(mAcivity);
                                                        mAuthStatusListener.onAuthComplete();
                                                    }
                                                });
                                    }
                                });
                                // Runs right after the dialog is built, so the listener hears
                                // 40109 before the user chooses; a later left click can still
                                // deliver data and completion.
                                mAuthStatusListener.onAuthError(40109);
                            } else {
                                // Any other server code collapses to 196609.
                                mAuthStatusListener.onAuthError(196609);
                            }

                        } else if (mAuthStatusListener != null) {
                            // Errors of any other exception type also map to 196609.
                            mAuthStatusListener.onAuthError(196609);
                        }
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo token) {
                        super.doOnNext(token);
                        // Passes the session id and token from AuthInfo; completion follows
                        // separately in doOnCompleted.
                        if (mAuthStatusListener != null) {
                            mAuthStatusListener.onAuthDataGot(token.getId(), token.getToken());
                        }

                    }
                });
    }


    /**
     * 注册小米推送
     */
    public static void bindPushAlias(final Activity activity) {
        // Delegates entirely to MiPushApi; when called from login, the activity is the one stored
        // by hwLoginLoad.
        MiPushApi.bindPushAlias(activity);
    }

}
