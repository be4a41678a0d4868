package com.gallabex.me.server.impl;

import com.gallabex.me.dto.FollowedUser;
import com.gallabex.me.parser.FriendUser;
import com.gallabex.me.server.IRelative;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Following and friend lists.
 */
public class RelativeImpl implements IRelative {
    private final SNSImpl mSNS = new SNSImpl();

    @Override
    public Observable<Boolean> cancelFocus(long user) {
        return mSNS.removeRelation(user);
    }

    @Override
    public Observable<Boolean> addFocus(int uid) {
        return mSNS.createRelation(uid);
    }

    /**
     * Emits the people the user follows one by one; the body is a JSON array.
     */
    @Override
    public Observable<FollowedUser> getRelativePerson(int user, int page_index, int per_page) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user));
        params.put("cursor", String.valueOf(page_index * per_page));
        params.put("count", String.valueOf(per_page));
        Observable<List<FollowedUser>> list = Api.createSimpleApi(
                new TypeToken<List<FollowedUser>>() {
                }.getType(), SNSImpl.API_PATH_GET_FOLLOW, Api.ReqMethodType.GET, params);
        return list.flatMap(new Func1<List<FollowedUser>, Observable<FollowedUser>>() {
            @Override
            public Observable<FollowedUser> call(List<FollowedUser> users) {
                return Observable.from(users);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the people of userId's fans list ("fans") or follow list (any other type) one by one,
     * as seen by peersId; FriendActivity passes the page size and cursor in that order. The body
     * is a JSON array; like the other Impl calls, results arrive on the main thread.
     */
    @Override
    public Observable<FriendUser> getFriendList(long userId, long peersId, long count, int cursor, String type) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(userId));
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        Observable<List<FriendUser>> list = Api.createSimpleApi(
                new TypeToken<List<FriendUser>>() {
                }.getType(), "fans".equals(type) ? SNSImpl.API_PATH_GET_FANS : SNSImpl.API_PATH_GET_FOLLOW,
                Api.ReqMethodType.GET, params);
        return list.flatMap(new Func1<List<FriendUser>, Observable<FriendUser>>() {
            @Override
            public Observable<FriendUser> call(List<FriendUser> friends) {
                return Observable.from(friends);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
