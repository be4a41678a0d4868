/*
 * Wraps the discovery recommendation endpoints as static GET calls through Api.createSimpleApi.
 * The overall recommend feed and the recommended-users list come back as raw Gson JsonObject for
 * the caller to pick apart. The article, album, dub and boutique feeds are paged and decoded into
 * RxBaseData of their item type. The paged calls share one parameter rule: count and cursor are
 * sent as strings, and a count of zero is replaced by a page size of 20. Nothing is cached or
 * shared between calls.
 */
package com.gallabex.me.server.api3;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.home.Boutiques;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class DiscoveryApi {
    public static String API_PATH_DISCOVERY_RECOMMEND = "discovery/recommend";
    public static String API_PATH_DISCOVERY_RECOMMEND_ALBUM = "discovery/recommend_album";
    public static String API_PATH_DISCOVERY_RECOMMEND_ARTICLE = "discovery/recommend_article";
    public static String API_PATH_DISCOVERY_RECOMMEND_DUB = "discovery/recommend_dub";
    public static String API_PATH_DISCOVERY_RECOMMEND_BOUTIQUE = "discovery/recommend_boutique";
    public static String API_PATH_DISCOVERY_RECOMMEND_GET_LIST = "recommend/get_list";//小编推荐用户

    /**
     * JsonObject.class needs no TypeToken because it carries no type argument; field access is
     * left to the caller.
     */
    public static Observable<JsonObject> discoveryRecommend(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(JsonObject.class, API_PATH_DISCOVERY_RECOMMEND, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<Program>> discoveryRecommendArticle(final int count, final int cursor){
        RequestParams params = new RequestParams();
        // A zero count means the default: count=0 sends "20", count=10 sends "10", and any other
        // value, negative ones included, passes through unchanged.
        params.put("count", count != 0 ? String.valueOf(count) : "20");
        // Unlike count, cursor has no default, so 0 is sent as "0".
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {
        }.getType(), API_PATH_DISCOVERY_RECOMMEND_ARTICLE, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<Album>> discoveryRecommendAlbum (final int count,final int cursor ){
        RequestParams params = new RequestParams();
        params.put("count", count != 0 ? String.valueOf(count) : "20");
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {
        }.getType(), API_PATH_DISCOVERY_RECOMMEND_ALBUM, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<MicroBlogDetail>> discoveryRecommendDub(final int count,final int cursor){
        RequestParams params = new RequestParams();
        params.put("count", count != 0 ? String.valueOf(count) : "20");
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>() {
        }.getType(), API_PATH_DISCOVERY_RECOMMEND_DUB, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<Boutiques>> discoveryRecommendBoutique(final int count,final int cursor){

        RequestParams params = new RequestParams();
        params.put("count", count != 0 ? String.valueOf(count) : "20");
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Boutiques>>() {
        }.getType(), API_PATH_DISCOVERY_RECOMMEND_BOUTIQUE, Api.ReqMethodType.GET, params);
    }

    /**
     * Same raw JsonObject form as discoveryRecommend, aimed at the recommend/get_list path rather
     * than a discovery path.
     */
    public static Observable<JsonObject> getRecommendist(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(JsonObject.class, API_PATH_DISCOVERY_RECOMMEND_GET_LIST, Api.ReqMethodType.GET, params);
    }

}
