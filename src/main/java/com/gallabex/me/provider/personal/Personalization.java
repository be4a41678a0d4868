/*
 * Keeps the signed-in user's credentials and profile in shared preferences, behind a lazily built
 * singleton that also owns the word box and self-info providers. The auth info is parsed from JSON
 * once and then served from memory; setAuthInfo writes both the memory copy and the stored JSON.
 * The profile is fetched from the API by the auth id and stored as JSON, and storing it also
 * copies guest status, activation, photo, name, phone and VIP into the in-memory auth info. A few
 * ids and a first-open flag are read and written straight through preferences.
 */
package com.gallabex.me.provider.personal;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.UserApi;
import com.telrotro.api.Api;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Personalization {
    private static final String TAG = "Personalization";
    // 用户认证信息
    public static final String SP_KEY_AUTH = "user_auth";
    // 用户信息
    public static final String SP_KEY_USER = "user_info";
    private static final String SP_KEY_LATEST_ATTENTION_MFS = "SP_KEY_LATEST_ATTENTION_MFS";
    private static final String SP_KEY_LATEST_TEACHER_COMMENT_INFOID = "SP_KEY_LATEST_TEACHER_COMMENT_INFOID";

    public static final String IS_OPEN_WIFI = "IS_OPEN_WIFI";

    /**
     * In-memory copy of the auth info, null until getAuthInfo() or setAuthInfo() fills it;
     * updateAuthInfo() and setUserInfo() use it directly, so it must be loaded before them.
     */
    private UserAuthInfo userAuthInfo;
    /**
     * volatile so the double-checked get() never hands out a half-built instance.
     */
    private static volatile Personalization _Personalization;
    private static Object _locker = new Object();
    /**
     * Created with the singleton, so every caller shares one word box manager and its listeners.
     */
    WordBoxManager wordBoxManager = new WordBoxManager();
    SelfInfoProvider selfInfoProvider = new SelfInfoProvider(MEApplication.get());


    Personalization() {

    }

    public static Personalization get() {

        // The unlocked check skips locking once the instance exists; the second check under
        // _locker stops two threads from both constructing one.
        if (_Personalization == null) {
            synchronized (_locker) {
                if (_Personalization == null) _Personalization = new Personalization();
            }
        }

        return _Personalization;
    }

    public WordBoxManager getWordBox() {
        return wordBoxManager;
    }

    public SelfInfoProvider getSelfInfoProvider() {
        return selfInfoProvider;
    }

    public UserAuthInfo getUserAuthInfo() {
        return getAuthInfo();
    }

    /**
     * 是否已认证
     */
    public boolean isAuthorized() {
        // Any one of token, password or remote token being non-empty counts as signed in, so a
        // password alone is enough.
        if (getAuthInfo() == null) {
            return false;
        }
        if (!TextUtils.isEmpty(getAuthInfo().getToken())) {
            return true;
        }
        if (!TextUtils.isEmpty(getAuthInfo().getPassword())) {
            return true;
        }
        return !TextUtils.isEmpty(getAuthInfo().getRemote_token());

    }

    /**
     * 获取用户认证信息
     *
     * @return 包含用户凭证信息的实例
     */
    public UserAuthInfo getAuthInfo() {
        // Later calls return this same object, so edits made to it are shared by all callers but
        // are not saved until setAuthInfo() runs.
        if (userAuthInfo != null) {
            return userAuthInfo;
        }

        String authJson = Database.getSharedPreferences().getString(SP_KEY_AUTH, null);

        // "null" is what Gson writes for a null object, so after setAuthInfo(null) this reads back
        // as a fresh, empty auth info.
        if (authJson == null || authJson.equals("null")) {
            return userAuthInfo = new UserAuthInfo();
        } else {
            try {
                userAuthInfo = Api.apiGson().fromJson(authJson, UserAuthInfo.class);
                return userAuthInfo;
            } catch (Exception e) {
                e.printStackTrace();
                userAuthInfo = new UserAuthInfo();
                return userAuthInfo;
            }
        }
    }

    /**
     * 保存认证信息到本地
     *
     * @param userAuthInfo 需要保存的实例
     */
    public void setAuthInfo(UserAuthInfo userAuthInfo) {
        this.userAuthInfo = userAuthInfo;
        // commit() writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        Database.getSharedPreferences().edit().putString(SP_KEY_AUTH, Api.apiGson().toJson(userAuthInfo)).commit();
    }

    /**
     * 更新用户认证信息
     */
    public void updateAuthInfo() {
        // Works on the in-memory copy and saves it as a non-guest.
        if (userAuthInfo.isGuest()) {
            userAuthInfo.setGuest(false);
        }
        setAuthInfo(userAuthInfo);
    }

    /**
     * 同步用户信息
     */
    public Observable<UserInfo> syncUserInfo() {
        // Each fetched profile is stored as it passes; no scheduler is set, so the call runs
        // wherever the caller subscribes.
        return UserApi.getUserInfo(getAuthInfo().getId(), false).doOnNext(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                setUserInfo(userInfo);
            }
        });
    }

    /**
     * 获取储存的照片
     */
    public JsonObject getStoragePhoto() {
        String userInfoStr = Database.getSharedPreferences().getString(SP_KEY_USER, null);
        if (userInfoStr != null) {
            // Parses the whole stored profile only to read its photo object.
            return Api.apiGson().fromJson(userInfoStr, UserInfo.class).photo;
        } else {
            return null;
        }
    }

    /**
     * 获取用户信息
     * 本地不存在将从服务器获取
     * 本地存在直接返回本地用户信息
     * 并同步服务器用户信息
     *
     * @return 同步在此模块的子线程中进行, 不需要调用线程控制
     */
    public Observable<UserInfo> getUserInfo() {
        // With a stored profile, a subscriber can get two items: the stored copy at once, then the
        // server's copy after it is saved. If the stored copy is empty or fails to parse, only the
        // server's copy arrives.
        final String userInfoStr = Database.getSharedPreferences().getString(SP_KEY_USER, null);
        if (userInfoStr != null) {
            Log.d(TAG, "getUserInfo: ");
            return Observable.create(new Observable.OnSubscribe<UserInfo>() {
                @Override
                public void call(final Subscriber<? super UserInfo> subscriber) {
                    if (!TextUtils.isEmpty(userInfoStr)) {
                        try {
                            subscriber.onNext(Api.apiGson().fromJson(userInfoStr, UserInfo.class));
                            // A server error ends the stream with onError, even though the stored
                            // copy has already been delivered.
                            UserApi.getUserInfo(getAuthInfo().getId(), false).subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    setUserInfo(userInfo);
                                    subscriber.onNext(userInfo);
                                }
                            });
                        } catch (Exception e) {
                            UserApi.getUserInfo(getAuthInfo().getId(), false).subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    setUserInfo(userInfo);
                                    subscriber.onNext(userInfo);
                                }
                            });
                        }
                    } else {
                        UserApi.getUserInfo(getAuthInfo().getId(), false).subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                setUserInfo(userInfo);
                                subscriber.onNext(userInfo);
                            }
                        });
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // With nothing stored, only the server's profile is delivered; it is saved before the
            // subscriber sees it, and errors are printed and still passed on.
            return UserApi.getUserInfo(getAuthInfo().getId(), false)
                    .doOnNext(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            setUserInfo(userInfo);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 设置缓存中的用户信息
     *
     * @param userInfo 需要保存的实例
     */
    public void setUserInfo(UserInfo userInfo) {
        // A null profile skips the auth updates and removes the stored profile, because putString
        // with a null value removes the key.
        if (userInfo != null) {
            // User types 10 and 11 mark a guest; every other type marks a regular user.
            if (userInfo.type == 11 || userInfo.type == 10) {
                userAuthInfo.setGuest(true);
            } else {
                userAuthInfo.setGuest(false);
            }
            if (userInfo.vip != null && !userInfo.vip.type.equals("no_vip")) {
                userAuthInfo.setIsActive(true);
            } else {
                userAuthInfo.setIsActive(false);
            }
            if (userInfo.photo != null) {
                String photo = GsonHelper.getAsString(userInfo.photo, "180x180");
                if (!TextUtils.isEmpty(photo)) {
                    userAuthInfo.setPhoto_m(photo);
                }
            }
            // These auth fields change in memory only, since just the profile JSON is written
            // below; they reach storage on the next setAuthInfo() or updateAuthInfo().
            userAuthInfo.setName(userInfo.getName());
            userAuthInfo.phonenum = userInfo.getPhone();
            userAuthInfo.vip = userInfo.vip;
            // Activation is off when the last sign-in was type 1 with no phone and an unactivated
            // email, and on otherwise.
            if (userInfo.last_auth_type == 1 && TextUtils.isEmpty(userInfo.getPhone()) && !userInfo.email_activation) {
                getAuthInfo().setIsActive(false);
            } else {
                getAuthInfo().setIsActive(true);
            }
        }
        Database.getSharedPreferences().edit().putString(Personalization.SP_KEY_USER, userInfo == null ? null : Api.apiGson().toJson(userInfo)).commit();
    }

    public int getLatestAttentionMFSId() {
        // Returns -1 when nothing has been stored yet.
        return Database.getSharedPreferences().getInt(SP_KEY_LATEST_ATTENTION_MFS, -1);
    }

    public void setLatestAttentionMFSId(int id) {
        Database.getSharedPreferences().edit().putInt(SP_KEY_LATEST_ATTENTION_MFS, id).commit();
    }

    public int getLatestTeacherCommentInfoId() {
        return Database.getSharedPreferences().getInt(SP_KEY_LATEST_TEACHER_COMMENT_INFOID, -1);
    }

    public void setLatestTeacherCommentInfoId(int id) {
        Database.getSharedPreferences().edit().putInt(SP_KEY_LATEST_TEACHER_COMMENT_INFOID, id).commit();
    }

    public boolean isFirstOpen() {
        // True until setFirstOpened() runs; setFirstOpen() makes it true again.
        return Database.getSharedPreferences().getBoolean(IS_OPEN_WIFI, true);
    }

    public void setFirstOpened() {
        Database.getSharedPreferences().edit().putBoolean(IS_OPEN_WIFI, false).commit();
    }

    public void setFirstOpen() {
        Database.getSharedPreferences().edit().putBoolean(IS_OPEN_WIFI, true).commit();
    }
}
