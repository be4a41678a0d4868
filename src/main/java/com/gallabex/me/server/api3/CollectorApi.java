/*
 * Builds and sends statistics records. makeData joins one record's fields with "&", and getTagMap
 * packs an id and a loop flag into a map. sendData joins a list of records with "|" and broadcasts
 * them inside the app. sendCollectionList posts a data string as form field "p" straight to the
 * collector URL through OkHttp, outside the createSimpleApi path the other api classes use.
 */
package com.gallabex.me.server.api3;

import android.content.Intent;
import android.text.TextUtils;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.telrotro.api.Api;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CollectorApi {

    public static final String ACTION_FROM_OUTSIDE = "from_outside";
    public static final String ACTION_FULL_SCREEN = "full_screen";
    public static final String ACTION_USER_CACHE = "user_cache";
    public static final String ACTION_VIDEO_PROGRESS = "video_progress";

    public static final String ACTION_SINGLE_LOOP = "single_loop";
    public static final String TARGET_EXPL = "expl";
    public static final String TARGET_SECTION = "section";
    public static final String TARGET_DUB = "dub";
    /**
     * This is an absolute URL, built once when the class loads from AppConfig.getApiHost().
     */
    public static final String API_PATH_COLLECTOR = AppConfig.getApiHost() + "stat_collector.php";
    public static final String KEY_ID = "id";
    public static final String KEY_LOOP = "loop";

    public static Observable<String> sendCollectionList(final String data) {
        // Key passed to cancelRequest on unsubscribe. It is the collector URL plus the millis at
        // the time sendCollectionList is called, not at subscribe time.
        final String uriTag = API_PATH_COLLECTOR + System.currentTimeMillis();
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The blocking execute() runs on an io worker. Adding the worker to the subscriber
                // unsubscribes the worker when the subscriber goes away.
                final Scheduler.Worker worker = Schedulers.io().createWorker();
                subscriber.add(worker);
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        // Skips the network call if the subscriber left before the worker ran.
                        if (subscriber.isUnsubscribed())
                            return;
                        try {
                            RequestBody formBody = new FormEncodingBuilder()
                                    .add("p", data)
                                    .build();
                            Request request = new Request.Builder()
                                    .url(API_PATH_COLLECTOR)
                                    .post(formBody)
                                    .build();
                            Response response = Api.getHttpClient().getOkHttpClient().newCall(request).execute();
                            // Emits the whole response body as a single string and then completes.
                            // Any exception, including I/O failure, goes to onError instead.
                            subscriber.onNext(response.body().string());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }

                    }
                });
            }
        }).onBackpressureBuffer()
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscriber unsubscribes and asks the shared HTTP client to
                        // cancel by uriTag.
                        Api.getHttpClient().cancelRequest(uriTag);

                    }
                });
    }


    // action_type&user_id&退出时间&target_type&target_id&play_time
    public static String makeData(String action_type, String user_id, String time,
                                  String target_type,
                                  String target_id,
                                  String play_time) {
        // Fields are joined in a fixed order with "&". play_time is added only when it is
        // non-empty, so ("a","7","100","expl","3","") gives "a&7&100&expl&3". A null field other
        // than play_time becomes "null" through StringBuffer.append.
        StringBuffer buffer = new StringBuffer(action_type).append("&")
                .append(user_id).append("&")
                .append(time).append("&")
                .append(target_type).append("&")
                .append(target_id);
        if (!TextUtils.isEmpty(play_time))
            buffer.append("&").append(play_time);
        return buffer.toString();
    }

    /**
     * Returns a new map holding KEY_ID for the id and KEY_LOOP for the boolean.
     */
    public static HashMap<String, Object> getTagMap(boolean isLoop, String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(CollectorApi.KEY_ID, id);
        map.put(CollectorApi.KEY_LOOP, isLoop);

        return map;
    }


    public static void sendData(List<String> mCollectionDatas) {
        if (mCollectionDatas.size() > 0) {
            // List.toString gives "[x&1, y&2]". Stripping the brackets, turning commas into "|"
            // and dropping spaces gives "x&1|y&2". A comma or space inside an entry is changed the
            // same way.
            String datas = mCollectionDatas.toString().replace("[", "")
                    .replace("]", "").replace(",", "|")
                    .replace(" ", "");
            // The joined records travel under the "data" extra of this action.
            Intent intent = new Intent("com.gallabex.me.COLLECTION_DATA_ACTION");
            intent.putExtra("data", datas);
            // Only this app's receivers get the user's collected entries.
            intent.setPackage(MEApplication.get().getPackageName());
            MEApplication.get().getBaseContext().sendBroadcast(intent);
            // After the broadcast, the caller's list is cleared, so its entries are not sent
            // twice. An empty list skips both the broadcast and the clear.
            if (mCollectionDatas != null)
                mCollectionDatas.clear();
        }
    }

}
