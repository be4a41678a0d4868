/*
 * Sends synchronous OkHttp requests and returns the response body as a string, turning any I/O
 * failure into the JSON of a NetworkErrorException so callers always receive text. get and post
 * first pass the URL through attachApiInfo, which adds the API root and the version, channel and
 * video-type query parameters. They then record the call in the retry fields and store the body in
 * the shared result field before returning it. getOut sends a GET without that decoration, and
 * getUrlWithQueryString is a static helper that only builds a URL. Calls on one instance share
 * result and the retry fields, so each call overwrites what the previous one left.
 */
package com.gallabex.me.core;

import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MEHttpClient {
    /**
     * The constructor creates this without timeouts; instance() sets a 10 s connect and a 30 s
     * read timeout on it.
     */
    protected OkHttpClient mSyncHttpClient;
    /**
     * Each getOut, get and post call overwrites this and returns it.
     */
    protected String result = "";

    public MEHttpClient() {
        mSyncHttpClient = new OkHttpClient();
    }

    public static MEHttpClient instance() {
        MEHttpClient httpClient = new MEHttpClient();
        httpClient.mSyncHttpClient.setConnectTimeout(10000L, TimeUnit.MILLISECONDS);
        httpClient.mSyncHttpClient.setReadTimeout(30000L, TimeUnit.MILLISECONDS);
        return httpClient;
    }

    public OkHttpClient getHttpClient() {
        return mSyncHttpClient;
    }

    private String attachApiInfo(String url) {

        if (url.indexOf("http://") == -1 && url.indexOf("https://") == -1) {
            url = AppConfig.getApiRoot() + url;
        }

        if (url.indexOf("?") == -1) {
            url += "?v=" + AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName;
        } else {
            url += "&v=" + AppConfig.getAPI_VERSION_PREFIX() + MEApplication.get().getPackageInfo().versionName;
        }
        // appsrc and video_type are appended with "&" unconditionally, which works because the
        // step above always leaves a "?" in the URL.
        url += "&appsrc=" + MEApplication.get().getAppMetaData("UMENG_CHANNEL");
        url += "&video_type=mp4";
        return url;
    }

    private static String encodeParam(String value) {
        try {
            // The JVM always supports UTF-8, so the raw-value fallback is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Appends the parameters without encoding them, using "?" for the first and "&" after it, and
     * adds neither the API root nor the version info; a null value throws NullPointerException.
     */
    protected String getOut(String url, RequestParams requestParams) {
        if (requestParams != null) {
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                if (!url.contains("?")) {
                    url += "?" + entry.getKey() + "=" + entry.getValue().toString();
                } else {
                    url += "&" + entry.getKey() + "=" + entry.getValue().toString();
                }
            }
        }

        Request request = new Request.Builder().url(url).get().build();
        try {

            // OkHttp's execute does not throw for HTTP error statuses, so an error body is
            // returned as is; only an IOException becomes the network-error JSON.
            result = mSyncHttpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            result = new NetworkErrorException().toJson();
        }
        if (AppConfig.DEBUG)
            Log.d("httprequest", "请求get" + url + "返回:" + result);
        return result;
    }

    /**
     * get sets method to 1 and post sets it to 2, together with the decorated URL and the
     * parameter map, and both reset retryCount to 0 on every call.
     */
    int retryCount = 0;
    int method = 0;
    String lasUrl = "";
    RequestParams lastRequestParams = new RequestParams();

    /**
     * Always joins parameters with "&", because attachApiInfo has already added a "?". Values are
     * URL-encoded as UTF-8, and a null value throws.
     */
    protected String get(String url, RequestParams requestParams) {
        url = attachApiInfo(url);
        retryCount = 0;
        method = 1;
        // Saved before the parameters are appended, so lasUrl holds the decorated URL without
        // them.
        lasUrl = url;
        lastRequestParams = requestParams;
        if (requestParams != null) {
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                url += "&" + entry.getKey() + "=" + encodeParam(entry.getValue().toString());
            }
        }

        Request request = new Request.Builder().url(url).get().build();

        try {
            result = mSyncHttpClient.newCall(request).execute().body().string();
        } catch (IOException e) {
            // Unlike post, this path does not attach the IOException as the cause.
            result = new NetworkErrorException().toJson();
        }
        if (AppConfig.DEBUG)
            Log.d("httprequest", "请求get" + url + "返回:" + result);
        return result;
    }

    protected String get(String url) {

        // Passing an empty map gives the same URL that null would.
        return get(url, new RequestParams());
    }

    protected String post(String url, RequestParams requestParams) {
        url = attachApiInfo(url);
        retryCount = 0;
        method = 2;
        lasUrl = url;
        lastRequestParams = requestParams;
        MultipartBuilderCompat multipartBuilder = new MultipartBuilderCompat().type(MultipartBuilder.FORM);
        // file parts are appended after all plain form fields
        List<Map.Entry<String, Object>> fileList = new ArrayList<Map.Entry<String, Object>>();
        if (requestParams != null) {
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                // Null values are skipped here, whereas get throws on them; any other non-File
                // value becomes a text field through toString.
                if (entry.getValue() != null)
                    if (entry.getValue() instanceof File) {
                        fileList.add(entry);
                    } else
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());

            }
        }
        for (final Map.Entry<String, Object> entry : fileList) {
            // Each file part uses the file's own name as its filename and the type
            // application/octet-stream.
            multipartBuilder.addFormDataPart(entry.getKey(), ((File) entry.getValue()).getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) entry.getValue()));
        }

        Request request = new Request.Builder().url(url).post(multipartBuilder.build()).build();
        try {
            result = mSyncHttpClient.newCall(request).execute().body().string();

        } catch (IOException e) {
            // Passing the IOException keeps it as the cause of the error object.
            result = new NetworkErrorException(e).toJson();
        }
        if (AppConfig.DEBUG)
            Log.d("httprequest", "请求post" + url + String.valueOf(requestParams) + "返回:" + result);
        return result;
    }

    protected String post(String url) {
        // Sends a form with no fields of its own; attachApiInfo still adds the query parameters.
        return post(url, null);
    }


    /**
     * Always carries code 99999 and the fixed message; this is what get, post and getOut serialize
     * when a request fails.
     */
    static public class NetworkErrorException extends MEException.MEUserFriendlyException {
        public static final int ERROR_CODE = 99999;
        public static final String DEFAULT_ERROR_MESSAGE = "亲！网络出现问题啦！";

        public NetworkErrorException() {
            setErrorCode(ERROR_CODE);
            setErrorInfo(DEFAULT_ERROR_MESSAGE);
        }

        public NetworkErrorException(Throwable e) {
            super(e);
            setErrorCode(ERROR_CODE);
            setErrorInfo(DEFAULT_ERROR_MESSAGE);
        }
    }

    /**
     * Example: with shouldEncodeUrl true, "a b" and {k: "x y"} give "a%20b?k=x+y". Only spaces in
     * the base URL are escaped, parameters are form-encoded as UTF-8, a null url returns null and
     * a null value throws.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        if (url == null) {
            return null;
        }
        if (shouldEncodeUrl) {
            url = url.replace(" ", "%20");
        }
        if (params != null) {
            List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
            }
            String paramString = URLEncodedUtils.format(paramList, "UTF-8").trim();
            // An empty parameter set adds nothing, so no dangling "?" or "&" is appended.
            if (!paramString.equals("") && !paramString.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }
        return url;
    }

}
