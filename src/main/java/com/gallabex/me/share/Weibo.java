/*
 * Adds Weibo to ShareSDK as a custom platform built on the Weibo SDK, and it counts as valid and
 * authorized only when the Weibo client app is installed. authorize signs in through the client's
 * SSO when the client is present and through the SDK's web authorization otherwise. A successful
 * sign-in stores the uid and token in the platform db, then requests the user's profile; its name
 * and avatar are stored before the listener gets onComplete with action 1. doShare packs the share
 * parameters into a Weibo video message and reports back with action 9.
 */
package com.gallabex.me.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.AccessTokenKeeper;
import com.gallabex.me.util.ShareHelper;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.Utility;

import java.util.HashMap;

public class Weibo extends CustomPlatform {

    public static final String NAME = Weibo.class.getSimpleName();
    /**
     * Static so that getCurrentSsoHandler can return the handler from the latest SSO sign-in; it
     * stays null until authorize runs with the client installed.
     */
    private static SsoHandler ssoHandler;
    /**
     * Receives the profile response requested after sign-in.
     */
    private RequestListener mListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            if (AppConfig.DEBUG) Log.d(NAME, "response" + response);
            // An empty response reports nothing to the listener, and a response that does not
            // parse into a User only shows the raw text in a toast, so the listener gets no
            // callback in either case.
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                if (AppConfig.DEBUG) Log.d(NAME, "User.parse");
                if(user != null){
                    getDb().put("userName", user.name);
                    getDb().put("userIcon",user.avatar_hd);
                    // The map passed here is always empty; the profile data is written to getDb
                    // instead.
                    listener.onComplete(Weibo.this, 1, new HashMap());
                }else{
                    Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (AppConfig.DEBUG) Log.d(NAME, "WeiboException" + e.toString());
            listener.onError(Weibo.this, 1, e);
        }
    };

    public Weibo(Context context) {
        super(context);
    }

    public static SsoHandler getCurrentSsoHandler() {
        return ssoHandler;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected boolean checkAuthorize(int action, Object authData) {
        // Ignores action and authData, so authorization is the same check as isValid: whether the
        // client is installed.
        return isValid();
    }

    @Override
    public boolean isValid() {
        return isClientInstalled();
    }

    private boolean isClientInstalled() {
        return ShareHelper.getWeiboShareAPI(context).isWeiboAppInstalled();
    }

    @Override
    public void authorize() {
        WeiboAuth weiboAuth = ShareHelper.getWeiboAuthAPI(context);

        WeiboAuthListener mAuthListener = new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle values) {
                if (AppConfig.DEBUG) Log.d(NAME, "WeiboAuthListener onComplete");
                // The token is saved through AccessTokenKeeper only when the session is valid. The
                // uid and token are still written to the db, and the user lookup still runs.
                // parseLong needs a numeric uid; without one the listener gets an error instead.
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                if (mAccessToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                }
                UsersAPI usersAPI = new UsersAPI(mAccessToken);
                long uid;
                try {
                    uid = Long.parseLong(mAccessToken.getUid());
                } catch (NumberFormatException e) {
                    listener.onError(Weibo.this, 1, e);
                    return;
                }
                getDb().putUserId(mAccessToken.getUid());
                getDb().putToken(mAccessToken.getToken());
                // Runs only after a numeric uid was parsed, and the profile result arrives in
                // mListener.
                usersAPI.show(uid, mListener);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                if (AppConfig.DEBUG) Log.d(NAME, "WeiboAuthListener onWeiboException");
                listener.onError(Weibo.this, 1, e);
            }

            @Override
            public void onCancel() {
                if (AppConfig.DEBUG) Log.d(NAME, "WeiboAuthListener onCancel");
                listener.onCancel(Weibo.this, 1);
            }
        };

        if(isClientInstalled()){
            // SsoHandler needs an Activity, so on this path the platform's context must be one, or
            // the cast throws ClassCastException.
            ssoHandler = new SsoHandler((Activity)context, weiboAuth);
            ssoHandler.authorize((mAuthListener));
        }else {
            weiboAuth.anthorize(mAuthListener);
        }

    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        try {
            WeiboMultiMessage           weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
            VideoObject videoObject = new VideoObject();
            // A fresh GUID identifies each video object.
            videoObject.identify = Utility.generateGUID();
            videoObject.title = shareParams.getTitle();
            videoObject.description = shareParams.getText();

            // 设置 Bitmap 类型的图片到视频对象里 设置缩略图。
            if (shareParams.getImageData()!= null) {
                videoObject.setThumbImage(shareParams.getImageData());
            }
            // The same URL serves as the action, data and HD data URL.
            videoObject.actionUrl = shareParams.getUrl();
            videoObject.dataUrl = shareParams.getUrl();
            videoObject.dataHdUrl = shareParams.getUrl();
            videoObject.duration = 10;
            videoObject.defaultText = shareParams.getText();
            weiboMessage.mediaObject = videoObject;
            // 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            // Completion is reported once the message has been built; any exception while building
            // it goes to onError with the same action 9.
            listener.onComplete(this, 9, new HashMap());
        } catch (Exception t) {
            listener.onError(this, 9, t);
        }
    }


}
