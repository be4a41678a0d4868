/*
 * Wraps the Huawei HMS agent for startup and account sign-in against the app's own server. init
 * hands the Application to HMSAgent, and hwLoginLoad then runs a chain of callbacks: sign out,
 * sign in, then send the signed-in account's display name, open id, access token and photo url to
 * AccountApi.hwLogin. Results come back on the Android main thread and are reported through an
 * AuthStatusListener as data, completion or a numeric error code. A server login that completes is
 * followed by bindPushAlias. Server error 40109 opens a dialog that can repeat the same server
 * login.
 */
package com.gallabex.me.huawei;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.miapi.MiPushApi;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.auth.AuthStatusListener;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;

import rx.android.schedulers.AndroidSchedulers;

public class HuaweiUtils {

    private static final String TAG = "HuaweiUtils";

    /**
     * Initialises HMSAgent with the Application; hwLoginLoad issues its HMSAgent.Hwid calls after
     * this.
     */
    public static void init(Application application) {
        LogUtil.eWhenDebug(TAG, "init====");
        HMSAgent.init(application);
    }

    /**
     * 1.info case 登陆成功
     * 2.error
     * 3.error case server is error
     * 4.error case account is authed
     */
    public static void hwLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        // Sign-in only runs inside this sign-out callback and only when rst is 0; any other
        // sign-out result ends the flow with no callback to the listener.
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int rst, SignOutResult signOutResult) {
                if (rst == 0) {
                    HMSAgent.Hwid.signIn(true, new SignInHandler() {
                        @Override
                        public void onResult(int rtnCode, SignInHuaweiId signInHuaweiId) {
                            // Success needs both rtnCode 0 and a non-null account; any other
                            // outcome is reported to the listener as error 196609.
                            if (rtnCode == 0 && signInHuaweiId != null) {
                                Log.e(TAG,"onResult: 登录成功=========");
                                LogUtil.eWhenDebug(TAG,"登录成功=========");
                                LogUtil.eWhenDebug(TAG,"昵称:"+signInHuaweiId.getDisplayName());
                                LogUtil.eWhenDebug(TAG,"openid:"+signInHuaweiId.getOpenId());
                                LogUtil.eWhenDebug(TAG,"头像url:"+signInHuaweiId.getPhotoUrl());
                                // Results are observed on the main thread, which the dialog shown
                                // in doOnError needs because Android UI must be touched from that
                                // thread.
                                AccountApi.hwLogin(signInHuaweiId.getDisplayName(),signInHuaweiId.getOpenId(),signInHuaweiId.getAccessToken(),signInHuaweiId.getPhotoUrl())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                                            @Override
                                            public void doOnCompleted() {
                                                super.doOnCompleted();
                                                bindPushAlias(activity);
                                                if (authStatusListener!=null){
                                                    authStatusListener.onAuthComplete();
                                                }
                                            }

                                            @Override
                                            public void doOnError(Throwable e) {
                                                super.doOnError(e);
                                                if(e instanceof ResponseResultExceptionEx){
                                                    switch (((ResponseResultExceptionEx)e).errorCode){
                                                        // For 40109 the dialog is shown and 40109 is
                                                        // reported to the listener straight away, without
                                                        // waiting for the user to pick a button.
                                                        case 40109:
                                                            ExplianDialog.getInstance(activity,true).setTileAndDes("绑定失败","该账户已经注册，是否去登录？").setLeftAndRightName("去登录","取消").setListener(new ExplianDialog.DoAction() {
                                                                @Override
                                                                public void doLeft() {
                                                                    // Choosing the left button calls onAuthRestart, then
                                                                    // repeats hwLogin with the same four fields from the
                                                                    // account already signed in, so no new HMS sign-in
                                                                    // takes place.
                                                                    authStatusListener.onAuthRestart();
                                                                    // Unlike the first request, this one both subscribes
                                                                    // and observes on the main thread.
                                                                    AccountApi.hwLogin(signInHuaweiId.getDisplayName(),signInHuaweiId.getOpenId(),signInHuaweiId.getAccessToken(),signInHuaweiId.getPhotoUrl())
                                                                            .subscribeOn(AndroidSchedulers.mainThread())
                                                                            .observeOn(AndroidSchedulers.mainThread())
                                                                            .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                                                                                @Override
                                                                                public void doOnCompleted() {
                                                                                    super.doOnCompleted();
                                                                                    bindPushAlias(activity);
                                                                                    authStatusListener.onAuthComplete();
                                                                                }

                                                                                @Override
                                                                                public void doOnError(Throwable e) {
                                                                                    super.doOnError(e);
                                                                                    authStatusListener.onAuthError(196609);
                                                                                }

                                                                                @Override
                                                                                public void doOnNext(AccountApi.AuthInfo item) {
                                                                                    super.doOnNext(item);
                                                                                    authStatusListener.onAuthDataGot(item.getId(),item.getToken());
                                                                                }
                                                                            });
                                                                }

                                                                @Override
                                                                public void doRight() {

                                                                }
                                                            });
                                                            if (authStatusListener != null){
                                                                authStatusListener.onAuthError(40109);
                                                            }
                                                            break;
                                                        // Every other server error code is reported to the
                                                        // listener as the single code 196609.
                                                        default:
                                                            if (authStatusListener != null){
                                                                authStatusListener.onAuthError(196609);
                                                            }
                                                            break;
                                                    }
                                                }
                                            }

                                            @Override
                                            public void doOnNext(AccountApi.AuthInfo item) {
                                                super.doOnNext(item);
                                                if (authStatusListener!=null){
                                                    authStatusListener.onAuthDataGot(item.getId(),item.getToken());
                                                }
                                            }
                                        });
                            }else {
                                if (authStatusListener != null){
                                    authStatusListener.onAuthError(196609);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * bind push alias
     * @param activity
     */
    public static void bindPushAlias(Activity activity) {
        MiPushApi.bindPushAlias(activity);
    }
}
