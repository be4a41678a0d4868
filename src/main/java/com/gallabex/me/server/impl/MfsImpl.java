/*
 * Every call builds RequestParams, mostly starting from page for user_id, count and cursor, then
 * asks Api.createSimpleApi for a typed list or an AccountApi.Status and reshapes the answer. each
 * flattens a list into single items, ok turns a Status into a Boolean, and shows pairs a show-list
 * request with each. getCooperationFriend alone skips each and emits its whole list at once. Every
 * returned Observable ends in observeOn(mainThread), which moves only the delivery of results;
 * where the request runs is up to createSimpleApi.
 */
package com.gallabex.me.server.impl;

import com.gallabex.me.dto.DialogRecordInfo;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowTopic;
import com.gallabex.me.server.api3.AccountApi;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Dubbing-show lists (new, hot, followed, by topic, by section, partners), topics, dialog
 * recordings, invitations and removal. The list calls emit their items one by one; list bodies are
 * JSON arrays. Answers arrive on the main thread, as in the other server implementations: their
 * callers update views.
 */
public class MfsImpl {
    /**
     * Endpoint paths: invite and remove are sent as POST, the rest as GET.
     */
    public static final String API_PATH_COOPERATION_LIST = "mofunshow_pk/cooperation_list";
    public static final String API_PATH_INVITE_FRIEND = "mofunshow_pk/invite_friend";
    public static final String API_PATH_TOPIC_LIST = "mofunshow_pk/topic_list";
    public static final String API_PATH_NEW_LIST = "mofunshow_pk/mofunshow_list_new";
    public static final String API_PATH_HOT_LIST = "mofunshow_pk/mofunshow_list_hot";
    public static final String API_PATH_TOPIC_MOFUNSHOW_LIST = "mofunshow_pk/topic_mofunshow_list";
    public static final String API_PATH_ATTENTION_LIST = "mofunshow_pk/mofunshow_attention_list";
    public static final String API_PATH_DIALOG_RECORDS = "mofunshow_pk/dialog_records";
    public static final String API_PATH_REMOVE = "mofunshow_pk/remove";

    /**
     * Built once and shared by shows and getCooperationFriend; the TypeToken subclass keeps the
     * List<MidetiaShowListItem> type available at runtime.
     */
    private static final Type SHOW_LIST = new TypeToken<List<MidetiaShowListItem>>() {
    }.getType();

    public Observable<List<MidetiaShowListItem>> getCooperationFriend(long mofunshow_id, long user_id, int count, int cursor,
                                                                      int data_flows, long flag_id) {
        RequestParams params = page(user_id, count, cursor);
        params.put("mofunshow_id", String.valueOf(mofunshow_id));
        params.put("data_flows", String.valueOf(data_flows));
        params.put("flag_id", String.valueOf(flag_id));
        // The explicit type argument is needed because a Type gives the compiler no element type
        // to infer; unlike the other lists, this one is emitted whole.
        return Api.<List<MidetiaShowListItem>>createSimpleApi(SHOW_LIST, API_PATH_COOPERATION_LIST, Api.ReqMethodType.GET, params)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Invites the users (ids joined in user_ids) to dub with the show msg_id.
     */
    public Observable<Boolean> postFriendInviteData(long user_id, long msg_id, String user_ids, int type) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("msg_id", String.valueOf(msg_id));
        params.put("invited_user_ids", user_ids);
        params.put("type", String.valueOf(type));
        // invited_user_ids is passed on as given, so the caller must join the ids.
        return ok(Api.createSimpleApi(AccountApi.Status.class, API_PATH_INVITE_FRIEND, Api.ReqMethodType.POST, params));
    }

    public Observable<MidetiaShowTopic> getMofunshowTopic(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // Topics are emitted one by one through each.
        Observable<List<MidetiaShowTopic>> list = Api.createSimpleApi(new TypeToken<List<MidetiaShowTopic>>() {
        }.getType(), API_PATH_TOPIC_LIST, Api.ReqMethodType.GET, params);
        return each(list);
    }

