/*
 * Wraps the TIM SDK's callback-based login, messaging, group-member and profile calls as RxJava 1
 * Observables, each built with Observable.create so the SDK call runs only on subscription and
 * runs again on every resubscription. Login uses a user signature cached in shared preferences
 * under USER_SIGN_LOCAL_DATA. A new signature is fetched from LiveApi and stored when the cache is
 * empty or a login with the cached one fails. initTIMInstance chains login, owner lookup and
 * profile mapping into one stream, and reLoginIM repeats only the login part. Login, message and
 * group calls wrap SDK errors in MEUserFriendlyException with the numeric code kept, so later
 * operators can branch on it.
 */
package com.gallabex.me.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEException;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LiveApi;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleFilter;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupMemberSuccV2;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class LiveUtil {
    /**
     * Shared-preferences key for the cached user signature. fetchLocalUserSign reads it, and each
     * successful server fetch overwrites it with commit(), which writes synchronously before the
     * login that follows.
     */
    public static String USER_SIGN_LOCAL_DATA = "user_sign_local_data";

    /**
     * Builds the full entry stream for a group: log in with a cached or fresh signature, list the
     * group's owner members, then map them into LiveUserProfile entries. Nothing runs until
     * subscription. It emits one list, and any failure that is not retried reaches the subscriber
     * as onError.
     */
    public static Observable<List<LiveUserProfile>> initTIMInstance(final String mGroupId){
        // fetchLocalUserSign emits one string, which may be empty, and loginTIM uses it as the
        // signature.
        return fetchLocalUserSign()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String sign) {
                        return loginTIM(sign);
                    }
                }).delay(1000, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        // This handler sees every failure of the cached-signature path, not only
                        // code 5. Code 5 merely adds a showWhenDebug toast, and in every case a
                        // fresh signature is requested from the server and used for a second
                        // login.
                        if(throwable instanceof MEException.MEUserFriendlyException){
                            if(((MEException.MEUserFriendlyException) throwable).getErrorCode()==5){
                                ToastUtils.showWhenDebug("Sign expired:"+((MEException.MEUserFriendlyException) throwable).getErrorCode(),Toast.LENGTH_SHORT);
                            }
                        }
                        // The replacement stream is a new server fetch. A non-ok status becomes an
                        // error with the status text, and a failing second login surfaces its own
                        // SDK code, which the retry predicate below inspects.
                        return LiveApi.fetchUserSign()
                                .flatMap(new Func1<HashMap, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(HashMap hashMap) {
                                        // Only an exact "ok" status counts as success; the "data"
                                        // value is turned into the signature with toString().
                                        final boolean isSuccess = hashMap.get("status").equals("ok");
                                        if(isSuccess){
                                            final String res = hashMap.get("data").toString();
                                            // 本地缓存用户UserSign
                                            Database.getSharedPreferences().edit().putString(USER_SIGN_LOCAL_DATA, res).commit();
                                            return  loginTIM(res);
                                        }
                                        else return Observable.error(new MEException.MEUserFriendlyException("Fetch user sign failed:"+hashMap.get("status")));
                                    }
                                }).delay(1000,TimeUnit.MILLISECONDS);
                    }
                }).flatMap(new Func1<String, Observable<List<TIMGroupMemberInfo>>>() {
                    @Override
                    public Observable<List<TIMGroupMemberInfo>> call(String s) {
                        // Runs only after a login succeeded and the one-second delay passed. The
                        // signature s is ignored, and only the group id matters here.
                        return fetchOwner(mGroupId);
                    }
                }).retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer counts, Throwable throwable) {
                        // retry resubscribes the whole upstream chain, so the signature source,
                        // the login or logins and fetchOwner all run again. Only
                        // MEUserFriendlyException with code 6014 is retried, and counts grows with
                        // each failed attempt. For example, a 6014 failure arriving with counts 3
                        // returns true and resubscribes, while one arriving with counts 5 returns
                        // false and ends the stream with that error. Any other error is passed on
                        // at once.
                        boolean b = false;
                        if(throwable instanceof MEException.MEUserFriendlyException){
                            if(((MEException.MEUserFriendlyException) throwable).getErrorCode()==6014) {
                                if(counts<5){
                                    ToastUtils.showWhenDebug("Retry count:"+counts,Toast.LENGTH_SHORT);
                                    b =  true;
                                }
                                else b = false;
                            }
                        }
                        return b;
                    }
                }).flatMap(new Func1<List<TIMGroupMemberInfo>, Observable<List<LiveUserProfile>>>() {
                    @Override
                    public Observable<List<LiveUserProfile>> call(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        // Maps the owner member list into profiles; an empty member list leads to
                        // a profile request with an empty id list.
                        return getOwnerDetail(timGroupMemberInfos);
                    }
                });
    }


    /**
     * Emits exactly one signature string: the cached value when it is non-empty, otherwise one
     * fetched from the server. A server status other than "ok" raises no error here; this branch
     * emits "" and completes, so the caller goes on to log in with an empty signature. Cached
     * values are not checked for expiry here.
     */
    public static Observable<String> fetchLocalUserSign(){
        // The cache is read and the branch is chosen when this method is called, not at
        // subscription. A stream built earlier, including one resubscribed by retry, keeps the
        // value seen at build time even if the cache changes later.
        final String sign = Database.getSharedPreferences().getString(USER_SIGN_LOCAL_DATA,"");
        return TextUtils.isEmpty(sign)?LiveApi.fetchUserSign()
                .flatMap(new Func1<HashMap, Observable<String>>() {
                    @Override
                    public Observable<String> call(HashMap hashMap) {
                        final boolean isSuccess = hashMap.get("status").equals("ok");
                        if(isSuccess){
                            final String res = hashMap.get("data").toString();
                            // 本地缓存用户UserSign
                            Database.getSharedPreferences().edit().putString(USER_SIGN_LOCAL_DATA, res).commit();
                            return  Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    subscriber.onNext(res);
                                    subscriber.onCompleted();
                                }
                            });
                        } else return  Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // A failed status still completes normally, so subscribers of this
                                // branch see an empty string rather than onError.
                                subscriber.onNext("");
                                subscriber.onCompleted();
                            }
                        });
                    }
        }):Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(sign);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Repeats only the login half of initTIMInstance: cached-or-fetched signature, one-second
     * delay, and on any failure a fresh server signature followed by a second login. It emits the
     * signature that logged in. There is no group lookup and no retry, so a failing second login
     * reaches the subscriber directly.
     */
    public static Observable<String> reLoginIM() {
        return fetchLocalUserSign()
            .flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String sign) {
                    return loginTIM(sign);
                }
            }).delay(1000, TimeUnit.MILLISECONDS)
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                @Override
                public Observable<? extends String> call(Throwable throwable) {
                    // As in initTIMInstance, code 5 only adds a toast; the fallback below runs for
                    // every kind of error.
                    if(throwable instanceof MEException.MEUserFriendlyException){
                        if(((MEException.MEUserFriendlyException) throwable).getErrorCode()==5){
                            ToastUtils.showWhenDebug("Sign expired:"+((MEException.MEUserFriendlyException) throwable).getErrorCode(),Toast.LENGTH_SHORT);
                        }
                    }

                    return LiveApi.fetchUserSign()
                            .flatMap(new Func1<HashMap, Observable<String>>() {
                                @Override
                                public Observable<String> call(HashMap hashMap) {
                                    // Same status check and caching as the other server-fetch
                                    // branches; a non-ok status becomes an error with the status
                                    // value in its message.
                                    final boolean isSuccess = hashMap.get("status").equals("ok");
                                    if(isSuccess){
                                        final String res = hashMap.get("data").toString();
                                        // 本地缓存用户UserSign
                                        Database.getSharedPreferences().edit().putString(USER_SIGN_LOCAL_DATA, res).commit();
                                        return  loginTIM(res);
                                    }
                                    else return Observable.error(new MEException.MEUserFriendlyException("Fetch user sign failed:"+hashMap.get("status")));
                                }
                            }).delay(1000,TimeUnit.MILLISECONDS);
                }
            });
    }

    /**
     * Logs the current user into the SDK with the given signature and emits that same signature
     * once on success. The identifier is read from Personalization's auth info at subscription
     * time, not when loginTIM is called, while the app id and account type are fixed literals. The
     * SDK code is kept in the exception, which is what lets initTIMInstance test for codes 5 and
     * 6014.
     */
    public static Observable<String> loginTIM(final String userSign){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                TIMUser user = new TIMUser();
                user.setAppIdAt3rd(String.valueOf(1400007711));
                user.setAccountType("3890");
                user.setIdentifier(String.valueOf(Personalization.get().getAuthInfo().getId()));
                TIMManager.getInstance().login(
                        1400007711, //sdkAppId    到腾讯云申请的sdkAppId
                        user,
                        userSign, //用户帐号签名
                        new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        subscriber.onNext(userSign);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int code,String desc) {
                        // The message joins code and description with a colon; for example, code 5
                        // with description d gives "5:d".
                        subscriber.onError(new MEException.MEUserFriendlyException(code,code+":"+desc));
                    }
                });
            }
        });
    }

    /**
     * Sends each message in msgs through the single-message overload. flatMap subscribes to each
     * inner stream as soon as it arrives, so every send starts without waiting for the previous
     * one. Results come out in callback order rather than list order, and the first failed send
     * ends the combined stream with its error. An empty list completes without emitting.
     */
    public static Observable<TIMMessage> sendMessage(final TIMConversation conversation, List<TIMMessage> msgs) {
        return Observable.from(msgs).flatMap(new Func1<TIMMessage, Observable<TIMMessage>>() {
            @Override
            public Observable<TIMMessage> call(TIMMessage message) {
                return sendMessage(conversation,message);
            }
        });
    }

    /**
     * Sends one message and emits the message object the SDK returns, once. Each subscription
     * sends again, so subscribing twice sends twice.
     */
    public static Observable<TIMMessage> sendMessage(final TIMConversation conversation, final TIMMessage msg) {
        return Observable.create(new Observable.OnSubscribe<TIMMessage>() {
            @Override
            public void call(final Subscriber<? super TIMMessage> subscriber) {
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String s) {
                        // For these two codes the SDK description is replaced by a fixed local
                        // text before the exception is built. Other codes keep the SDK's
                        // description, and the code itself is kept either way.
                        if(code==85) s = "消息太长";
                        else if(code==6011) s = "对方账号不存在或未登陆过！";
                        subscriber.onError(new MEException.MEUserFriendlyException(code,code+":"+s));
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        subscriber.onNext(timMessage);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }


    /**
     * Requests count messages from the conversation, passing null as the second argument, and
     * emits the returned list once. Errors carry the SDK code.
     */
    public static Observable<List<TIMMessage>> getMessage(final TIMConversation conversation,final int count) {
        return Observable.create(new Observable.OnSubscribe<List<TIMMessage>>() {
            @Override
            public void call(final Subscriber<? super List<TIMMessage>> subscriber) {
                conversation.getMessage(count, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                        subscriber.onError(new MEException.MEUserFriendlyException(i,i+":"+s));
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        subscriber.onNext(timMessages);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Emits the group's member list in one onNext, with no role filter, unlike fetchOwner. Errors
     * keep the SDK code.
     */
    public static Observable<List<TIMGroupMemberInfo>> fetchUserRoles(final String mGroupId) {
        return Observable.create(new Observable.OnSubscribe<List<TIMGroupMemberInfo>>() {
            @Override
            public void call(final Subscriber<? super List<TIMGroupMemberInfo>> subscriber) {
                TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        subscriber.onError(new MEException.MEUserFriendlyException(i,i+":"+s));
                    }
                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        subscriber.onNext(timGroupMemberInfos);
                        subscriber.onCompleted();
                    }
                };
                TIMGroupManager.getInstance().getGroupMembers(mGroupId, cb);
            }
        });
    }

    /**
     * Queries members that match the Owner role filter, passing 0x20, null and 0 through as given,
     * and emits getMemberInfoList() from the result. Errors keep the SDK code, so a 6014 failure
     * here is one the retry in initTIMInstance resubscribes for.
     */
    public static Observable<List<TIMGroupMemberInfo>> fetchOwner(final String mGroupId){
      return Observable.create(new Observable.OnSubscribe<List<TIMGroupMemberInfo>>() {
            @Override
            public void call(final Subscriber<? super List<TIMGroupMemberInfo>> subscriber) {
                 TIMGroupManager.getInstance().getGroupMembersByFilter(mGroupId, 0x20,
                         TIMGroupMemberRoleFilter.Owner, null, 0,
                         new TIMValueCallBack<TIMGroupMemberSuccV2>() {
                          @Override
                          public void onError(int i, String s) {
                              subscriber.onError(new MEException.MEUserFriendlyException(i,i+":"+s));
                          }

                          @Override
                          public void onSuccess(TIMGroupMemberSuccV2 timGroupMemberSuccV2) {
                              subscriber.onNext(timGroupMemberSuccV2.getMemberInfoList());
                              subscriber.onCompleted();
                          }
                      });
            }
      });
    }

    /**
     * Builds an id list and an id-to-member map from the members, then requests their profiles. A
     * duplicate user id appears twice in ids but once in the map, where the later member replaces
     * the earlier one.
     */
    public static Observable<List<LiveUserProfile>> getOwnerDetail(List<TIMGroupMemberInfo> timGroupMemberInfos){
        List<String> ids = new ArrayList<>();
        final HashMap<String, TIMGroupMemberInfo>info = new HashMap<>();
        for(TIMGroupMemberInfo each:timGroupMemberInfos){
            ids.add(each.getUser());
            info.put(each.getUser(),each);
        }
        return fetchOwnerProfile(info,ids);
    }


    /**
     * Requests profiles for users and maps each into a LiveUserProfile. Any identifier present in
     * info is marked Owner whatever role its member info holds, and all others get Normal. Through
     * getOwnerDetail the map holds every requested id, so each returned profile whose identifier
     * matches one of them comes out as Owner. Errors carry only the SDK message, not its code.
     */
    public static Observable<List<LiveUserProfile>> fetchOwnerProfile(final HashMap<String, TIMGroupMemberInfo>info, final List<String> users) {

        return Observable.create(new Observable.OnSubscribe<List<LiveUserProfile>>() {
                    @Override
                    public void call(final Subscriber<? super List<LiveUserProfile>> subscriber) {
                        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {

                            @Override
                            public void onError(int i, String s) {
                                subscriber.onError(new MEException.MEUserFriendlyException(s));
                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> result) {
                                // Output order follows the SDK result list, not the order of
                                // users; status and permission keep their default of 0.
                                List<LiveUserProfile> others = new ArrayList<LiveUserProfile>();
                                for (TIMUserProfile res : result) {
                                    LiveUserProfile profile = new LiveUserProfile();
                                    profile.identifier = res.getIdentifier();
                                    profile.faceUrl = res.getFaceUrl();
                                    profile.nickName = res.getNickName();
                                    profile.role = info.containsKey(profile.identifier)? TIMGroupMemberRoleType.Owner :TIMGroupMemberRoleType.Normal;
                                    others.add(profile);
                                }
                                subscriber.onNext(others);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }
        );
    }


    /**
     * Same preparation as getOwnerDetail, but hands off to fetchOthersProfile so each profile
     * takes its member's own role rather than Owner.
     */
    public static Observable<List<LiveUserProfile>> fetchFriendsProfile(List<TIMGroupMemberInfo> timGroupMemberInfos){
        List<String> ids = new ArrayList<>();
        final HashMap<String, TIMGroupMemberInfo>info = new HashMap<>();
        for(TIMGroupMemberInfo each:timGroupMemberInfos){
            ids.add(each.getUser());
            info.put(each.getUser(),each);
        }
        return fetchOthersProfile(info,ids);
    }

    /**
     * Like fetchOwnerProfile, except the role is copied from the matching member's getRole(), with
     * Normal when the identifier is absent from info.
     */
    public static Observable<List<LiveUserProfile>> fetchOthersProfile(final HashMap<String, TIMGroupMemberInfo>info, final List<String> users) {

        return Observable.create(new Observable.OnSubscribe<List<LiveUserProfile>>() {
                                     @Override
                                     public void call(final Subscriber<? super List<LiveUserProfile>> subscriber) {
                                         TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {

                                             @Override
                                             public void onError(int i, String s) {
                                                 subscriber.onError(new MEException.MEUserFriendlyException(s));
                                             }

                                             @Override
                                             public void onSuccess(List<TIMUserProfile> result) {
                                                 List<LiveUserProfile> others = new ArrayList<LiveUserProfile>();
                                                 for (TIMUserProfile res : result) {
                                                     LiveUserProfile profile = new LiveUserProfile();
                                                     profile.identifier = res.getIdentifier();
                                                     profile.faceUrl = res.getFaceUrl();
                                                     profile.nickName = res.getNickName();
                                                     profile.role = info.containsKey(profile.identifier)? info.get(profile.identifier).getRole():TIMGroupMemberRoleType.Normal;
                                                     others.add(profile);
                                                 }
                                                 subscriber.onNext(others);
                                                 subscriber.onCompleted();
                                             }
                                         });
                                     }
                                 }
        );
    }

    /**
     * Requests one user's profile and emits the first entry of the result. A null or empty result
     * is turned into an error, so a subscriber gets either one profile or onError; SDK errors
     * carry only the message.
     */
    public static Observable<TIMUserProfile> fetchUserProfile(String user){
        final List<String>userWrapper = new ArrayList<>();
        userWrapper.add(user);

        return Observable.create(new Observable.OnSubscribe<TIMUserProfile>() {
            @Override
            public void call(final Subscriber<? super TIMUserProfile> subscriber) {
                TIMFriendshipManager.getInstance().getUsersProfile(userWrapper, new TIMValueCallBack<List<TIMUserProfile>>() {

                    @Override
                    public void onError(int i, String s) {
                        subscriber.onError(new MEException.MEUserFriendlyException(s));
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        if(result == null || result.isEmpty()){
                            subscriber.onError(new MEException.MEUserFriendlyException("No profile found"));
                            return;
                        }
                        subscriber.onNext(result.get(0));
                        subscriber.onCompleted();
                    }
                });
            }
        }
        );
    }


    /**
     * Passes the SDK's profile list through unchanged, whether or not it is empty; unlike
     * fetchUserProfile it never checks the result.
     */
    public static Observable<List<TIMUserProfile>> fetchAndSetUsersProfile(final List<String> users){

        return Observable.create(new Observable.OnSubscribe<List<TIMUserProfile>>() {
            @Override
            public void call(final Subscriber<? super List<TIMUserProfile>> subscriber) {
                TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {

                    @Override
                    public void onError(int i, String s) {
                        subscriber.onError(new MEException.MEUserFriendlyException(s));
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        }
        );
    }

    /**
     * Single-user form of fetchAndSetUsersProfile: wraps user in a one-element list and emits
     * whatever list the SDK returns.
     */
    public static Observable<List<TIMUserProfile>> fetchAndSetUserProfile(String user){
        final List<String>userWrapper = new ArrayList<>();
        userWrapper.add(user);

        return Observable.create(new Observable.OnSubscribe<List<TIMUserProfile>>() {
                    @Override
                    public void call(final Subscriber<? super  List<TIMUserProfile>> subscriber) {
                        TIMFriendshipManager.getInstance().getUsersProfile(userWrapper, new TIMValueCallBack<List<TIMUserProfile>>() {

                            @Override
                            public void onError(int i, String s) {
                                subscriber.onError(new MEException.MEUserFriendlyException(s));
                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Makes no SDK call. On each subscription it copies the nickname, face URL and identifier of
     * every given profile into a new LiveUserProfile and sets the role from info, with Normal when
     * absent. The inputs are left unchanged, and status and permission are not copied, so they
     * stay 0. For example, an input with role Normal whose identifier maps to an owner member
     * comes out as Owner.
     */
    public static Observable<List<LiveUserProfile>> fetchUserProfiles(final HashMap<String, TIMGroupMemberInfo>info, final List<LiveUserProfile> userInfos) {

        return Observable.create(new Observable.OnSubscribe<List<LiveUserProfile>>() {
                     @Override
                     public void call(final Subscriber<? super List<LiveUserProfile>> subscriber) {
                         ArrayList<LiveUserProfile> users = new ArrayList<>();
                         for (LiveUserProfile user : userInfos) {
                             LiveUserProfile profile = new LiveUserProfile();
                             profile.nickName = user.nickName;
                             profile.faceUrl  = user.faceUrl;
                             profile.identifier = user.identifier;
                             profile.role = info.containsKey(profile.identifier)? info.get(profile.identifier).getRole():TIMGroupMemberRoleType.Normal;
                             users.add(profile);
                         }
                         subscriber.onNext(users);
                         subscriber.onCompleted();
                     }
                 }
        );
    }

    /**
     * Mutable holder filled by the profile mappers above: role comes from the group member map or
     * a fixed role, and the other three text fields come from the SDK profile or an input copy.
     */
    public static class LiveUserProfile{
        public TIMGroupMemberRoleType role;
        public String identifier;
        public String nickName;
        public String faceUrl;
        /**
         * Neither status nor permission is assigned anywhere in this class, so profiles built here
         * always carry 0 in both.
         */
        public int status; // user 状态
        public int permission = 0;
    }

}
