/*
 * Handles message favorites, notice removal, a share callback and a video-buffer stat report, all
 * as GETs through Api.createSimpleApi. sendVideoPlayRecord turns the StatVideo timestamps into
 * durations, URL-encodes the device model and video url, and formats the size in MB before
 * sending.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.HardwareAdapter;
import com.gallabex.me.dto.statistics.StatVideo;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import rx.Observable;

public class CommonApi {
    public static final String API_PATH_CANCEL_FAV = "mb/msg_fav_remove";
    public static final String API_PATH_CREATE_FAV = "mb/msg_fav_create";
    public static final String API_PATH_REMOVE_FANS_NOTICE = "mb/notice/remove";
    public static final String API_SHARE_CALL_BACK = "course/share";
    public static final String API_STAT_VIDEO_BUFFER = "stat/video_buffer";

    public static Observable<HashMap> createMsgFav(long msg_id, int attachment_type) {
        RequestParams params = new RequestParams();
        // msg_id is sent as a string and attachment_type as an int.
        params.put("msg_id", String.valueOf(msg_id));
        params.put("attachment_type", attachment_type);
        return Api.createSimpleApi(HashMap.class, API_PATH_CREATE_FAV, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> removeMsgFav(long msg_id) {
        RequestParams params = new RequestParams();
        params.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(HashMap.class, API_PATH_CANCEL_FAV, Api.ReqMethodType.GET, params);
    }

    /**
     * Only the type is sent, so the notices removed are chosen by that value alone.
     */
    public static Observable<HashMap> removeFansNotice(int type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        return Api.createSimpleApi(HashMap.class, API_PATH_REMOVE_FANS_NOTICE, Api.ReqMethodType.GET, params);
    }

    public static Observable<Boolean> sendVideoPlayRecord(StatVideo mStatVideo) {
        RequestParams params = new RequestParams();
        params.put("client", "android");
        params.put("version", AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName);
        params.put("user_id", mStatVideo.getUser_id());//user_id
        params.put("ip", "0");//ip
        params.put("item_id", mStatVideo.getItem_id());//item_id
        // This duration is not clamped. With init 1000 and buffer begin 1300 it is "300", and it
        // goes negative if buffering started before init.
        params.put("init_time", (mStatVideo.getBuffer_begin_timestamp() - mStatVideo.getInit_timestamp()) + "");//init_time
        // A duration of zero or less becomes "0". With buffer begin 1300 and play 1800 it is
        // "500", and with play still 0 it is "0".
        if (mStatVideo.getPlay_timestamp() - mStatVideo.getBuffer_begin_timestamp() > 0) {
            params.put("first_buffer_time", (mStatVideo.getPlay_timestamp() - mStatVideo.getBuffer_begin_timestamp()) + "");//first_buffer_time
        } else {
            params.put("first_buffer_time", "0");//first_buffer_time
        }
        // Measured from the buffer start to play complete, with the same clamp to "0".
        if (mStatVideo.getPlay_complete_timestamp() - mStatVideo.getBuffer_begin_timestamp() > 0) {
            params.put("buffer_play_time", (mStatVideo.getPlay_complete_timestamp() - mStatVideo.getBuffer_begin_timestamp()) + "");//buffer_play_time
        } else {
            params.put("buffer_play_time", "0");//buffer_play_time
        }
        params.put("video_len", mStatVideo.getVideo_length());//video_len
        // buffer_times, like ip above, is always sent as "0".
        params.put("buffer_times", "0");//buffer_times

        String url = null;
        try {
            // The model is URL-encoded here with utf-8 before it is put.
            params.put("model", URLEncoder.encode(HardwareAdapter.getBuildModel(), "utf-8"));//model
            // A null or empty url skips encoding, and a null url is later sent as "".
            if (mStatVideo.getVideo_url() != null && !mStatVideo.getVideo_url().equals("")) {
                url = URLEncoder.encode(mStatVideo.getVideo_url(), "utf-8");
            } else {
                url = mStatVideo.getVideo_url();
            }

        } catch (UnsupportedEncodingException e) {
            // Reached only if utf-8 is unsupported, which the standard Java charsets rule out.
            // model is then not put and url stays null.
            e.printStackTrace();
        }
        params.put("url", url != null ? url : "");//url
        // "#.00" gives two decimals and no leading zero below 1, using the default locale's
        // symbols. 524288 bytes gives ".50" and 3145728 bytes gives "3.00".
        DecimalFormat fnum = new DecimalFormat("#.00");
        params.put("size", fnum.format(mStatVideo.getVideo_size() / 1024f / 1024f));//size
        // The reply is parsed as a Boolean.
        return Api.createSimpleApi(Boolean.class, API_STAT_VIDEO_BUFFER, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> shareCallBack(long section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", section_id);
        return Api.createSimpleApi(HashMap.class, API_SHARE_CALL_BACK, Api.ReqMethodType.GET, params);
    }
}
