/*
 * Declares the social server calls. Some are blocking methods that return values and throw
 * MEException; the others return rx Observables. The paged list calls take a count and a cursor.
 * Two nested enums carry the kind of comment target and the relationship to list.
 */
package com.gallabex.me.server;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.Comment;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.PrivateMessage;
import com.gallabex.me.dto.PrivateMsgListItem;
import com.gallabex.me.dto.RelativePersonDesc;
import com.gallabex.me.dto.WeiboMessage;
import com.gallabex.me.wxapi.WXGetTokenEntity;
import com.gallabex.me.wxapi.WXGetUserInfoEntity;
import com.gallabex.me.wxapi.WXRefreshTokenEntity;

import java.util.List;

import rx.Observable;

/**
 * Social calls: comments, microblogs, followers, private messages, scores and the WeChat/Weibo
 * account look-ups. The list and remove calls block; the others return Observables.
 */
public interface ISNS {

    /**
     * What a comment is attached to; sent as target_type.
     */
    enum CommentTargetType {
        /**
         * The numbers are the wire values for target_type and are read through toInt.
         */
        Weibo(1), Reply(2);

        private final int mCode;

        CommentTargetType(int code) {
            mCode = code;
        }

        /**
         * Returns the fixed code: for example, Reply gives 2 while its ordinal() is 1, so this
         * method, not the ordinal, gives the value to send.
         */
        public int toInt() {
            return mCode;
        }
    }

    /**
     * Which people related to a user are listed.
     */
    enum Relationship {
        /**
         * No wire value is attached; getRelativePersons receives this enum alongside a separate
         * int type.
         */
        Fans, Follow, Friend
    }

    List<Comment> getComments(int msgId, int count, int cursor) throws MEException;

    /**
     * target_type is the enum, so only the codes defined above can be sent.
     */
    int submitComment(int user_id, int target_id, CommentTargetType target_type, String audio, String content,
                      int audioDuration, boolean is_set_top) throws MEException;

    List<WeiboMessage> getWeiboListByUserId(int user_id, int count, int cursor) throws MEException;

    List<WeiboMessage> getWeiboListFollowedByMe(int count, int cursor) throws MEException;

    boolean removeComment(int id) throws MEException;

    List<RelativePersonDesc> getRelativePersons(int user_id, int type, int count, int cursor, Relationship type_p) throws MEException;

    List<PrivateMsgListItem> getToMePrivateMessages(int count, int cursor) throws MEException;

    List<CommentListItem> getToMeComments(int count, int cursor) throws MEException;

    List<WeiboMessage> getToMeMentions(int count, int cursor) throws MEException;

    boolean removePrivateMsgGroup(int dst_user_id) throws MEException;

    List<PrivateMessage> getPrivateMessageDialogs(int dst_user_id, int count, int cursor) throws MEException;

    boolean removePrivateMsg(int id) throws MEException;

    /**
     * dst_user_id is a long here, while the blocking calls take int user ids.
     */
    Observable<Boolean> createRelation(long dst_user_id);

    Observable<Boolean> removeRelation(long dst_user_id);

    Observable<Integer> addScore(String types, long userId, String userType);

    /**
     * The WeChat calls take the app id, secret and codes as strings and emit parsed entities,
     * whereas getWBUserInfo emits a raw String.
     */
    Observable<WXGetTokenEntity> getWXToken(String appid, String secret, String code, String grant_type);

    Observable<WXRefreshTokenEntity> refreshWXToken(String appid, String grant_type, String refresh_token);

    Observable<WXGetUserInfoEntity> getWXUserInfo(String access_token, String openid);

    Observable<String> getWBUserInfo(String access_token, String uid);

    boolean removeWeiboMsg(int id) throws MEException;
}
