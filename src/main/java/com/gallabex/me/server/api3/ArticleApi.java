/*
 * Builds the paged article requests for the hot, recommended and classic lists, each parsed as
 * RxBaseData<Program> through a TypeToken.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.util.LogUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;

import rx.Observable;

public class ArticleApi {

    public static final String API_PATH_ARTICLE_HOT = "article/hot";
    public static final String API_PATH_ARTICLE_RECOMMEND = "article/recommend";
    public static final String API_PATH_ARTICLE_CLASSIC = "article/classic";

    public static Observable<RxBaseData<Program>> articleHot(final int pageSize,final int cursor){

        // Logs the requested cursor through LogUtil.dWhenDebug before the request is built.
        LogUtil.dWhenDebug("ArticleApi", "articleHot: cursor=" + cursor);

        RequestParams requestParams = new RequestParams();
        // pageSize -1 leaves count out, 0 becomes the default 20, and any other value is sent as
        // is; e.g. articleHot(0, 40) sends count=20 and cursor=40, while articleHot(-1, 40) sends
        // only cursor=40.
        if (pageSize!=-1){
            requestParams.put("count", pageSize==0?"20":String.valueOf(pageSize));
        }
        requestParams.put("cursor", String.valueOf(cursor));

        Type type = new TypeToken<RxBaseData<Program>>() {}.getType();
        return Api.createSimpleApi(type, API_PATH_ARTICLE_HOT, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<RxBaseData<Program>> articleRecommend(final int pageSize,final int cursor){

        RequestParams requestParams = new RequestParams();
        // Unlike the other two methods it always sends count, so -1 goes as the text -1 and only 0
        // is replaced by 20.
        requestParams.put("count", pageSize==0?"20":String.valueOf(pageSize));
        requestParams.put("cursor", String.valueOf(cursor));

        Type type = new TypeToken<RxBaseData<Program>>() {}.getType();
        return Api.createSimpleApi(type, API_PATH_ARTICLE_RECOMMEND, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<RxBaseData<Program>> articleClassic(final int pageSize,final int cursor){

        RequestParams requestParams = new RequestParams();
        // Same -1 and 0 handling as articleHot.
        if (pageSize!=-1){
            requestParams.put("count", pageSize==0?"20":String.valueOf(pageSize));
        }
        requestParams.put("cursor", String.valueOf(cursor));

        Type type = new TypeToken<RxBaseData<Program>>() {}.getType();
        return Api.createSimpleApi(type, API_PATH_ARTICLE_CLASSIC, Api.ReqMethodType.GET, requestParams);
    }
}
