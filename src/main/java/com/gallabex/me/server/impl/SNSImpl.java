/*
 * Client-side implementation of ISNS that turns social-feature calls into HTTP requests through
 * the shared MEAuthHttp singleton and maps the replies with Gson. These calls cover comments,
 * message feeds, mentions, private messages, fans and follows, relations, score changes and
 * third-party profile lookups. The blocking methods build RequestParams and send a GET or POST.
 * They wrap IOException in MEException.MEUserFriendlyException, then either deserialize a JSON
 * array or read one field of a JSON object. The Observable-returning methods do the same inside
 * Observable.create: the request runs on the Rx I/O scheduler when subscribed, and
 * onNext/onCompleted or onError arrive on the Android main thread. The class holds no instance
 * fields, only path constants, so its methods have no required call order.
 */
package com.gallabex.me.server.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.Comment;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.PrivateMessage;
import com.gallabex.me.dto.PrivateMsgListItem;
import com.gallabex.me.dto.RelativePersonDesc;
import com.gallabex.me.dto.WeiboMessage;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.wxapi.WXGetTokenEntity;
import com.gallabex.me.wxapi.WXGetUserInfoEntity;
import com.gallabex.me.wxapi.WXRefreshTokenEntity;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SNSImpl implements ISNS {
    /**
     * Relative endpoint paths passed unchanged to MEAuthHttp get/post; the private ones are used
     * only inside this class, the public ones are also reachable from other classes.
     */
    public static final String API_PATH_GET_WEIBO_LIST = "mb/message/list/my";
    private static final String API_PATH_GET_TO_ME_COMMENTS = "mb/comment/list/my";
    private static final String API_PATH_GET_TO_ME_PRIVATE_MSGS = "mb/pm/list";
    private static final String API_PATH_GET_TO_ME_MENTIONS = "mb/mention/list";
    public static final String API_PATH_GET_FOLLOWED_WEIBO_LIST = "mb/message/list";
    public static final String API_PATH_GET_COMMENTS = "mb/comment/list";
    public static final String API_PATH_SUBMIT_COMMENT = "mb/comment/create";
    public static final String API_PATH_DELETE_COMMENT = "mb/comment/remove";
    public static final String API_PATH_GET_FANS = "mb/fans/list";
    public static final String API_PATH_GET_FOLLOW = "mb/follow/list";
    public static final String API_PATH_GET_FRIENDS = "mb/friend/list";
    private static final String API_PATH_GET_PRIVATE_MSG_DIALOGS = "mb/pm/dialog/list/";
    private static final String API_PATH_REMOVE_PRIVATE_MSG_GROUP = "mb/pm/remove";
    private static final String API_PATH_REMOVE_PRIVATE_MSG = "mb/pm/dialog/remove";
    private static final String API_PATH_RELATION_CREATE = "mb/relation/create";
    private static final String API_PATH_RELATION_REMOVE = "mb/relation/remove";
    public static final String API_PATH_change_SCORE = "score/change";

	/**
	 * Fetches one page of comments for a message. msgId, count and cursor are sent as decimal
	 * strings, and the JSON array reply is mapped through an anonymous TypeToken, which keeps the
	 * List<Comment> element type that a plain List.class would lose at runtime.
	 */
	@Override
	public List<Comment> getComments(int msgId, int count, int cursor)
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("msg_id", String.valueOf(msgId));
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));

        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_COMMENTS, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        List<Comment> descs = null;
        TypeToken<List<Comment>> token =
                new TypeToken<List<Comment>>() {
                };
        // Only IOException is turned into MEException above, so a malformed reply escapes here as
        // Gson's unchecked JsonSyntaxException instead.
        descs = Api.apiGson().fromJson(result, token.getType());
        return descs;
	}

	/**
	 * Posts a comment, as text and/or an audio reference with its duration, on a target and
	 * returns the new comment's id from the reply's "id" field. target_type is sent as its toInt()
	 * code and is_set_top as 1 or 0.
	 */
	@Override
	public int submitComment(int user_id, int target_id,
			CommentTargetType target_type, String audio, String content, int audioDuration, boolean is_set_top)
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("audio", audio);
        params.put("target_id", String.valueOf(target_id));
        params.put("target_type", String.valueOf(target_type.toInt()));
        params.put("content", content);
        params.put("time_length", String.valueOf(audioDuration));
        params.put("set_top", is_set_top ? 1 : 0);
        String result;
        try {
            result = MEAuthHttp.instance().post(API_PATH_SUBMIT_COMMENT, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        // The reply must be a JSON object or getAsJsonObject throws IllegalStateException; a reply
        // without "id" makes get() return null and getAsInt throw NullPointerException, and
        // neither is wrapped in MEException.
        JsonObject returnMap = new JsonParser().parse(result).getAsJsonObject();
        
    	return returnMap.get("id").getAsInt();
	}

	/**
	 * Loads one page of feed messages posted by user_id, using the same count/cursor paging and
	 * TypeToken mapping as getComments.
	 */
	@Override
	public List<WeiboMessage> getWeiboListByUserId(int user_id, int count, int cursor)
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_WEIBO_LIST, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        TypeToken<List<WeiboMessage>> token = 
                new TypeToken<List<WeiboMessage>>(){};
        List<WeiboMessage> listSource = 
                Api.apiGson().fromJson(result, token.getType());
        return listSource;
	}
  
	/**
	 * Loads one page of messages from followed accounts; unlike getWeiboListByUserId no user_id is
	 * sent, so only count and cursor shape the request.
	 */
	@Override
	public List<WeiboMessage> getWeiboListFollowedByMe(int count, int cursor)
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_FOLLOWED_WEIBO_LIST, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        TypeToken<List<WeiboMessage>> token = 
                new TypeToken<List<WeiboMessage>>(){};
        List<WeiboMessage> listSource = 
                Api.apiGson().fromJson(result, token.getType());
        
        return listSource;
	}
	
	/**
	 * Deletes a comment by id with a GET request and returns the boolean in the reply's "result"
	 * field; a reply lacking that field throws NullPointerException rather than yielding false.
	 */
	@Override
	public boolean removeComment(int id) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));

        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_DELETE_COMMENT, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        JsonObject returnMap = new JsonParser().parse(result).getAsJsonObject();

    	return returnMap.get("result").getAsBoolean();
	}

	/**
	 * Lists related users of one kind: type_p picks the endpoint, while the int type is passed
	 * through unchanged as a query value. Example: Relationship.Fans selects the fans path,
	 * Relationship.Follow the follow path, and any other value, including null, the friends path.
	 */
	@Override
	public List<RelativePersonDesc> getRelativePersons(int user_id, int type, int count, int cursor, Relationship type_p) throws MEException {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("type", String.valueOf(type));
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // Friends is the default, so an unmatched or null type_p still sends a request instead of
        // failing.
        String api_path = API_PATH_GET_FRIENDS;
        if (type_p == Relationship.Fans) {
            api_path = API_PATH_GET_FANS;
        } else if (type_p == Relationship.Follow) {
            api_path = API_PATH_GET_FOLLOW;
        }

        String result;
        try {
            result = MEAuthHttp.instance().get(api_path, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        List<RelativePersonDesc> descs = null;
        TypeToken<List<RelativePersonDesc>> token =
                new TypeToken<List<RelativePersonDesc>>() {
                };
        descs = Api.apiGson().fromJson(result, token.getType());
        return descs;
	}
	
	/**
	 * Loads one page of the private-message list, one PrivateMsgListItem per entry of the JSON
	 * array.
	 */
	@Override
	public List<PrivateMsgListItem> getToMePrivateMessages(int count, int cursor) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_TO_ME_PRIVATE_MSGS, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        TypeToken<List<PrivateMsgListItem>> token = 
                new TypeToken<List<PrivateMsgListItem>>(){};
        List<PrivateMsgListItem> listSource = 
                Api.apiGson().fromJson(result, token.getType());
        return listSource;
	}

	/**
	 * Loads comments addressed to the current user; only_mofunshow is always sent as "1", so
	 * callers cannot drop that filter through this method.
	 */
	@Override
	public List<CommentListItem> getToMeComments(int count, int cursor) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        params.put("only_mofunshow", String.valueOf(1));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_TO_ME_COMMENTS, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        TypeToken<List<CommentListItem>> token = 
                new TypeToken<List<CommentListItem>>(){};
        List<CommentListItem> listSource = 
                Api.apiGson().fromJson(result, token.getType());
        return listSource;
	}

	/**
	 * Loads mentions as WeiboMessage items with the same paging keys as the feed calls.
	 */
	@Override
	public List<WeiboMessage> getToMeMentions(int count, int cursor) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_TO_ME_MENTIONS, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        TypeToken<List<WeiboMessage>> token = 
                new TypeToken<List<WeiboMessage>>(){};
        List<WeiboMessage> listSource = 
                Api.apiGson().fromJson(result, token.getType());
        return listSource;
	}
	
	/**
	 * Removes the whole private-message conversation with dst_user_id and returns the reply's
	 * "result" flag, failing the same way as removeComment when the field is absent.
	 */
	@Override
	public boolean removePrivateMsgGroup(int dst_user_id) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("dst_user_id", String.valueOf(dst_user_id));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_REMOVE_PRIVATE_MSG_GROUP, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        JsonObject returnMap = new JsonParser().parse(result).getAsJsonObject();

    	return returnMap.get("result").getAsBoolean();
	}

	/**
	 * Loads one page of messages inside the conversation with dst_user_id.
	 */
	@Override
	public List<PrivateMessage> getPrivateMessageDialogs(int dst_user_id, int count, int cursor) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("dst_user_id", String.valueOf(dst_user_id));
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_PRIVATE_MSG_DIALOGS, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        
        TypeToken<List<PrivateMessage>> token = 
                new TypeToken<List<PrivateMessage>>(){};
        List<PrivateMessage> listSource = 
                Api.apiGson().fromJson(result, token.getType());
        return listSource;
	}
	
  
	/**
	 * Removes a single private message by id and returns the "result" flag like
	 * removePrivateMsgGroup.
	 */
	@Override
	public boolean removePrivateMsg(int id) 
			throws MEException {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_REMOVE_PRIVATE_MSG, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        JsonObject returnMap = new JsonParser().parse(result).getAsJsonObject();

    	return returnMap.get("result").getAsBoolean();
	}
	
	/**
	 * Follows dst_user_id. The reply body is ignored, so true is emitted whenever the GET returns
	 * without throwing, and any exception goes to onError. Nothing is sent before subscription,
	 * and each subscription repeats the request.
	 */
	@Override
	public Observable<Boolean> createRelation(final long dst_user_id) {
		// subscribeOn(Schedulers.io()) keeps the blocking MEAuthHttp call off the subscribing
		// thread, observeOn delivers results on the Android main thread, and onBackpressureBuffer
		// queues emissions for a slow consumer.
		return Observable.create(new Observable.OnSubscribe<Boolean>() {

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				try {
					RequestParams params = new RequestParams();
			        params.put("dst_user_id", String.valueOf(dst_user_id));
			        MEAuthHttp.instance().get(API_PATH_RELATION_CREATE, params);
					subscriber.onNext(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		})
		.onBackpressureBuffer()
		.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Unfollows dst_user_id with the same contract as createRelation: true on any completed
	 * request, the exception otherwise.
	 */
	@Override
	public Observable<Boolean> removeRelation(final long dst_user_id) {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				try {
					RequestParams params = new RequestParams();
			        params.put("dst_user_id", String.valueOf(dst_user_id));
			        MEAuthHttp.instance().get(API_PATH_RELATION_REMOVE, params);
					subscriber.onNext(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		})
		.onBackpressureBuffer()
		.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Reports the score-changing actions named in types and emits the increment granted to one
	 * user. The reply is read as nested objects keyed first by userId as a decimal string, then by
	 * userType, then the field incre_score; for example, userId 42 and userType "a" read
	 * result["42"]["a"]["incre_score"].
	 */
	@Override
	public Observable<Integer> addScore(final String types, final long userId, final String userType) {
		return Observable.create(new Observable.OnSubscribe<Integer>() {

			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				try {
					RequestParams params = new RequestParams();
					params.put("types", types);
			        String result = MEAuthHttp.instance().post(API_PATH_change_SCORE, params);
					// If a key at any level is missing, getAsJsonObject returns null and the next
					// chained call throws; the catch forwards that to onError, so no default score
					// is ever emitted.
					int userScore = new JsonParser().parse(result).getAsJsonObject()
							.getAsJsonObject(userId + "")
							.getAsJsonObject(userType)
							.get("incre_score").getAsInt();
					subscriber.onNext(userScore);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		})
		.onBackpressureBuffer()
		.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * Exchanges an authorization code for a WeChat access token by passing an absolute WeChat
	 * OAuth URL to MEAuthHttp instead of a relative path. A network failure goes to onError, but a
	 * reply Gson cannot parse is only printed, after which null is emitted and the stream
	 * completes, so subscribers must null-check the value.
	 */
	@Override
	public Observable<WXGetTokenEntity> getWXToken(final String appid, final String secret, final String code, final String grant_type) {
		return Observable.create(new Observable.OnSubscribe<WXGetTokenEntity>() {

			@Override
			public void call(Subscriber<? super WXGetTokenEntity> subscriber) {
				RequestParams params = new RequestParams();
		        // String.valueOf on a String argument turns null into the text "null", so a null
		        // argument is still sent as a parameter rather than omitted.
		        params.put("appid", String.valueOf(appid));
		        params.put("secret", String.valueOf(secret));
		        params.put("code", String.valueOf(code));
		        params.put("grant_type", String.valueOf(grant_type));
		        String result;
		        try {
		            result = MEAuthHttp.instance().get("https://api.weixin.qq.com/sns/oauth2/access_token", params);
		        } catch (IOException e) {
		        	subscriber.onError(e);
		        	// Returning here stops onNext/onCompleted from following onError, which the
		        	// Observable contract forbids.
		        	return;
		        }
		        WXGetTokenEntity wgetTokenEntity = null;
		        try {
		        	wgetTokenEntity = Api.apiGson().fromJson(result, WXGetTokenEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				subscriber.onNext(wgetTokenEntity);
				subscriber.onCompleted();
			}
		})
		.onBackpressureBuffer()
		.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Refreshes a WeChat access token with the same error split as getWXToken: IOException reaches
	 * onError, while a parse failure emits null and then completes.
	 */
	@Override
	public Observable<WXRefreshTokenEntity> refreshWXToken(final String appid, final String grant_type,
			final String refresh_token) {
		return Observable.create(new Observable.OnSubscribe<WXRefreshTokenEntity>() {

					@Override
					public void call(Subscriber<? super WXRefreshTokenEntity> subscriber) {
						RequestParams params = new RequestParams();
						params.put("appid", String.valueOf(appid));
						params.put("grant_type", String.valueOf(grant_type));
						params.put("refresh_token", String.valueOf(refresh_token));
						String result;
						try {
							result = MEAuthHttp.instance()
									.get("https://api.weixin.qq.com/sns/oauth2/refresh_token",
											params);
						} catch (IOException e) {
							subscriber.onError(e);
							return;
						}
						WXRefreshTokenEntity wxRefreshTokenEntity = null;
						try {
							wxRefreshTokenEntity = Api.apiGson().fromJson(result, WXRefreshTokenEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						subscriber.onNext(wxRefreshTokenEntity);
						subscriber.onCompleted();
					}
				})
				.onBackpressureBuffer()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Fetches WeChat profile data for openid using access_token, emitting the parsed entity or
	 * null when parsing fails.
	 */
	@Override
	public Observable<WXGetUserInfoEntity> getWXUserInfo(final String access_token, final String openid) {
		return Observable.create(new Observable.OnSubscribe<WXGetUserInfoEntity>() {

					@Override
					public void call(Subscriber<? super WXGetUserInfoEntity> subscriber) {
						RequestParams params = new RequestParams();
						params.put("access_token", String.valueOf(access_token));
						params.put("openid", String.valueOf(openid));
						String result;
						try {
							result = MEAuthHttp.instance()
									.get("https://api.weixin.qq.com/sns/userinfo",
											params);
						} catch (IOException e) {
							subscriber.onError(e);
							return;
						}
						WXGetUserInfoEntity wxUserInfoEntity = null;
						try {
							wxUserInfoEntity = Api.apiGson().fromJson(result, WXGetUserInfoEntity.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						subscriber.onNext(wxUserInfoEntity);
						subscriber.onCompleted();
					}
				}).onBackpressureBuffer().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Fetches a Weibo user profile and emits the raw JSON string unparsed, leaving mapping to the
	 * subscriber; only IOException reaches onError.
	 */
	@Override
	public Observable<String> getWBUserInfo(final String access_token, final String uid) {
		return Observable.create(new Observable.OnSubscribe<String>() {

					@Override
					public void call(Subscriber<? super String> subscriber) {
						RequestParams params = new RequestParams();
						params.put("access_token", String.valueOf(access_token));
						params.put("uid", String.valueOf(uid));
						String result;
						try {
							result = MEAuthHttp.instance()
									.get("https://api.weibo.com/2/users/show.json",
											params);
						} catch (IOException e) {
							subscriber.onError(e);
							return;
						}
						subscriber.onNext(result);
						subscriber.onCompleted();
					}
				}).onBackpressureBuffer().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	@Override
	public boolean removeWeiboMsg(int id) throws MEException {
		return false;
	}

    
}
