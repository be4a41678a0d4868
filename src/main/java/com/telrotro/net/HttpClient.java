/*
 * Runs blocking HTTP GET and multipart POST calls through one shared OkHttp client and returns the
 * response body as text or as a Gson tree. Each request gets a tag (the caller's tag, or the URL
 * when none is given) and sits in a tag-keyed pool while it runs, so cancelRequest or
 * cancelAllRequest on another thread can cancel it. Subclasses supply before/after hooks: the
 * before hook runs ahead of building the request and can stop it by throwing, and the after hook
 * sees the URL, params, body and Response once the call has finished. Changes to the pool go
 * through synchronized methods that share one lock.
 */
package com.telrotro.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public abstract class HttpClient {
    private static final String TAG = "HttpClient";

    /**
     * A single client is used for every call; cancelRequest and cancelAllRequest reach running
     * calls through its cancel(tag).
     */
    protected OkHttpClient mSyncHttpClient = new OkHttpClient();

    protected JsonParser mJsonParser = new JsonParser();

    /**
     * Maps each tag to the requests in flight with that tag; removeRequestFromPool drops a tag as
     * soon as its set becomes empty.
     */
    ConcurrentHashMap<Object, HashSet<Request>> mRequestPool = new ConcurrentHashMap<>();

    public OkHttpClient getOkHttpClient() {
        return mSyncHttpClient;
    }

    /**
     * Synchronized so the check-then-put of a new set cannot race with another add or a cancel and
     * lose a request.
     */
    private synchronized void addRequestToPool(Request request) {
        if (!mRequestPool.containsKey(request.tag())) {
            mRequestPool.put(request.tag(), new HashSet<Request>());
        }
        mRequestPool.get(request.tag()).add(request);
    }

    /**
     * Removes the request, then drops the tag once its set is empty, so a later cancel on that tag
     * finds nothing.
     */
    private synchronized void removeRequestFromPool(Request request) {
        if (mRequestPool.containsKey(request.tag())) {
            mRequestPool.get(request.tag()).remove(request);
        }
        if (mRequestPool.containsKey(request.tag()) && mRequestPool.get(request.tag()).size() == 0) {
            mRequestPool.remove(request.tag());
        }
    }

    /**
     * get方法
     */
    public String get(String url, RequestParams param, String requestTag) throws IOException {
        // The hook runs before the URL is built, so a subclass can reject the call early; the call
        // then blocks the calling thread until the whole body has been read.
        beforeGet(url, param);
        String getUrl = buildGetRequestUrl(url, param);
        Request request = new Request.Builder().url(getUrl)
                .tag(TextUtils.isEmpty(requestTag) ? url : requestTag)
                .get().build();
        addRequestToPool(request);
        Response response;
        String json;
        try {
            // The request is in the pool only while execute() and the body read run; finally
            // removes it even if either throws.
            response = mSyncHttpClient.newCall(request).execute();
            json = response.body().string();
        } finally {
            removeRequestFromPool(request);
        }
        // The hook receives the built URL with its query string, not the raw url, and runs only if
        // the call and the read succeeded.
        afterGet(getUrl, param, json, response);
        if(Config.sIsDebug){
            LogUtil.d(TAG, getUrlWithQueryString(true, getUrl, param) + ":GET:" + json);
        }

        return json;
    }

    /**
     * Untagged, so the tag falls back to url.
     */
    public String get(String url, RequestParams param) throws IOException {
        return get(url, param, null);
    }

    public String get(String url, String requestTag) throws IOException {
        return get(url, new RequestParams(), requestTag);
    }

    public String get(String url) throws IOException {
        return get(url, new RequestParams());
    }

    //get的也提供obj
    public JsonElement getJson(String url, RequestParams param, String requestTag) throws IOException {
        // Gson's parse throws an unchecked JsonSyntaxException if the body is not valid JSON.
        String json = get(url, param, requestTag);
        return mJsonParser.parse(json);
    }

    public JsonElement getJson(String url, RequestParams param) throws IOException {
        return getJson(url, param, null);
    }

    public JsonElement getJson(String url, String requestTag) throws IOException {
        return getJson(url, new RequestParams(), requestTag);
    }

    public JsonElement getJson(String url) throws IOException {
        return getJson(url, new RequestParams());
    }


    public String buildGetRequestUrl(String baseUrl, RequestParams params) {
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        if (urlBuilder.indexOf("?") < 0) {
            urlBuilder.append("?mf=");
        }
        if (params != null) {
            for (ConcurrentHashMap.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.append("&" + entry.getKey() + "=" + entry.getValue().toString());
            }
        }
        return urlBuilder.toString();
    }


    /**
     * post方法
     */
    public String post(String url, RequestParams param, String requestTag) throws IOException {
        // Passing null params adds nothing but "?mf=" when the URL has no '?', because the params
        // go into the body instead.
        beforePost(url, param);
        String getUrl = buildGetRequestUrl(url, null);
        MultipartBuilderCompat multipartBuilder = new MultipartBuilderCompat().type(MultipartBuilder.FORM);
        // File entries are held back so every text part comes before the file parts; null values
        // are skipped entirely.
        List<ConcurrentHashMap.Entry<String, Object>> fileList = new ArrayList<>();
        if (param != null) {
            for (ConcurrentHashMap.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof File) {
                        fileList.add(entry);
                    } else {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : fileList) {
            // Each file part uses the file's name as its filename and is sent as
            // application/octet-stream.
            multipartBuilder.addFormDataPart(entry.getKey(), ((File) entry.getValue()).getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) entry.getValue()));
        }
        Request request = new Request.Builder().url(getUrl)
                .tag(TextUtils.isEmpty(requestTag) ? url : requestTag)
                .post(multipartBuilder.build()).build();
        addRequestToPool(request);
        Response response;
        try {
            response = mSyncHttpClient.newCall(request).execute();
        } finally {
            removeRequestFromPool(request);
        }
        String result = response.body().string();
        // The hook gets the URL without params; the debug line below shows them as an encoded
        // query string only for reading.
        afterPost(getUrl, param, result, response);
        if(Config.sIsDebug){
            LogUtil.d(TAG, getUrlWithQueryString(true, getUrl, param) + ":POST:" + result);
        }
        return result;
    }

    public String post(String url, RequestParams param) throws IOException {
        return post(url, param, null);
    }

    public JsonElement postJson(String url, RequestParams param, String requestTag) throws IOException {
        String json = post(url, param, requestTag);
        return mJsonParser.parse(json);
    }

    public JsonElement postJson(String url, RequestParams param) throws IOException {
        String json = post(url, param);
        return mJsonParser.parse(json);
    }

    public synchronized void cancelRequest(String requestTag) {
        // All requests in the set share this tag, so the loop cancels the same tag once per
        // request; the later finally-removal in get/post then finds no entry.
        Set<Request> requestSet = mRequestPool.get(requestTag);
        if (requestSet != null) {
            for (Request request : requestSet) {
                mSyncHttpClient.cancel(request.tag());
            }
            mRequestPool.remove(requestTag);
        }
    }

    /**
     * Synchronized with addRequestToPool, so no request can enter the pool between the loop and
     * clear().
     */
    public synchronized void cancelAllRequest() {
        Iterator iterator = mRequestPool.entrySet().iterator();
        while (iterator.hasNext()) {
            ConcurrentHashMap.Entry<Object, HashSet<Request>> entry = (ConcurrentHashMap.Entry<Object, HashSet<Request>>) iterator.next();
            Set<Request> requestSet = entry.getValue();
            for (Request request : requestSet) {
                mSyncHttpClient.cancel(request.tag());
            }
        }
        mRequestPool.clear();
    }


    /**
     * With shouldEncodeUrl the spaces in the URL are percent-encoded.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        // A null url yields null whatever the params.
        if (url == null)
            return null;

        if (shouldEncodeUrl) {
            // Only spaces are replaced; every other character is left as is.
            url = url.replace(" ", "%20");
        }

        if (params != null) {
            // Construct the query string and trim it, in case it
            // includes any excessive white spaces.
            List<NameValuePair> ps = new ArrayList<NameValuePair>();
            for (ConcurrentHashMap.Entry<String, Object> entry : params.entrySet()) {
                ps.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
            }
            String paramString = URLEncodedUtils.format(ps, "UTF-8").trim();

            // Only add the query string if it isn't empty and it
            // isn't equal to '?'.
            if (!paramString.equals("") && !paramString.equals("?")) {
                // Adds '&' when the URL already has a query, else starts one with '?'.
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }

        return url;
    }

    /**
     * Throwing here aborts the GET before any request is built.
     */
    public abstract void beforeGet(String url, RequestParams param) throws IllegalRequestException;

    /**
     * A ResponseResultException thrown here is an IOException, so it propagates out of get and
     * getJson.
     */
    public abstract void afterGet(String url, RequestParams param, String json, Response response) throws ResponseResultException;

    /**
     * Throwing here aborts the POST before any request is built.
     */
    public abstract void beforePost(String url, RequestParams param) throws IllegalRequestException;

    /**
     * Runs after the body is read; its exception propagates out of post and postJson.
     */
    public abstract void afterPost(String url, RequestParams param, String json, Response response) throws ResponseResultException;
}
