/*
 * Stores the signed-in user's credentials, profile and a few last-visited ids in the
 * SharedPreferences returned by Database, keeping objects as JSON through EntityParser.
 * getAuthInfo rereads the stored JSON on every call and caches what it returns in userAuthInfo.
 * updateAuthInfo writes that cached object back, so it needs getAuthInfo (or isAuthorized) to have
 * run first on the same instance. getUserInfo returns an Observable that does its reading and
 * network work on the io scheduler and delivers the profile on the Android main thread. Each
 * visited id reads as -1 until it has been set.
 */
package com.gallabex.me.provider.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.gallabex.me.core.Database;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.server.Api;
import com.gallabex.me.util.NetworkUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelfInfoProvider{
    Context context;
    /**
     * Null until the first getAuthInfo call; refreshed from storage on every call after that.
     */
    private UserAuthInfo userAuthInfo;

    EntityParser<UserAuthInfo> userAuthParser = new EntityParser<>();
    EntityParser<UserInfo> userInfoParser =new EntityParser<>();

    public SelfInfoProvider(Context context){
        this.context = context;
    }

    /**
     * Any one of token, password or remote_token being non-empty is enough. Each getAuthInfo call
     * here rereads and reparses storage, up to four times per check.
     */
    public boolean isAuthorized(){
        boolean result = false;
        if (getAuthInfo() != null){
            if (!TextUtils.isEmpty(getAuthInfo().getToken())){
                result = true;
            }else if (!TextUtils.isEmpty(getAuthInfo().getPassword())){
                result = true;
            }else if (!TextUtils.isEmpty(getAuthInfo().getRemote_token())){
                result = true;
            }
        }
        return result;
    }

    public static final String SP_KEY_AUTH = "user_auth";
    public UserAuthInfo getAuthInfo(){
        SharedPreferences sp =  Database.getSharedPreferences();
        String returnInfo = sp.getString(SP_KEY_AUTH, null);
        // The literal text "null" is treated the same as a missing entry and yields an empty
        // UserAuthInfo.
        if (returnInfo != null && !returnInfo.equals("null")){
            try {
                this.userAuthInfo =  userAuthParser.fromJson(returnInfo, UserAuthInfo.class);
                return this.userAuthInfo;
            } catch (EntityParser.ParserException e) {
                e.printStackTrace();
                Log.e("无法转换数据",e.getErrorInfo());
                // On a parse failure the cached field and the returned object are two separate
                // empty instances, so edits to the returned one are not what updateAuthInfo later
                // saves.
                this.userAuthInfo = new UserAuthInfo();
                return new UserAuthInfo();
            }
        }else{
            this.userAuthInfo = new UserAuthInfo();
            return this.userAuthInfo;
        }
    }

    public void setAuthInfo(UserAuthInfo userAuthInfo){
        SharedPreferences sp = Database.getSharedPreferences();
        // commit() writes synchronously on the calling thread.
        sp.edit().putString(SP_KEY_AUTH, userAuthParser.toJson(userAuthInfo)).commit();
    }
    public void updateAuthInfo(){
        // Throws a NullPointerException if getAuthInfo has not yet run on this instance, because
        // the field is still null.
        if (this.userAuthInfo.isGuest()){
            this.userAuthInfo.setGuest(false);
        }
        setAuthInfo(this.userAuthInfo);
    }
    public static final String SP_KEY_USER = "user_info";
    /*
   * 获得用户个人信息
   *有两种方式， 一种是读取本地sharedpreference, 另一种是直接从server获取
   */
    public Observable<UserInfo> getUserInfo(){
        return Observable.create(
                new Observable.OnSubscribe<UserInfo>() {
                    @Override
                    public void call(Subscriber<? super UserInfo> subscriber) {
                        try{
                            UserInfo userInfo = null;
                            SharedPreferences sp =  Database.getSharedPreferences();
                            String returnInfo = sp.getString(SP_KEY_USER, null);
                            if (returnInfo != null){
                                try {
                                    userInfo = userInfoParser.fromJson(returnInfo, UserInfo.class);
                                    // Writes the parsed profile straight back to storage.
                                    setUserInfo(userInfo);
                                } catch (EntityParser.ParserException e) {
                                    e.printStackTrace();
                                }
                                // While a network connection is reported, the cached profile is
                                // dropped so the server copy is fetched instead. Offline with a
                                // readable cache, the cached profile is emitted. A parse failure
                                // also falls through to the server, even when offline.
                                if (NetworkUtil.isNetConnecting()){
                                    userInfo = null;
                                }

                            }
                            if (userInfo == null){
                                // The server lookup uses the id from the stored credentials, and
                                // the result replaces the cached profile.
                                userInfo = Api.User().getUserInfoById(getAuthInfo().getId());
                                setUserInfo(userInfo);
                            }
                            subscriber.onNext(userInfo);
                            subscriber.onCompleted();
                        }catch (Exception e){
                            subscriber.onError(e);
                        }
                    }
                }
        ).subscribeOn(Schedulers.io())//耗时操作执行在子线程
                .observeOn(AndroidSchedulers.mainThread());//执行输出在主线程.
    }
    public void setUserInfo(UserInfo userInfo){
        SharedPreferences sp = Database.getSharedPreferences();
        // Passing null stores null for the key, which SharedPreferences treats as removing the
        // entry. The next getUserInfo then has to go to the server.
        sp.edit().putString(SP_KEY_USER, userInfo == null ? null : userInfoParser.toJson(userInfo)).commit();
    }

    private static final String SP_KEY_LATEST_VISITED_COURSE = "latest_visited";
    public int getLatestVisitedCourseId(){
        SharedPreferences sp = Database.getSharedPreferences();
        // -1 means no course has been recorded.
        return sp.getInt(SP_KEY_LATEST_VISITED_COURSE, -1);
    }
    public void setLatestVisitedCourseId(int courseId){
        SharedPreferences sp = Database.getSharedPreferences();
        sp.edit().putInt(SP_KEY_LATEST_VISITED_COURSE, courseId).commit();
    }

    private static final String SP_KEY_LATEST_VISITED_SECTION = "latest_visited_section";

    public int getLatestVisitedSectionId(){
        SharedPreferences sp = Database.getSharedPreferences();
        // -1 means no section has been recorded.
        return sp.getInt(SP_KEY_LATEST_VISITED_SECTION, -1);
    }

    public void setLatestVisitedSectionId(int sid){
        SharedPreferences sp = Database.getSharedPreferences();
        sp.edit().putInt(SP_KEY_LATEST_VISITED_SECTION, sid).commit();
    }

    private static final String SP_KEY_LATEST_ATTENTION_MFS = "SP_KEY_LATEST_ATTENTION_MFS";
    public int getLatestAttentionMFSId(){
        SharedPreferences sp = Database.getSharedPreferences();
        // -1 means no id has been recorded.
        return sp.getInt(SP_KEY_LATEST_ATTENTION_MFS, -1);
    }
    public void setLatestAttentionMFSId(int mfsId){
        SharedPreferences sp = Database.getSharedPreferences();
        sp.edit().putInt(SP_KEY_LATEST_ATTENTION_MFS, mfsId).commit();
    }
}
