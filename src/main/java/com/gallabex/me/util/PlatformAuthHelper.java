/*
 * Signs a user in to the app with a third-party share platform account. authFrom3rdPlatform maps
 * the platform to a numeric type code, attaches a callback to a UserRegister fetcher and then
 * starts either a guest-binding or a plain remote registration with the platform's stored name,
 * token, user id and icon. On success the shared auth info is filled from the platform data,
 * saved, and the device is bound. When the server reports the account as already registered, the
 * same info is saved and a normal login is started. Either way the caller's callback is invoked
 * afterwards.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.JsonObject;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.UserLogin;
import com.gallabex.me.provider.UserRegister;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;

import rx.schedulers.Schedulers;

public class PlatformAuthHelper {


    public static void bindGuestTo3rdPlatformUser() {

    }

    public static void authFrom3rdPlatform(final Platform platform, final boolean isBindGuest, final FetcherEventToCallback.FetcherCallback callback) {
        // A null platform or callback makes the call do nothing, and no callback is invoked.
        if (platform != null && callback != null) {
            // Type codes: Sina Weibo 3, QZone 7, Renren 8, Douban 9; any other platform keeps the
            // default 3.
            int platformid = 3;
            if (platform.getName() == SinaWeibo.NAME) {
                platformid = 3;
            } else if (platform.getName() == QZone.NAME) {
                platformid = 7;
            } else if (platform.getName() == Renren.NAME) {
                platformid = 8;
            } else if (platform.getName() == Douban.NAME) {
                platformid = 9;
            }
            // Copied into a final local so the anonymous callback below can read it.
            final int finalPlatformid = platformid;
            UserRegister userRegister = new UserRegister();
            // The listener is set up here first; the register or bind request is only issued
            // further down, after it is attached.
            new FetcherEventToCallback(userRegister, new FetcherEventToCallback.FetcherCallback() {
                @Override
                public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                    UserAuthInfo userAuthInfo = Personalization.get().getSelfInfoProvider().getAuthInfo();
                    // The register result is cast to Integer and used as the new user id; a result
                    // of another type would throw ClassCastException.
                    userAuthInfo.setId((Integer) event.result);
                    userAuthInfo.setName(platform.getDb().getUserName());
                    userAuthInfo.setRemote_token(platform.getDb().getToken());
                    // The single platform icon URL fills all three photo sizes.
                    userAuthInfo.setPhoto_l(platform.getDb().getUserIcon());
                    userAuthInfo.setPhoto_m(platform.getDb().getUserIcon());
                    userAuthInfo.setPhoto_s(platform.getDb().getUserIcon());
                    userAuthInfo.setIndent(platform.getDb().getUserId());
                    userAuthInfo.setType(finalPlatformid + "");
                    // Called after all the setters so the saved record holds the full set of
                    // platform fields.
                    Personalization.get().getSelfInfoProvider().updateAuthInfo();

                    //绑定设备
                    Api.User().bindDevice(MEApplication.get()).subscribeOn(Schedulers.io()).subscribe(new SubscriberBase<JsonObject>() {
                        @Override
                        public void doOnNext(JsonObject item) {
                            ToastUtils.showWhenDebug(item == null ? "" : item.toString(), Toast.LENGTH_SHORT);
                        }
                    });

                    callback.onComplete(event);
                }

                @Override
                public void onError(DataFetcher.ErrorEvent event) {
                    // Only error code 40111 takes the login path. Here no id or photos are
                    // written, and the error is still passed on to the caller after login is
                    // started.
                    if (event.e instanceof MEException && ((MEException) event.e).getErrorCode() == 40111) {
                        // 通过第三方平台取回的id已经完成注册，那么就走登陆的正常流程
                        UserAuthInfo userAuthInfo = Personalization.get().getSelfInfoProvider().getAuthInfo();
                        userAuthInfo.setName(platform.getDb().getUserName());
                        userAuthInfo.setRemote_token(platform.getDb().getToken());
                        userAuthInfo.setIndent(platform.getDb().getUserId());
                        userAuthInfo.setType(finalPlatformid + "");
                        Personalization.get().getSelfInfoProvider().updateAuthInfo();
                        UserLogin userLogin = new UserLogin();
                        userLogin.login();
                    }
                    callback.onError(event);
                }
            });

            final String userName = platform.getDb().getUserName();
            String userPhoto = platform.getDb().getUserIcon();
            if (isBindGuest) {
                // getDeviceId needs Android's phone-state permission; the device id is sent along
                // with the platform fields when binding the guest user.
                TelephonyManager tm = (TelephonyManager) MEApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
                userRegister.bindGuestUser(userName, finalPlatformid, platform.getDb().getToken(), platform.getDb().
                        getUserId(), tm.getDeviceId(), userPhoto);
            } else {
                // Without guest binding, the account is registered with the same platform fields
                // but no device id.
                userRegister.remote_register(userName, finalPlatformid, platform.getDb().getToken(), platform.getDb().getUserId(), userPhoto);
            }
        }
    }

}
