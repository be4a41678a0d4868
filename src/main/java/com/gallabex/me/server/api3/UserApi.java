/*
 * Builds RxJava Observables for user-related server calls: profile or info lookups, the daily
 * reward, following and unfollowing, fan and follow lists, the sign-in check, tag choices and
 * tag-based recommendations, score, rules and account cancellation. Each static method fills a new
 * RequestParams, picks one of the path constants and a GET or POST method type, and passes them
 * with a result class or Gson Type to Api.createSimpleApi, which supplies the Observable. The
 * class holds no mutable state. Its only read from outside its parameters is the signed-in user's
 * id in getUserInfo.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dao.Album2User;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.dao.UserTags;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.UserScore;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.dto.user.DailyReward;
import com.gallabex.me.dto.user.RuleShow;
import com.gallabex.me.dto.user.UserInfoWrapper;
import com.gallabex.me.dto.user.UserRelation;
import com.gallabex.me.provider.personal.Personalization;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class UserApi {

    /**
     * Endpoint paths used by the methods below; query and form values never go into these strings
     * but into RequestParams.
     */
    public static final String API_PATH_USER_INFO = "user/info";
    public static final String API_PATH_USER_PROFILE = "user/profile";
    public static final String API_PATH_USER_DAILY_REWARD = "user/daily_reward";
    public static final String API_PATH_RELATION_CREATE = "mb/relation/create";
    public static final String API_PATH_RELATION_REMOVE = "mb/relation/remove";
    public static final String API_PATH_GET_FANS = "mb/fans/list";
    public static final String API_PATH_GET_FOLLOW = "mb/follow/list";
    public static final String API_PATH_USER_CANCEL = "user/user_cancel";
    public static final String API_PATH_CHECK_SIGN_IN_STATUS = "user/check_sign_in";
    public static final String API_PATH_GET_USER_TAGS = "tag/get_user_tags";
    public static final String API_PATH_GET_TAG_RELATIVES = "tag/get_tag_relatives";
    public static final String API_PATH_SET_USER_IDENTITY_TAGS = "tag/set_user_identity_tags";
    public static final String API_PATH_SET_USER_INTEREST_TAGS = "tag/set_user_interest_tags";
    public static final String API_PATH_SET_ALL = "tag/subscribe_all_recommend";
    public static final String API_PATH_GET_RELATIVE_USER_BY_USER = "tag/get_relative_user_by_user";
    public static final String API_PATH_GET_TAG_RELATIVE_ALBUM_RANDOM = "tag/get_tag_relative_album_random";
    public static final String API_PATH_GET_USER_TAGS_V10 = "/tag/get_user_tags_v10";
    //规则
    public static final String PAI_PATH_RULE_SHOW = "rule/show";
    public static final String PAI_PATH_USER_SCORE = "user/score";

    //查看自己的信息用profile，查看他人用info
    public static Observable<UserInfo> getUserInfo(long user_id, final boolean trigger_user) {
        RequestParams params = new RequestParams();
        params.put("id", "" + user_id);
        // The flag is inverted on the wire: trigger_remove=true is added only when trigger_user is
        // false, and when trigger_user is true the key is left out entirely rather than sent as
        // false.
        if (!trigger_user) {
            params.put("trigger_remove", "true");
        }
        // The id is read from Personalization's auth info on every call, so a change of account
        // takes effect at once; e.g. with signed-in id 42, user_id 42 goes to user/profile and 43
        // goes to user/info.
        String path = user_id == Personalization.get().getUserAuthInfo().getId() ?
                API_PATH_USER_PROFILE : API_PATH_USER_INFO;
        return Api.createSimpleApi(UserInfo.class, path, Api.ReqMethodType.GET, params);
    }

    /**
     * Takes no parameters; the request goes out with an empty RequestParams.
     */
    public static Observable<DailyReward> getDailyReward() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(DailyReward.class, API_PATH_USER_DAILY_REWARD, Api.ReqMethodType.GET, params);
    }

    /**
     * Both relation calls send only dst_user_id and use GET even though they change the follow
     * relation; removeAttention has the same shape on the remove path.
     */
    public static Observable<UserRelation> addAttention(long mDstUserId) {
        RequestParams params = new RequestParams();
        params.put("dst_user_id", String.valueOf(mDstUserId));
        return Api.createSimpleApi(UserRelation.class, API_PATH_RELATION_CREATE, Api.ReqMethodType.GET, params);
    }

    public static Observable<UserRelation> removeAttention(long mDstUserId) {
        RequestParams params = new RequestParams();
        params.put("dst_user_id", String.valueOf(mDstUserId));
        return Api.createSimpleApi(UserRelation.class, API_PATH_RELATION_REMOVE, Api.ReqMethodType.GET, params);
    }

    /**
     * type must be non-null because compareTo is called on it; the match is exact and
     * case-sensitive.
     */
    public static Observable<UserInfoWrapper> getFriendList(final int user_id, final int target_user_id, final int count, final int cursor, final String type) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("target_user_id", target_user_id);
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // Only "focus" selects the follow list; "fans" and any other value, e.g. "Focus" or "",
        // fall through to the fans list.
        if (type.compareTo("fans") == 0) {
            return Api.createSimpleApi(UserInfoWrapper.class, API_PATH_GET_FANS, Api.ReqMethodType.GET, params);

        } else if (type.compareTo("focus") == 0) {
            return Api.createSimpleApi(UserInfoWrapper.class, API_PATH_GET_FOLLOW, Api.ReqMethodType.GET, params);

        } else {
            return Api.createSimpleApi(UserInfoWrapper.class, API_PATH_GET_FANS, Api.ReqMethodType.GET, params);

        }
    }

    /**
     * Always hits the follow list, like getFriendList with "focus", but decodes the body as a bare
     * List<UserInfo> instead of a UserInfoWrapper.
     */
    public static Observable<List<UserInfo>> getFriendFocusList(final long user_id, final long target_user_id, final int count, final int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("target_user_id", target_user_id);
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // The anonymous TypeToken subclass keeps the List<UserInfo> element type, which erasure
        // would otherwise lose, so the parser knows what to build.
        Type listType = new TypeToken<List<UserInfo>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_GET_FOLLOW, Api.ReqMethodType.GET, params);
    }

    /**
     * The answer is decoded into a raw HashMap, so callers read its keys untyped.
     */
    public static Observable<HashMap> checkSignInStatus() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(HashMap.class, API_PATH_CHECK_SIGN_IN_STATUS, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取用户标签
     */
    public static Observable<UserTags> getUserTags() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(UserTags.class, API_PATH_GET_USER_TAGS, Api.ReqMethodType.GET, params);
    }

    /**
     * 通过用户已选择的选项查找出相关 知识与达人推荐
     *
     * @param identity_ids ["",""]
     * @param interest_ids ["",""]
     */
    public static Observable<Album2User> getTagRelatives(String identity_ids, String interest_ids) {
        RequestParams params = new RequestParams();
        params.put("identity_ids", identity_ids);
        params.put("interest_ids", interest_ids);
        return Api.createSimpleApi(Album2User.class, API_PATH_GET_TAG_RELATIVES, Api.ReqMethodType.POST, params);
    }

    /**
     * 提交用户身份标签已选列表
     *
     * @param identity_ids ["",""]
     */
    public static Observable<HashMap> setUserIdentityTags(String identity_ids) {
        RequestParams params = new RequestParams();
        params.put("identity_ids", identity_ids);
        return Api.createSimpleApi(HashMap.class, API_PATH_SET_USER_IDENTITY_TAGS, Api.ReqMethodType.POST, params);
    }

    /**
     * 提交用户学习目标标签已选列表
     *
     * @param interest_ids ["",""]
     */
    public static Observable<HashMap> setUserInterestTags(String interest_ids) {
        RequestParams params = new RequestParams();
        params.put("interest_ids", interest_ids);
        return Api.createSimpleApi(HashMap.class, API_PATH_SET_USER_INTEREST_TAGS, Api.ReqMethodType.POST, params);
    }

    /**
     * 选择全部知识与达人
     *
     * @param album_ids ["","","",""]
     * @param user_ids  ["","","",""]
     */
    public static Observable<HashMap> setAll(String album_ids, String user_ids) {
        RequestParams params = new RequestParams();
        params.put("album_ids", album_ids);
        params.put("user_ids", user_ids);
        return Api.createSimpleApi(HashMap.class, API_PATH_SET_ALL, Api.ReqMethodType.POST, params);
    }

    /**
     * 获得推荐的相关达人
     */
    public static Observable<List<User>> getRelativeUsers() {
        RequestParams params = new RequestParams();
        Type userList = new TypeToken<List<User>>() {
        }.getType();
        return Api.createSimpleApi(userList, API_PATH_GET_RELATIVE_USER_BY_USER, Api.ReqMethodType.GET, params);
    }

    /**
     * 获得推荐的相关知识
     */
    public static Observable<List<Album>> geTagRelativeAlbumRandom() {
        RequestParams params = new RequestParams();
        Type albumList = new TypeToken<List<Album>>() {
        }.getType();
        return Api.createSimpleApi(albumList, API_PATH_GET_TAG_RELATIVE_ALBUM_RANDOM, Api.ReqMethodType.GET, params);
    }


    /**
     * 获取全部身份标签
     */
    public static Observable<List<IdentityTagsBean_9_1>> getIdentityTagsAll() {
        RequestParams params = new RequestParams();
        Type identityTagsBean10List = new TypeToken<List<IdentityTagsBean_9_1>>() {
        }.getType();
        return Api.createSimpleApi(identityTagsBean10List, API_PATH_GET_USER_TAGS_V10, Api.ReqMethodType.GET, params);
    }


    //获取积分
    public static Observable<UserScore> getUserScore() {

        RequestParams params = new RequestParams();
        return Api.createSimpleApi(UserScore.class, PAI_PATH_USER_SCORE, Api.ReqMethodType.GET, params);
    }


    //获取规则
    public static Observable<RuleShow> getRule() {

        RequestParams params = new RequestParams();
        return Api.createSimpleApi(RuleShow.class, PAI_PATH_RULE_SHOW, Api.ReqMethodType.GET, params);
    }


    //注销用户
    public static Observable<HashMap> userCancel() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(HashMap.class, API_PATH_USER_CANCEL, Api.ReqMethodType.GET, params);
    }

}
