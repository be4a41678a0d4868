/*
 * Runs third-party and guest sign-in. Each entry point gets the user's profile from a social SDK
 * (ShareSDK's QQ, Weibo and WeChat platforms, or the Facebook SDK) or from HuaweiAuth, then sends
 * it to an AccountApi login call or a guest-account link call. Progress is reported to one
 * AuthStatusListener. Server results are observed on the Android main thread: onAuthDataGot
 * receives the account id and token, then completion binds the push alias and calls
 * onAuthComplete. Most failures collapse into ERR_CODE_3RD_GET_DATA_FAILED. The Facebook flows
 * keep their CallbackManager in a field, because the SDK delivers the login result only through
 * that manager.
 */
package com.gallabex.me.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.huawei.HuaweiAuth;
import com.gallabex.me.miapi.MiPushApi;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.sharesdk.platform.PlatformAuthorizeManager;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.SubscriberBase;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AccountHelper {
    private static final String TAG = "AccountHelper";

    /**
     * Null until hwLoginLoad runs; each call to hwLoginLoad replaces it with a new instance.
     */
    private HuaweiAuth huaweiUtils;

    public HuaweiAuth getHuaweiAuth() {
        return huaweiUtils;
    }

    /**
     * A fresh HuaweiAuth is created on every call, so getHuaweiAuth returns the one belonging to
     * the latest login attempt.
     */
    public void hwLoginLoad(AuthStatusListener callback, Activity activity) {
        huaweiUtils = new HuaweiAuth();
        huaweiUtils.hwLoginLoad(callback, activity);
    }

    /**
     * Asks ShareSDK for the QQ user's profile; once AuthorListener hands over the PlatformDb,
     * loginByQQ sends it to the server login.
     */
    public void qqLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        PlatformAuthorizeManager.doUserInfo(QQ.NAME, new AuthorListener(authStatusListener) {
            @Override
            void doComplete(PlatformDb platDB) {

                // Maps the platform fields in order: user name to nickname, user id to openid,
                // token to access_token, and icon to figureurl_qq_2.
                loginByQQ(platDB.getUserName(), platDB.getUserId(), platDB.getToken(), platDB.getUserIcon(), authStatusListener, activity);

            }
        });
    }

    /**
     * Links the QQ identity to the current guest account through guestAccountSetQQ. On success it
     * behaves like loginByQQ; on an "already registered" error it offers a plain QQ login instead.
     */
    private void bindByQQ(final String nickname, final String openid, final String access_token, final String figureurl_qq_2,
                            final AuthStatusListener authStatusListener, final Activity activity) {

        // Observing on the main thread lets the listener calls and the dialog below touch the UI.
        AccountApi.guestAccountSetQQ(nickname,openid,access_token,figureurl_qq_2)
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
                        // Errors that are not ResponseResultExceptionEx are reported as
                        // ERR_CODE_3RD_GET_DATA_FAILED.
                        if(e instanceof ResponseResultExceptionEx){
                            // Any server error code other than 40109 is reported as the generic
                            // failure code.
                            if(((ResponseResultExceptionEx) e).errorCode!=40109) {
                                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                            }else{
                                // The dialog says the bind failed because the account is already
                                // registered and asks whether to log in. The left button logs in
                                // with the same QQ credentials; the right button does nothing.
                                ExplianDialog.getInstance(activity,true)
                                        .setTileAndDes("绑定失败","该账户已经注册，是否去登录？")
                                        .setLeftAndRightName("去登录","取消")
                                        .setListener(new ExplianDialog.DoAction() {
                                            @Override
                                            public void doLeft() {
                                                // onAuthRestart fires before qqLogin is subscribed;
                                                // the usual data, complete or error callbacks then
                                                // follow from that login.
                                                authStatusListener.onAuthRestart();
                                                AccountApi.qqLogin(nickname,openid,access_token,figureurl_qq_2)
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
                                                                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                            }
                                                            @Override
                                                            public void doOnNext(AccountApi.AuthInfo authInfo) {
                                                                super.doOnNext(authInfo);
                                                                authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                                                            }
                                                        });
                                            }
                                            @Override
                                            public void doRight() {
                                            }
                                        });
                                // Runs as soon as the dialog is shown, not after the user chooses,
                                // so the listener gets the raw 40109 here. If the user later picks
                                // login, the same listener may then receive onAuthRestart and the
                                // login callbacks.
                                authStatusListener.onAuthError(40109);
                            }
                        }else{
                            authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                        }
                    }
                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        super.doOnNext(authInfo);
                        // The Rx contract delivers onNext before completion, so the id and token
                        // reach the listener before bindPushAlias and onAuthComplete.
                        authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                    }
                });
    }
    /**
     * Server login with QQ credentials. The same four-argument shape is used by loginByWechat and
     * by the Weibo and Facebook calls.
     */
    private void loginByQQ(String nickname, String openid, String access_token, String figureurl_qq_2,
                           final AuthStatusListener authStatusListener, final Activity activity) {
        AccountApi.qqLogin(nickname, openid, access_token, figureurl_qq_2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The push alias is bound before the listener hears of completion, on
                        // every successful third-party path in this class.
                        bindPushAlias(activity);
                        authStatusListener.onAuthComplete();
                    }
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // Every error, whether a server response error or a transport failure,
                        // becomes the generic failure code here.
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        super.doOnNext(authInfo);
                        authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                    }
                });
    }

    /**
     * Gets QQ user info like qqLoginLoad, then links the QQ account to the current guest account.
     */
    public void qqBindLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        PlatformAuthorizeManager.doUserInfo(QQ.NAME, new AuthorListener(authStatusListener) {
            @Override
            void doComplete(PlatformDb platDB) {

                bindByQQ(platDB.getUserName(), platDB.getUserId(), platDB.getToken(), platDB.getUserIcon(), authStatusListener, activity);
            }
        });
    }

    /**
     * Same as qqLoginLoad but for Sina Weibo, with an extra token check inside loginBySinaWeibo
     * before the server login.
     */
    public void weiboLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        PlatformAuthorizeManager.doUserInfo(SinaWeibo.NAME, new AuthorListener(authStatusListener) {
            @Override
            void doComplete(PlatformDb platDB) {

                loginBySinaWeibo(platDB.getUserName(), platDB.getUserId(), platDB.getToken(), platDB.getUserIcon(), authStatusListener, activity);
            }

        });
    }

    /**
     * Passes the fetched Weibo profile to loginBySinaWeibo, the same path weiboLoginLoad takes.
     */
    public void weiboBindLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        PlatformAuthorizeManager.doUserInfo(SinaWeibo.NAME, new AuthorListener(authStatusListener) {
            @Override
            void doComplete(PlatformDb platDB) {

                loginBySinaWeibo(platDB.getUserName(),platDB.getUserId(),platDB.getToken(),platDB.getUserIcon(),authStatusListener,activity);
            }
        });
    }

    /**
     * Checks the Weibo token with getWBUserInfo before the server login. Only a non-empty response
     * starts weiboLogin. An empty response reports ERR_CODE_3RD_GET_DATA_FAILED; this stream's own
     * completion gives the listener no call.
     */
    private void loginBySinaWeibo(final String name, final String sns_ident, final String sns_token, final String photo,
                                  final AuthStatusListener authStatusListener, final Activity activity) {
        // This outer stream has no observeOn, so its onError and the empty-response branch call
        // the listener on whichever thread getWBUserInfo emits on. Only the inner weiboLogin
        // stream is moved to the main thread.
        Api.SNS().getWBUserInfo(sns_token, sns_ident)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }

                    @Override
                    public void onNext(String s) {
                        // TextUtils.isEmpty treats null and "" the same, so either one stops the
                        // login.
                        if(!TextUtils.isEmpty(s)){
                            AccountApi.weiboLogin(name, sns_ident, sns_token, photo)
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
                                            authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                        }
                                        @Override
                                        public void doOnNext(AccountApi.AuthInfo authInfo) {
                                            super.doOnNext(authInfo);
                                            authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                                        }
                                    });
                        } else {
                            authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                        }
                    }
                });
    }

    /**
     * 微信业务
     */
    public void wechatHandler(final AuthStatusListener authStatusListener, final Activity activity) {
        // Fetches the WeChat profile and logs in through loginByWechat. No bind variant exists for
        // WeChat in this class.
        PlatformAuthorizeManager.doUserInfo(Wechat.NAME, new AuthorListener(authStatusListener) {
            @Override
            void doComplete(PlatformDb platDB) {

                // The unionid goes in the openid argument, and the token argument joins openid and
                // token with one space: openid "o1" and token "t9" give "o1 t9".
                loginByWechat(platDB.getUserName(), platDB.get("unionid"), platDB.get("openid") + " " + platDB.getToken(), platDB.getUserIcon(), authStatusListener, activity);

            }
        });
    }

    /**
     * Same flow as loginByQQ, using weChatLogin with the arguments built in wechatHandler.
     */
    private void loginByWechat(String nickname, String openid, String access_token, String figureurl_qq_2,
                           final AuthStatusListener authStatusListener, final Activity activity) {
        AccountApi.weChatLogin(nickname, openid, access_token, figureurl_qq_2)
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
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        super.doOnNext(authInfo);
                        authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                    }
                });
    }


    /**
     * 第3方授权回调, 获取到用户资料后交给 doComplete 处理
     */
    public abstract class AuthorListener implements PlatformActionListener {

        /**
         * Every callback checks this for null, so a listener built with null still works and just
         * reports nothing.
         */
        AuthStatusListener authStatusListener;

        public AuthorListener(AuthStatusListener authStatusListener) {
            this.authStatusListener = authStatusListener;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // onAuthComplete fires here, before doComplete starts the server request. A successful
            // login therefore reaches onAuthComplete twice: once now, and once when the server
            // stream completes.
            if (authStatusListener != null) {
                authStatusListener.onAuthComplete();
            }

            // 获取用户资料
            if (action == 8) {

                // Only action value 8 reaches doComplete; any other action ends with just the
                // onAuthComplete call above and no server request.
                doComplete(platform.getDb());

            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            if (authStatusListener != null) {
                // Platform-side failures map to the same generic code as server failures, so the
                // listener cannot tell them apart.
                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (authStatusListener != null) {
                authStatusListener.onAuthCancel();
            }
        }

        /**
         * Each entry point supplies this to decide what to do with the fetched platform data: a
         * server login or a guest-account bind.
         */
        abstract void doComplete(PlatformDb platDB);

    }

    /**
     * Returns null until facebookLoginLoad or facebookBindLoad has run; each of those calls
     * replaces it.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    CallbackManager callbackManager;

    /**
     * The order matters: initialise the SDK, clear the old session, create and register a fresh
     * CallbackManager, and only then start the login. That way the result has a registered
     * receiver.
     */
    public void facebookLoginLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        FacebookSdk.sdkInitialize(activity);
        // Dropping any cached session makes every call go through a new Facebook login and a new
        // access token.
        LoginManager.getInstance().logOut();// 清除已有登录信息
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        // After login, a Graph "me" request fetches the profile. Its fields
                        // parameter, set below, asks for id, name and link.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        try {

                                            // getString throws JSONException if name or id is
                                            // missing from the response. The photo URL is built
                                            // from the user id plus a large-picture query.
                                            AccountApi.facebookLogin(object.getString("name"), object.getString("id"), loginResult.getAccessToken().getToken(),
                                                    "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large")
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
                                                            authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                        }
                                                        @Override
                                                        public void doOnNext(AccountApi.AuthInfo authInfo) {
                                                            super.doOnNext(authInfo);
                                                            authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                                                        }
                                                    });

                                        } catch (JSONException e) {
                                            // The exception is only printed, so on a malformed
                                            // profile the listener receives neither an error nor a
                                            // completion.
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link");
                        request.setParameters(parameters);
                        // The request runs asynchronously; the JSON callback above runs once the
                        // Graph response arrives.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        authStatusListener.onAuthCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                });
        // Starts the login asking only for public_profile; the outcome comes back through the
        // callback registered above via callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }


    /**
     * Same Facebook sequence as facebookLoginLoad, but it links the profile to the current guest
     * account through guestAccountSetFacebook. It falls back to facebookLogin when the account is
     * already registered.
     */
    public void facebookBindLoad(final AuthStatusListener authStatusListener, final Activity activity) {
        FacebookSdk.sdkInitialize(activity);
        LoginManager.getInstance().logOut();// 清除已有登录信息
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            final JSONObject object,
                                            GraphResponse response) {
                                        try {
                                            // The values are held in finals so the dialog's login
                                            // button can reuse exactly the same credentials for
                                            // facebookLogin.
                                            final String name = object.getString("name");
                                            final String id = object.getString("id");
                                            final String token = loginResult.getAccessToken().getToken();
                                            final String photo = "https://graph.facebook.com/" + object.getString("id") + "/picture?type=large";

                                            AccountApi.guestAccountSetFacebook(name, id, token, photo)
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
                                                            // Errors that are not ResponseResultExceptionEx
                                                            // are reported as ERR_CODE_3RD_GET_DATA_FAILED.
                                                            if (e instanceof ResponseResultExceptionEx) {
                                                                // As in bindByQQ, only code 40109 opens the
                                                                // log-in-instead dialog; any other server code is a
                                                                // generic failure.
                                                                if (((ResponseResultExceptionEx) e).errorCode != 40109) {
                                                                    authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                } else {
                                                                    ExplianDialog.getInstance(activity, true).setTileAndDes("绑定失败", "该账户已经注册，是否去登录？").setLeftAndRightName("去登录", "取消")
                                                                            .setListener(new ExplianDialog.DoAction() {
                                                                                @Override
                                                                                public void doLeft() {
                                                                                    // onAuthRestart comes first, then the facebookLogin
                                                                                    // callbacks follow the usual data, complete or error
                                                                                    // order.
                                                                                    authStatusListener.onAuthRestart();
                                                                                    AccountApi.facebookLogin(name, id, token, photo)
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
                                                                                                    authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                                                                }
                                                                                                @Override
                                                                                                public void doOnNext(AccountApi.AuthInfo authInfo) {
                                                                                                    super.doOnNext(authInfo);
                                                                                                    authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                                                                                                }
                                                                                            });
                                                                                }

                                                                                @Override
                                                                                public void doRight() {
                                                                                }
                                                                            }
                                                                    );
                                                                    // Reported right when the dialog appears,
                                                                    // independent of the button the user later presses.
                                                                    authStatusListener.onAuthError(40109);
                                                                }
                                                            } else {
                                                                authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                                                            }
                                                        }
                                                        @Override
                                                        public void doOnNext(AccountApi.AuthInfo authInfo) {
                                                            super.doOnNext(authInfo);
                                                            authStatusListener.onAuthDataGot(authInfo.getId(), authInfo.getToken());
                                                        }
                                                    });

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        authStatusListener.onAuthCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }


    /**
     * Server-side guest login with no third-party step. Unlike the other paths, it does not call
     * bindPushAlias on completion.
     */
    public void guestLoginLoad(final AuthStatusListener authStatusListener){

        AccountApi.guestLogin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        authStatusListener.onAuthComplete();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        authStatusListener.onAuthError(ERR_CODE_3RD_GET_DATA_FAILED);
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo authInfo) {
                        super.doOnNext(authInfo);
                        authStatusListener.onAuthDataGot(authInfo.getId(),authInfo.getToken());
                    }
                });
    }

    public int GET_TYPE_LOGIN = 1;
    public int GET_TYPE_BIND = 2;

    /**
     * The single code passed to onAuthError for most failures in this class; only the
     * already-registered bind case reports 40109 instead.
     */
    public static final int ERR_CODE_3RD_GET_DATA_FAILED = 196609;
    /**
     * 绑定推送别名
     */
    public void bindPushAlias(Activity activity) {
        // Delegates to MiPushApi. It runs after every successful third-party login or bind, always
        // before onAuthComplete.
        MiPushApi.bindPushAlias(activity);
    }
}
