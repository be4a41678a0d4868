/*
 * Requests upload credentials: getUploadInfo sends a GET to the upload-token path with type set to
 * mfs and returns an Observable of UploadInfo. The nested Data_V10 and Sign classes hold the
 * storage and signing fields of that response.
 */
package com.gallabex.me.server.api3;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class UploadApi {
    private static String API_PATH_UPLOAD_TOKEN = "upload/get_upload_token";
    private static String API_PATH_UPLOAD_TYPE = "type";

    private static String TYPE_MFS = "mfs";
    private static String TYPE_AAC = "aac";

    public static String type_qiniu="qiniu";

    public static Observable<UploadInfo> getUploadInfo() {
        RequestParams params = new RequestParams();
        // The type sent is fixed to mfs; no argument lets a caller pick another.
        params.put(API_PATH_UPLOAD_TYPE, TYPE_MFS);
        return Api.createSimpleApi(UploadInfo.class, API_PATH_UPLOAD_TOKEN, Api.ReqMethodType.GET, params);
    }


    public class UploadInfo {
        public String key;
        public String upload_host;
        public String filename;
        public String upload_token;
        public String type;
        public Data_V10 data_v10;
    }

    public class Data_V10 {
        public String access_key;
        public String access_secret;
        public String bucket;
        public String zone;
        public int use_sign;
        public Sign sign;
    }

    public class Sign {
        public String authorization;
        public String date;
        public String sign_str;
        public String string_to_sign;
    }


}
