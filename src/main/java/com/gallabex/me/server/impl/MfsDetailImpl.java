/*
 * Wraps six server calls about one show as RxJava 1 Observables: two detail lookups, two paged
 * comment lists, comment removal and a praise action. Each method captures its arguments and
 * returns a cold Observable. Its OnSubscribe builds RequestParams, makes a blocking call through
 * the MEAuthHttp singleton and parses the reply with Gson, then emits one item and onCompleted.
 * Any exception from the request or the parsing is caught and sent through onError, so nothing is
 * thrown at the subscriber. Work runs on the io scheduler and results arrive on the Android main
 * thread, and the class keeps no state beyond its path constants.
 */
package com.gallabex.me.server.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.MfsDetail;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.IMfsDetail;
import com.gallabex.me.server.MEAuthHttp;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MfsDetailImpl implements IMfsDetail {

  /**
   * Both detail lookups use this one path and differ only in the query key they send.
   */
  public final static String API_PATH_MOFUNSHOW_DETAIL = "mofunshow_pk/show";
  /**
   * Both comment-list methods use this path and are told apart by whether msg_id or mofunshow_id
   * is sent.
   */
  public final static String API_PATH_MOFUNSHOW_COMMENT = "mb/comment/list";
  public final static String API_PATH_REMOVE_COMMENT = "mb/comment/remove";
  public static final String API_PATH_GO_PRAISE = "mofunshow_pk/up";

  /**
   * Looks up a show by message id. Nothing is sent until subscription, and each new subscription
   * repeats the request.
   */
  @Override
  public Observable<MfsDetail> getMofunshowDetailByMsgId(final int msg_id) {
    // onBackpressureBuffer holds the single item until the subscriber requests it. subscribeOn
    // moves the blocking HTTP call off the caller's thread, and observeOn moves delivery to the
    // main thread so subscribers can touch views.
    return Observable.create(new Observable.OnSubscribe<MfsDetail>() {
      @Override
      public void call(Subscriber<? super MfsDetail> subscriber) {

        RequestParams rps = new RequestParams();
        rps.put("msg_id", String.valueOf(msg_id));

        try {

          String result = "";
          if (Personalization.get().isAuthorized())
            result = MEAuthHttp.instance().get(API_PATH_MOFUNSHOW_DETAIL, rps);
          else
            result = MEAuthHttp.instance().get(API_PATH_MOFUNSHOW_DETAIL, rps);

          // Gson maps the reply straight onto MfsDetail. Malformed JSON throws here and ends up in
          // onError rather than escaping call().
          MfsDetail detail = Api.apiGson().fromJson(result, MfsDetail.class);

          subscriber.onNext(detail);
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }

      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Works like the msg_id lookup, with the same path and parsing, but is keyed by mofunshow_id.
   */
  @Override
  public Observable<MfsDetail> getMofunshowDetailByMofunshowId(final int mofunshow_id) {
    return Observable.create(new Observable.OnSubscribe<MfsDetail>() {
      @Override
      public void call(Subscriber<? super MfsDetail> subscriber) {

        RequestParams rps = new RequestParams();
        rps.put("mofunshow_id", String.valueOf(mofunshow_id));

        try {

          String result = "";
          if (Personalization.get().isAuthorized())
            result = MEAuthHttp.instance().get(API_PATH_MOFUNSHOW_DETAIL, rps);
          else
            result = MEAuthHttp.instance().get(API_PATH_MOFUNSHOW_DETAIL, rps);

          MfsDetail detail = Api.apiGson().fromJson(result, MfsDetail.class);

          subscriber.onNext(detail);
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }

      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Pages comments for a message, passing count and cursor through unchanged as decimal strings.
   * For example, msg_id 42, count 20 and cursor 0 are sent as "42", "20" and "0".
   */
  @Override
  public Observable<List<CommentListItem>> getCommentListByMsgId(final int msg_id, final int count, final int cursor) {
    return Observable.create(new Observable.OnSubscribe<List<CommentListItem>>() {
      @Override
      public void call(Subscriber<? super List<CommentListItem>> subscriber) {
        String result = null;

        try {

          RequestParams rps = new RequestParams();
          rps.put("msg_id", String.valueOf(msg_id));
          rps.put("count", String.valueOf(count));
          rps.put("cursor", String.valueOf(cursor));

          result = MEAuthHttp.instance().get(API_PATH_MOFUNSHOW_COMMENT, rps);

          // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
          // CommentListItem instead of untyped maps. The reply must therefore be a JSON array.
          List<CommentListItem> ret = Api.apiGson().fromJson(result, new TypeToken<List<CommentListItem>>() {
          }.getType());

          subscriber.onNext(ret);
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Pages the same way as getCommentListByMsgId, but keyed by mofunshow_id.
   */
  @Override
  public Observable<List<CommentListItem>> getCommentListByMofunshowId(final int mofunshow_id, final int count, final int cursor) {
    return Observable.create(new Observable.OnSubscribe<List<CommentListItem>>() {
      @Override
      public void call(Subscriber<? super List<CommentListItem>> subscriber) {
        String result = null;

        try {

          RequestParams rps = new RequestParams();
          rps.put("mofunshow_id", String.valueOf(mofunshow_id));
          rps.put("count", String.valueOf(count));
          rps.put("cursor", String.valueOf(cursor));

          result = MEAuthHttp.instance().get(API_PATH_MOFUNSHOW_COMMENT, rps);

          List<CommentListItem> ret = Api.apiGson().fromJson(result, new TypeToken<List<CommentListItem>>() {
          }.getType());

          subscriber.onNext(ret);
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Removes a comment by id and emits the server's "result" flag as the Boolean.
   */
  @Override
  public Observable<Boolean> removeComment(final long id) {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        String result = null;

        try {

          RequestParams rps = new RequestParams();
          rps.put("id", id);

          result = MEAuthHttp.instance().get(API_PATH_REMOVE_COMMENT, rps);

          JsonParser parser = new JsonParser();
          // getAsJsonObject throws IllegalStateException when the reply is not a JSON object, and
          // that exception reaches onError.
          JsonObject job = parser.parse(result).getAsJsonObject();

          // JsonObject.get returns null when "result" is missing. getAsBoolean then throws
          // NullPointerException, so the subscriber gets onError rather than false.
          subscriber.onNext(job.get("result").getAsBoolean());
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Praises a show and emits true only when the reply echoes back the same mofunshow_id.
   */
  @Override
  public Observable<Boolean> goPraise(final int mofunshowId) {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        String result = null;

        try {

          RequestParams rps = new RequestParams();
          rps.put("mofunshow_id", mofunshowId);

          result = MEAuthHttp.instance().get(API_PATH_GO_PRAISE, rps);

          JsonParser parser = new JsonParser();
          JsonObject job = parser.parse(result).getAsJsonObject();

          // Success is judged by comparing ids, not by a status field. Sending 17 and receiving
          // {"mofunshow_id":17} emits true, and any other id emits false. A missing key throws
          // NullPointerException, which goes to onError.
          subscriber.onNext(mofunshowId == job.get("mofunshow_id").getAsInt());
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

}