    public Observable<MidetiaShowListItem> getNewMofunshow(long user_id, int count, int cursor, int data_flows, long flag_id) {
        RequestParams params = page(user_id, count, cursor);
        params.put("data_flows", String.valueOf(data_flows));
        // data_flows and flag_id are passed through unchanged as decimal strings.
        params.put("flag_id", String.valueOf(flag_id));
        return shows(API_PATH_NEW_LIST, params);
    }

    public Observable<MidetiaShowListItem> getMidetiaShowHots(long user_id, int count, int cursor) {
        // Uses the same endpoint as getSectionMidetiaShowHots, without section_id.
        return shows(API_PATH_HOT_LIST, page(user_id, count, cursor));
    }

    public Observable<MidetiaShowListItem> getSectionMidetiaShowHots(long user_id, long section_id, int count, int cursor) {
        RequestParams params = page(user_id, count, cursor);
        params.put("section_id", String.valueOf(section_id));
        // Differs from getMidetiaShowHots only by the added section_id field.
        return shows(API_PATH_HOT_LIST, params);
    }

    /**
     * Shows of a topic; topic_id 0 lists the shows picked for the discovery page.
     */
    public Observable<MidetiaShowListItem> getFindMofunshow(long topic_id, long user_id, int count, int cursor) {
        RequestParams params = page(user_id, count, cursor);
        // topic_id is always sent, including 0.
        params.put("topic_id", String.valueOf(topic_id));
        return shows(API_PATH_TOPIC_MOFUNSHOW_LIST, params);
    }

    public Observable<MidetiaShowListItem> getMyAttentionMofunshow(long user_id, int count, int cursor, int data_flows, long flag_id) {
        RequestParams params = page(user_id, count, cursor);
        params.put("data_flows", String.valueOf(data_flows));
        params.put("flag_id", String.valueOf(flag_id));
        return shows(API_PATH_ATTENTION_LIST, params);
    }

    /**
     * The partner's recording of each dialog of the show.
     */
    public Observable<DialogRecordInfo> getDialogRecords(long mofunshow_id) {
        RequestParams params = new RequestParams();
        params.put("mofunshow_id", String.valueOf(mofunshow_id));
        Observable<List<DialogRecordInfo>> list = Api.createSimpleApi(new TypeToken<List<DialogRecordInfo>>() {
        }.getType(), API_PATH_DIALOG_RECORDS, Api.ReqMethodType.GET, params);
        // Dialog records are flattened by each, so the subscriber gets one DialogRecordInfo per
        // onNext.
        return each(list);
    }

    public Observable<Boolean> removeMofunshow(long msg_id) {
        RequestParams params = new RequestParams();
        params.put("msg_id", String.valueOf(msg_id));
        // The answer is reduced to a Boolean by ok; no list comes back.
        return ok(Api.createSimpleApi(AccountApi.Status.class, API_PATH_REMOVE, Api.ReqMethodType.POST, params));
    }

    /**
     * The shared start of the list requests; callers add their own fields to the returned object.
     */
    private static RequestParams page(long user_id, int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return params;
    }

    /**
     * Every show-list endpoint except the cooperation list goes through here, so all of them emit
     * single items.
     */
    private static Observable<MidetiaShowListItem> shows(String path, RequestParams params) {
        Observable<List<MidetiaShowListItem>> list = Api.createSimpleApi(SHOW_LIST, path, Api.ReqMethodType.GET, params);
        return each(list);
    }

    /**
     * flatMap turns one list into its items in order: a list of 3 gives three onNext calls, then
     * onCompleted, and an empty list completes with no items. observeOn comes after flatMap, so
     * items, completion and errors all reach the main thread.
     */
    private static <T> Observable<T> each(Observable<List<T>> list) {
        return list.flatMap(new Func1<List<T>, Observable<T>>() {
            @Override
            public Observable<T> call(List<T> items) {
                return Observable.from(items);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * True when the server answers {"result":"ok"}.
     */
    private static Observable<Boolean> ok(Observable<AccountApi.Status> status) {
        // A null Status maps to false instead of failing the stream, while an upstream error still
        // passes through map to onError.
        return status.map(new Func1<AccountApi.Status, Boolean>() {
            @Override
            public Boolean call(AccountApi.Status s) {
                return s != null && s.isOK();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
