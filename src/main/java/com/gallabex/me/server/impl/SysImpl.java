/*
 * Implements ISys with two server calls through MEAuthHttp. getRule fetches the rule document
 * synchronously and returns it as a raw JsonObject. sendFeedBack posts a user report inside an
 * Observable that runs on the Rx I/O scheduler and emits the parsed AccountApi.Status on the
 * Android main thread.
 */
package com.gallabex.me.server.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.FeedBack;
import com.gallabex.me.server.ISys;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.api3.AccountApi;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SysImpl implements ISys {

    public static final String API_PATH_GET_RULE = "rule/show";

    private static final String API_PATH_SEND_FEEDBACK = "feedback/report";

    /**
     * Sends an empty parameter set. IOException becomes MEUserFriendlyException, while a reply
     * that is not a JSON object makes getAsJsonObject throw IllegalStateException unwrapped.
     */
    @Override
    public JsonObject getRule() throws MEException {
        RequestParams params = new RequestParams();

        String result;
        try {
            result = MEAuthHttp.instance().get(API_PATH_GET_RULE, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        return new JsonParser().parse(result).getAsJsonObject();
    }

    /**
     * Posts feedback about a user and target; nothing is sent before subscription. Any exception,
     * including a failure to parse the Status reply, is delivered through onError rather than
     * thrown to the caller.
     */
    @Override
    public Observable<AccountApi.Status> sendFeedBack(final FeedBack feed_back){
        return Observable.create(
                new Observable.OnSubscribe<AccountApi.Status>() {
                    @Override
                    public void call(Subscriber<? super AccountApi.Status> subscriber) {
                        try {
                            RequestParams params = new RequestParams();
                            params.put("user_id", feed_back.getUser_id());
                            params.put("reported_user_id", feed_back.getReported_user_id());
                            params.put("content", feed_back.getContent());
                            // The audio key is added only when present, so text-only reports omit
                            // it instead of sending a null value.
                            if (feed_back.getAudio() != null)
                                params.put("audio", feed_back.getAudio());
                            params.put("target_type", feed_back.getTarget_type());
                            params.put("target_id", feed_back.getTarget_id());
                            String result = MEAuthHttp.instance().post(API_PATH_SEND_FEEDBACK, params);

                            AccountApi.Status status = Api.apiGson().fromJson(result, AccountApi.Status.class);

                            subscriber.onNext(status);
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
}
