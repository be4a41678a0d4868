/*
 * Sends one video-playback statistics record to the server. sendVideoPlayRecord turns a StatVideo
 * into query parameters: timing differences, device model, app version, encoded URL and size in
 * megabytes. It issues a GET through MEAuthHttp inside an Observable that runs on the Rx I/O
 * scheduler and delivers true or the error on the Android main thread.
 */
package com.gallabex.me.server.impl;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.HardwareAdapter;
import com.gallabex.me.dto.statistics.StatVideo;
import com.gallabex.me.server.IStatistics;
import com.gallabex.me.server.MEAuthHttp;
import com.telrotro.net.RequestParams;

import java.net.URLEncoder;
import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsImpl implements IStatistics {

    private static final String API_STAT_VIDEO_BUFFER = "stat/video_buffer";

    /**
     * Nothing is sent until subscription, and each subscription sends one record. Any exception
     * while building or sending, including one from the statVideo getters or encoding, is printed
     * and then passed to onError.
     */
    @Override
    public Observable<Boolean> sendVideoPlayRecord(final StatVideo statVideo){
        return Observable.create(
            new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        RequestParams params = new RequestParams();
                        params.put("client", "android");
                        // The version value is the API version prefix joined directly to the
                        // installed package's versionName.
                        params.put("version", AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName);
                        params.put("model", URLEncoder.encode(HardwareAdapter.getBuildModel()));
                        params.put("user_id", statVideo.getUser_id());
                        // ip and, further down, buffer_times are sent as the fixed string "0"
                        // regardless of statVideo.
                        params.put("ip", "0");
                        params.put("item_id", statVideo.getItem_id());
                        // init_time is the gap from initialization to buffer start in the
                        // timestamps' own unit and is not clamped. For example, init 1000 and
                        // buffer begin 1300 give "300".
                        params.put("init_time", ""+(statVideo.getBuffer_begin_timestamp()-statVideo.getInit_timestamp()));

                        // A zero or negative gap, such as a play timestamp still at 0 while
                        // buffering began at 1300, is sent as "0". Otherwise play 1750 minus
                        // buffer 1300 gives "450".
                        if (statVideo.getPlay_timestamp()-statVideo.getBuffer_begin_timestamp()>0) {
                            params.put("first_buffer_time", ""+(statVideo.getPlay_timestamp()-statVideo.getBuffer_begin_timestamp()));
                        } else {
                            params.put("first_buffer_time", "0");
                        }
                        // buffer_play_time measures from buffer start to playback completion,
                        // clamped to "0" the same way.
                        if (statVideo.getPlay_complete_timestamp()-statVideo.getBuffer_begin_timestamp()>0) {
                            params.put("buffer_play_time", ""+(statVideo.getPlay_complete_timestamp()-statVideo.getBuffer_begin_timestamp()));
                        } else {
                            params.put("buffer_play_time", "0");
                        }
                        params.put("video_len", statVideo.getVideo_length());
                        params.put("buffer_times", "0");
                        String url = null;
                        // Only a non-empty URL is UTF-8 percent-encoded; an empty one stays "",
                        // and a null one is replaced by "" below, so the url key is always sent.
                        if (statVideo.getVideo_url() != null && !statVideo.getVideo_url().equals("")) {
                            url = URLEncoder.encode(statVideo.getVideo_url(), "utf-8");
                        } else {
                            url = statVideo.getVideo_url();
                        }
                        params.put("url", url != null ? url : "");
                        // Converts bytes to megabytes with two decimals: 5242880 bytes gives 5.0,
                        // sent as "5.00". The "#.00" pattern prints no leading zero, so 524288
                        // bytes gives ".50".
                        params.put("size", new DecimalFormat("#.00").format(statVideo.getVideo_size()/1024f/1024f));
                        MEAuthHttp.instance().get(API_STAT_VIDEO_BUFFER, params);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            })
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }
}
