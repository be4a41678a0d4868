package com.telrotro.api;

import com.gallabex.me.server.ApiCallException;
import com.google.gson.Gson;
import com.telrotro.net.HttpClient;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Builds Observables for API calls. Each subscription sends its own request through the client
 * given to setHttpClient, on the io scheduler, and parses the whole response body with
 * apiGson() into the requested type. Callers choose the thread they observe on.
 */
public class Api {

    public enum ReqMethodType {
        GET, POST
    }

    private static HttpClient sHttpClient;

    private static Gson sGson = new Gson();

    public static void setHttpClient(HttpClient httpClient) {
        sHttpClient = httpClient;
    }

    public static HttpClient getHttpClient() {
        return sHttpClient;
    }

    /**
     * The Gson used for every response; the application replaces it once its adapters are
     * registered.
     */
    public static Gson apiGson() {
        return sGson;
    }

    public static void replaceGsonObject(Gson gson) {
        sGson = gson;
    }

    /**
     * type is a class or a TypeToken type; T follows from what the caller assigns the result to.
     * Emits the parsed body and completes. Errors the client throws (error envelope, network)
     * go to onError; an empty body, which is what the client returns for a failed GET, gives
     * ApiCallException. For String the raw body is emitted.
     */
    public static <T> Observable<T> createSimpleApi(final Type type, final String path, final ReqMethodType method, final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    RequestParams requestParams = params == null ? new RequestParams() : params;
                    String body = method == ReqMethodType.POST
                            ? sHttpClient.post(path, requestParams)
                            : sHttpClient.get(path, requestParams);
                    if (body == null || body.trim().length() == 0) {
                        throw new ApiCallException();
                    }
                    if (type == String.class) {
                        @SuppressWarnings("unchecked")
                        T text = (T) body;
                        result = text;
                    } else {
                        result = sGson.fromJson(body, type);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
