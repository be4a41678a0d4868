/*
 * Wraps the private-message and feedback endpoints as RxJava 1 Observables: listing dialogs,
 * paging messages with one talker, sending, deleting one message and clearing a dialog. Each
 * OnSubscribe builds RequestParams on subscription and makes a blocking MEAuthHttp call on the io
 * scheduler. It parses the reply with Gson and emits one value then onCompleted, or passes any
 * exception to onError. Delivery happens on the Android main thread. The send, delete and clear
 * replies are not mapped to a DTO; they are parsed into a raw HashMap for the caller to read.
 */
package com.gallabex.me.server.impl;

import com.gallabex.me.dto.primsg.DialogList;
import com.gallabex.me.dto.primsg.PrimsgDetailWrapper;
import com.gallabex.me.server.IPrimsg;
import com.gallabex.me.server.MEAuthHttp;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrimsgImpl implements IPrimsg {

  /**
   * Feedback goes out through send() with the same parameters as a private message; sender_id
   * selects which path is used.
   */
  private static final String API_PATH_SEND_FEEDBACK = "feedback/send";
  private static final String API_PATH_PRIMSG_DIALOGS = "primsg/dialog_list";
  private static final String API_PATH_PRIMSG_DETAILS = "primsg/primsg_list";
  private static final String API_PATH_DEL_PRIMSG = "primsg/primsg_remove";
  private static final String API_PATH_SEND_PRIMSG = "primsg/send";
  private static final String API_PATH_CLEAR_PRIMSG = "primsg/dialog_remove";

  /**
   * Lists the user's dialogs. user_id, cursor and count are sent as given, and each subscription
   * repeats the request.
   */
  @Override
  public Observable<DialogList> fetchDialogs(final long user_id, final int count, final int cursor) {
    return Observable.create(new Observable.OnSubscribe<DialogList>() {
      @Override
      public void call(Subscriber<? super DialogList> subscriber) {
        try {
          RequestParams rps = new RequestParams();
          rps.put("user_id", user_id);
          rps.put("cursor", cursor);
          rps.put("count", count);
          String result = MEAuthHttp.instance().get(API_PATH_PRIMSG_DIALOGS, rps);
          subscriber.onNext(Api.apiGson().fromJson(result, DialogList.class));
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<PrimsgDetailWrapper> fetchDetails(final int user_id, final int talker_id, final int count, final int cursor) {
    return Observable.create(new Observable.OnSubscribe<PrimsgDetailWrapper>() {
      @Override
      public void call(Subscriber<? super PrimsgDetailWrapper> subscriber) {
        try {
          RequestParams rps = new RequestParams();
          // The caller's user_id is sent under owner_id, the same key delete and clear use.
          rps.put("owner_id", user_id);
          rps.put("cursor", cursor);
          rps.put("count", count);
          // sign_time_tag is always sent as 1, and callers have no way to change it.
          rps.put("sign_time_tag", 1);
          rps.put("talker_id", talker_id);
          String result = MEAuthHttp.instance().get(API_PATH_PRIMSG_DETAILS, rps);
          subscriber.onNext(Api.apiGson().fromJson(result, PrimsgDetailWrapper.class));
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<HashMap> send(final int type, final long sender_id, final long receiver_id, final String receiver_name, final String content, final String audio) {
    return Observable.create(new Observable.OnSubscribe<HashMap>() {
      @Override
      public void call(Subscriber<? super HashMap> subscriber) {
        try {
          RequestParams rps = new RequestParams();
          rps.put("type", type);
          rps.put("sender_id", sender_id);
          rps.put("receiver_id", receiver_id);
          rps.put("receiver_name", receiver_name);
          rps.put("content", content);
          rps.put("audio", audio);
          // A sender_id of -1 routes to API_PATH_SEND_FEEDBACK, and any other value routes to
          // API_PATH_SEND_PRIMSG. For example, send(type, -1, ...) posts feedback. All six
          // parameters are sent on either path.
          String result = MEAuthHttp.instance().post((sender_id == -1) ? API_PATH_SEND_FEEDBACK : API_PATH_SEND_PRIMSG, rps);
          // Parsing into a raw HashMap gives untyped values, so callers must cast whatever they
          // read from the map.
          subscriber.onNext(Api.apiGson().fromJson(result, HashMap.class));
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<HashMap> delete(final long user_id, final long msg_id) {
    return Observable.create(new Observable.OnSubscribe<HashMap>() {
      @Override
      public void call(Subscriber<? super HashMap> subscriber) {
        try {
          RequestParams rps = new RequestParams();
          rps.put("owner_id", user_id);
          // msg_id is sent under the key primsg_id, together with the owner.
          rps.put("primsg_id", msg_id);
          String result = MEAuthHttp.instance().get(API_PATH_DEL_PRIMSG, rps);
          subscriber.onNext(Api.apiGson().fromJson(result, HashMap.class));
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<HashMap> clear(final long user_id, final long talker_id) {
    return Observable.create(new Observable.OnSubscribe<HashMap>() {
      @Override
      public void call(Subscriber<? super HashMap> subscriber) {
        try {
          RequestParams rps = new RequestParams();
          rps.put("owner_id", user_id);
          rps.put("talker_id", talker_id);
          // The dialog is identified by owner_id and talker_id, not by any message id.
          String result = MEAuthHttp.instance().get(API_PATH_CLEAR_PRIMSG, rps);
          subscriber.onNext(Api.apiGson().fromJson(result, HashMap.class));
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        }
      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

}
