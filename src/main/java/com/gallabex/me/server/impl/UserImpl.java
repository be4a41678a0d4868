/*
 * Wraps the account endpoints of the server behind IUser, sending each request through the shared
 * MEAuthHttp instance and turning the reply into Gson trees, DTOs or maps. Methods come in two
 * styles: most build a lazy Observable whose body makes a blocking request on the io scheduler
 * when subscribed and delivers the result on the Android main thread, while resetUserInfo,
 * getNoticeInfo, removeNotice, bindPushClientId and the user-info lookups block on the caller's
 * thread and throw instead. The class keeps no mutable state of its own; resetUserInfo reads the
 * signed-in user's id and token from Personalization at call time.
 */
package com.gallabex.me.server.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DeviceUuidFactory;
import com.gallabex.me.dto.PushConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.IUser;
import com.gallabex.me.server.ApiCallException;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.util.ExceptionUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;
import com.telrotro.net.ResponseResultException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserImpl implements IUser {
    /**
     * Relative paths handed to MEAuthHttp; user/auth serves remote_register, bindAnonymousUser and
     * the six-argument bindGuestToExistUser, and user/register serves register and the
     * four-argument bindGuestToExistUser.
     */
    public static final String API_PATH_USER_REG_REMOTE = "user/auth";
    public static final String API_PATH_USER_REG = "user/register";
    private static final String API_PATH_USER_REMOVE_NOTICE = "mb/notice/remove";
    private static final String API_PATH_USER_NOTICE = "mb/notice/list";
    private static final String API_PATH_USER_INFO_RESET = "user/reset";
    private static final String API_PATH_GET_PUSH_CONFIG = "notice/push_config";
    private static final String API_PATH_UPDATE_PUSH_CONFIG = "notice/set_push_config";
    private static final String API_PATH_BIND_PUSH_CLIENT_ID = "user/set/client_id";
    private static final String API_PATH_SET_DEVICE = "user/set_device";
    private static final String API_PATH_SET_FAMOUS = "mofunshow_pk/set_famous_show";
    private static final String API_PATH_UNSET_FAMOUS = "mofunshow_pk/remove_famous_show";
    private static final String API_PATH_FORGET_EMAIL = "user/forget_password";

    @Override
    public Observable<PushConfig> getPushConfig() {
        // Nothing is requested until subscription, and every new subscriber triggers its own GET;
        // onBackpressureBuffer queues results for a slow consumer before they cross to the main
        // thread.
        return Observable.create(new Observable.OnSubscribe<PushConfig>() {
            @Override
            public void call(Subscriber<? super PushConfig> subscriber) {
                try {
                    String resp = MEAuthHttp.instance().get(API_PATH_GET_PUSH_CONFIG, new RequestParams());
                    // The reply body is mapped straight onto PushConfig by the shared Gson from
                    // Api.apiGson(); any request or parse failure lands in the catch below and
                    // reaches the subscriber through onError.
                    subscriber.onNext(Api.apiGson().fromJson(resp, PushConfig.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> updatePushConfig(final PushConfig pushConfig) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    // The first six settings are turned into text by string concatenation whatever
                    // their field type, so a field holding 1 is sent as "1"; the last three are
                    // passed to put as they are.
                    params.put("new_course", "" + pushConfig.new_course);
                    params.put("new_comment", "" + pushConfig.new_comment);
                    params.put("new_fans", "" + pushConfig.new_fans);
                    params.put("new_praise", "" + pushConfig.new_praise);
                    params.put("new_invite", "" + pushConfig.new_invite);
                    params.put("allowed_invite", "" + pushConfig.allowed_invite);
                    params.put("allowed_primsg", pushConfig.allowed_primsg);
                    params.put("new_primsg", pushConfig.new_primsg);
                    params.put("new_album", pushConfig.new_album);

                    // The update is sent as a GET whose query carries every setting, so all nine
                    // values are sent on each call, not only changed ones.
                    String resp = MEAuthHttp.instance().get(API_PATH_UPDATE_PUSH_CONFIG, params);
                    JsonObject retObj = new JsonParser().parse(resp).getAsJsonObject();

                    // Success is judged only by whether the reply has a "data" key; with Gson an
                    // explicit {"data": null} yields JsonNull rather than null and so counts as
                    // success, while {} throws the localized failure message, which the catch
                    // turns into onError.
                    if (retObj.get("data") == null) {
                        throw new ResponseResultException(MEApplication.get().getString(R.string.update_setting_failed));
                    }

                    // Always emits true on success; a failed update is never reported as false,
                    // only through onError.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonObject> register(final String email, final String name, final String password) throws ResponseResultException {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String resp = null;
                RequestParams params = new RequestParams();

                params.put("email", email);
                params.put("name", name);
                params.put("password", password);

                // Only IOException from the request is caught; onError is signalled before
                // ExceptionUtil handles it with the application context, and the return keeps
                // onNext and onCompleted from following an error.
                try {
                    resp = MEAuthHttp.instance().post(UserImpl.API_PATH_USER_REG, params);
                } catch (IOException e) {
                    subscriber.onError(e);
                    ExceptionUtil.handleException(MEApplication.get(), e);
                    return;
                }

                // The whole reply must be a JSON object; for anything else Gson's getAsJsonObject
                // throws IllegalStateException.
                subscriber.onNext(new JsonParser().parse(resp).getAsJsonObject());
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<JsonObject> remote_register(final String name, final int type, final String remote_token, final String uid, final String photo_l) throws ResponseResultException {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String resp = null;

                RequestParams params = new RequestParams();
                params.put("name", name);
                // The numeric type is sent as decimal text, and the uid travels under the "ident"
                // key.
                params.put("type", String.valueOf(type));
                params.put("remote_token", remote_token);
                params.put("ident", uid);

                // One photo URL is reused for the large, small and medium photo keys, and reg_from
                // is fixed to "android".
                params.put("photo_l", photo_l);
                params.put("photo_s", photo_l);
                params.put("photo_m", photo_l);
                params.put("reg_from", "android");


                try {
                    resp = MEAuthHttp.instance().post(UserImpl.API_PATH_USER_REG_REMOTE, params);
                } catch (IOException e) {
                    subscriber.onError(e);
                    ExceptionUtil.handleException(MEApplication.get(), e);
                    return;
                }

                subscriber.onNext(new JsonParser().parse(resp).getAsJsonObject());
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public JsonObject resetUserInfo(String name, int gender, String password, String photo, String intro, String decade, String bg_img, String birthday, String address, String location) throws ResponseResultException {
        String resp = null;
        RequestParams params = new RequestParams();
        // Id and token come from Personalization when this runs, so a signed-in user's auth info
        // must already be present there.
        params.put("id", String.valueOf(Personalization.get().getUserAuthInfo().getId()));
        params.put("name", name);
        params.put("token", Personalization.get().getAuthInfo().getToken());
        params.put("gender", String.valueOf(gender));
        params.put("intro", intro);

        // TextUtils.isEmpty is true for both null and "", so passing either leaves the optional
        // field out of the request entirely; name, gender and intro are always sent.
        if (!TextUtils.isEmpty(decade))
            params.put("decade", decade);

        //修改密码必传参数
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(photo)) {
            params.put("photo", photo);
        }
        if (!TextUtils.isEmpty(bg_img)) {
            params.put("bg_pic", bg_img);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(location)) {
            params.put("location", location);
        }

        // ResponseResultException is an IOException subclass: one is rethrown unchanged, keeping
        // its message, and any other IOException is wrapped with its message so callers only see
        // ResponseResultException.
        try {
            resp = MEAuthHttp.instance().post(UserImpl.API_PATH_USER_INFO_RESET, params);
        } catch (IOException e) {
            if (e instanceof ResponseResultException) throw (ResponseResultException) e;
            throw new ResponseResultException(e.getMessage());
        }

        // Parsing happens outside the try, so a malformed body surfaces as a Gson runtime
        // exception rather than a ResponseResultException.
        return new JsonParser().parse(resp).getAsJsonObject();
    }


    @Override
    public JsonArray getNoticeInfo() throws ResponseResultException {
        String resp = null;
        RequestParams params = new RequestParams();
        try {
            // A GET with no parameters; the reply is expected to be a top-level JSON array.
            resp = MEAuthHttp.instance().get(UserImpl.API_PATH_USER_NOTICE, params);

        } catch (IOException e) {
            if (e instanceof ResponseResultException) throw (ResponseResultException) e;
            throw new ResponseResultException(e.getMessage());
        }

        return new JsonParser().parse(resp).getAsJsonArray();
    }

    @Override
    public boolean removeNotice(MsgType msgType) throws ResponseResultException {
        String resp = null;
        RequestParams params = new RequestParams();
        // The message type travels as its integer code from MsgType.toInt().
        params.put("type", String.valueOf(msgType.toInt()));
        try {
            resp = MEAuthHttp.instance().get(UserImpl.API_PATH_USER_REMOVE_NOTICE, params);
        } catch (IOException e) {
            if (e instanceof ResponseResultException) throw (ResponseResultException) e;
            throw new ResponseResultException(e.getMessage());
        }
        // The return value is the boolean "result" field of the reply object.
        return new JsonParser().parse(resp).getAsJsonObject().get("result").getAsBoolean();
    }

    @Override
    public JsonObject bindPushClientId(String client_id) throws ResponseResultException {
        String resp = null;
        RequestParams params = new RequestParams();
        params.put("client_id", client_id);
        try {
            // Sent as a GET with the client id as its only query parameter; the whole reply object
            // is returned unread.
            resp = MEAuthHttp.instance().get(API_PATH_BIND_PUSH_CLIENT_ID, params);
        } catch (IOException e) {
            if (e instanceof ResponseResultException) throw (ResponseResultException) e;
            throw new ResponseResultException(e.getMessage());
        }
        return new JsonParser().parse(resp).getAsJsonObject();
    }


    /**
     * 匿名账号绑定
     */
    @Override
    public Observable<JsonObject> bindAnonymousUser(final String client_id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                try {


                    RequestParams params = new RequestParams();
                    // String.valueOf on a String goes through the Object overload, so a null
                    // client_id is sent as the text "null"; the fixed type 11 is sent beside it,
                    // with no name or token.
                    params.put("ident", String.valueOf(client_id));
                    params.put("type", String.valueOf(11));
                    String resp = MEAuthHttp.instance().post(UserImpl.API_PATH_USER_REG_REMOTE, params);
                    subscriber.onNext(new JsonParser().parse(resp).getAsJsonObject());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonObject> bindGuestToExistUser(final String name, final int type, final String remote_token, final String uid, final String udid, final String photo_l) throws ResponseResultException {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Builds the same fields as remote_register plus udid, and on an IOException only
                // prints the trace after onError instead of passing it to ExceptionUtil.
                String resp = null;
                RequestParams params = new RequestParams();
                params.put("name", name);
                params.put("type", String.valueOf(type));
                params.put("remote_token", remote_token);
                params.put("ident", uid);

                params.put("photo_l", photo_l);
                params.put("photo_s", photo_l);
                params.put("photo_m", photo_l);
                params.put("reg_from", "android");
                params.put("udid", udid);
                try {
                    resp = MEAuthHttp.instance().post(UserImpl.API_PATH_USER_REG_REMOTE, params);
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                    return;
                }

                subscriber.onNext(new JsonParser().parse(resp).getAsJsonObject());
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JsonObject> bindGuestToExistUser(final String email, final String password, final String name, final String udid) throws ResponseResultException {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Same request as register plus udid; an IOException is both handled by
                // ExceptionUtil and printed after onError.
                String resp = null;
                RequestParams params = new RequestParams();

                params.put("email", email);
                params.put("password", password);
                params.put("name", name);
                params.put("udid", udid);
                try {
                    resp = MEAuthHttp.instance().post(UserImpl.API_PATH_USER_REG, params);
                } catch (IOException e) {
                    subscriber.onError(e);
                    ExceptionUtil.handleException(MEApplication.get(), e);
                    e.printStackTrace();
                    return;
                }
                subscriber.onNext(new JsonParser().parse(resp).getAsJsonObject());
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传设备信息
     */
    @Override
    public Observable<JsonObject> bindDevice(final Context context) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    // The "imei" value is whatever DeviceUuidFactory returns for the given
                    // context, built afresh on each subscription.
                    params.put("imei", new DeviceUuidFactory(context).getDeviceUuid());
                    String resp = MEAuthHttp.instance().post(API_PATH_SET_DEVICE, params);
                    subscriber.onNext(new JsonParser().parse(resp).getAsJsonObject());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HashMap> setFamous(final boolean is_set_famous,final int mofunshow_id, final int user_id) {
        return Observable.create(new Observable.OnSubscribe<HashMap>() {
            @Override
            public void call(Subscriber<? super HashMap> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("mofunshow_id", mofunshow_id);
                    params.put("user_id", user_id);
                    // The flag only picks the path: true sets the famous show and false removes
                    // it, with identical int parameters either way.
                    String resp = is_set_famous ? MEAuthHttp.instance().get(API_PATH_SET_FAMOUS, params) : MEAuthHttp.instance().get(API_PATH_UNSET_FAMOUS, params);
                    // The reply is mapped into a raw HashMap, so callers read keys and values
                    // without type checks.
                    subscriber.onNext(Api.apiGson().fromJson(resp, HashMap.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HashMap> forgetPasswd(final String email) {
        return Observable.create(new Observable.OnSubscribe<HashMap>() {
            @Override
            public void call(Subscriber<? super HashMap> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("email", URLEncoder.encode(email, "utf-8"));
                    String resp = MEAuthHttp.instance().get(API_PATH_FORGET_EMAIL, params);
                    subscriber.onNext(Api.apiGson().fromJson(resp, HashMap.class));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same profile as UserApi.getUserInfo, fetched on the caller's thread. An empty answer
     * (a failed request) is thrown as ApiCallException.
     */
    @Override
    public UserInfo getUserInfoById(long user_id) throws MEException {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(user_id));
        return getUserInfo(params);
    }

    /**
     * The same profile as getUserInfoById, picked by the user's name.
     */
    @Override
    public UserInfo getUserInfoByName(String name) throws MEException {
        RequestParams params = new RequestParams();
        params.put("name", name);
        return getUserInfo(params);
    }

    /**
     * Shared by both lookups: the caller's params pick the user by id or by name, and the request
     * goes to the same path UserApi uses.
     */
    private UserInfo getUserInfo(RequestParams params) throws MEException {
        try {
            String resp = MEAuthHttp.instance().get(UserApi.API_PATH_USER_INFO, params);
            // Gson returns null for an empty body, so a reply of "" reaches the null check below
            // instead of producing an empty UserInfo.
            UserInfo userInfo = Api.apiGson().fromJson(resp, UserInfo.class);
            if (userInfo == null) {
                throw new ApiCallException();
            }
            return userInfo;
        } catch (IOException e) {
            // A failed request is rethrown as MEUserFriendlyException wrapping the original
            // IOException.
            throw new MEException.MEUserFriendlyException(e);
        }
    }

    @Override
    public Observable<UserInfo> getOpenUserInfo(long user_id) {
        // Delegates the fetch to UserApi.getUserInfo with true as its second argument and only
        // moves delivery to the main thread; the subscribing thread is whatever that Observable
        // sets.
        return UserApi.getUserInfo(user_id, true).observeOn(AndroidSchedulers.mainThread());
    }
}
