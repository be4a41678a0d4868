/*
 * Files a report by POSTing reported_user_id, target_type and target_id to feedback/report.
 * content, audio and, in the second overload, image are added only when non-empty.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class ReportApi {
    public static final String API_PATH_report="feedback/report";


    /**
     * Ints to pass as target_type. They are sent unchanged, so REPORT_USER_TYPE sends 4.
     */
    public static final int REPORT_COMMENT_TYPE=1;
    public static final int REPORT_PRIMSG_TYPE=2;
    public static final int REPORT_MSG_TYPE=3;
    public static final int REPORT_USER_TYPE=4;
    public static final int REPORT_PHOTO_TYPE=5;

    /**
     * TextUtils.isEmpty skips both null and "", so a report with neither content nor audio still
     * sends the three id fields.
     */
    public  static Observable<HashMap> report(long reported_user_id, int target_type, long target_id, String content, String audio){
        RequestParams params=new RequestParams();
        params.put("reported_user_id",reported_user_id);
        params.put("target_type",target_type);
        params.put("target_id",target_id);
        if (!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        if (!TextUtils.isEmpty(audio)){
            params.put("audio",audio);
        }
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_report,
                Api.ReqMethodType.POST,
                params);
    }

    /**
     * Same request as the five-argument overload plus an optional image value. With image null or
     * "", it sends exactly what the other overload would.
     */
    public  static Observable<HashMap> report(long reported_user_id, int target_type, long target_id, String content, String audio,String image){
        RequestParams params=new RequestParams();
        params.put("reported_user_id",reported_user_id);
        params.put("target_type",target_type);
        params.put("target_id",target_id);
        if (!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        if (!TextUtils.isEmpty(audio)){
            params.put("audio",audio);
        }
        if(!TextUtils.isEmpty(image)){
            params.put("image",image);
        }
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_report,
                Api.ReqMethodType.POST,
                params);
    }
}
