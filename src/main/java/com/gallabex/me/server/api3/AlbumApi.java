/*
 * Builds the album requests: subscribing and unsubscribing, listing subscribed, paid or a given
 * user's albums, and the all, hot, classic and latest lists. Each method fills a new
 * RequestParams, usually with a cursor and a count for paging, and passes it with a path and GET
 * to Api.createSimpleApi. The wrapper-typed lists use a plain class, while the RxBaseData<Album>
 * lists need a TypeToken to keep the generic argument.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.AlbumWrapper;
import com.gallabex.me.dto.card.OwnerAlbumWrapper;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

public class AlbumApi {

    public static String API_PATH_USER_ALBUM_LIST = "album/user_album_list";
    public static String API_PATH_SUBSCRIBE = "album/subscribe";
    public static String API_PATH_UN_SUBSCRIBE = "album/unsubscribe";
    public static String API_PATH_SUBSCRIBE_LIST = "album/subscribe_list";
    public static String API_PATH_ALL_ALBUM_LIST = "album/all_album_list";
    public static String API_PATH_SUBSCRIBE_AND_PAID_LIST = "album/subscribe_paid_list";

    public static String API_PATH_HOT_ALBUM ="ranking/hot_album";
    public static String API_PATH_CLASSIC_ALBUM= "ranking/classic_album";
    public static String API_PATH_LAST_ALBUM ="ranking/last_album";


    /**
     * Subscribe and unsubscribe both use GET with only album_id and parse the reply as an untyped
     * HashMap.
     */
    public static Observable<HashMap> subscribe(String album_id){

        RequestParams requestParams = new RequestParams();
        requestParams.put("album_id",album_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_SUBSCRIBE, Api.ReqMethodType.GET, requestParams);
    }

    public static Observable<HashMap> unSubscribe(String album_id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("album_id",album_id);
        return Api.createSimpleApi(HashMap.class,API_PATH_UN_SUBSCRIBE,Api.ReqMethodType.GET,requestParams);
    }

    /**
     * cursor and count are converted to text before put; e.g. cursor 0 and count 20 send cursor=0
     * and count=20.
     */
    public static Observable<OwnerAlbumWrapper> getSubscribeList(int cursor, int count){
        RequestParams requestParams =new RequestParams();
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("count", String.valueOf(count));
        return Api.createSimpleApi(OwnerAlbumWrapper.class,API_PATH_SUBSCRIBE_LIST, Api.ReqMethodType.GET,requestParams);
    }

    /**
     * Same paging keys as getSubscribeList but a different path; both parse into
     * OwnerAlbumWrapper.
     */
    public static Observable<OwnerAlbumWrapper> getSubscribeAndPaidList(int cursor, int count){
        RequestParams requestParams = new RequestParams();
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("count", String.valueOf(count));
        return Api.createSimpleApi(OwnerAlbumWrapper.class,API_PATH_SUBSCRIBE_AND_PAID_LIST, Api.ReqMethodType.GET,requestParams);
    }

    /**
     * target_user_id is put as a long while cursor and count go through String.valueOf; the reply
     * type is AlbumWrapper, not the owner wrapper.
     */
    public static Observable<AlbumWrapper> getUserAlbumList(long target_user_id, int cursor, int count){
        RequestParams requestParams = new RequestParams();
        requestParams.put("cursor", String.valueOf(cursor));
        requestParams.put("count", String.valueOf(count));
        requestParams.put("target_user_id", target_user_id);
        return Api.createSimpleApi(AlbumWrapper.class, API_PATH_USER_ALBUM_LIST, Api.ReqMethodType.GET,requestParams);
    }

    public static Observable<RxBaseData<Album>> getAlbumList(int cursor, int count){

        // An anonymous TypeToken subclass keeps Album in RxBaseData<Album>, which a class literal
        // cannot express.
        Type type=new TypeToken<RxBaseData<Album>>(){}.getType();
        RequestParams requestParams=new RequestParams();
        requestParams.put("cursor",String.valueOf(cursor));
        requestParams.put("count",String.valueOf(count));

        return Api.createSimpleApi(type, API_PATH_ALL_ALBUM_LIST, Api.ReqMethodType.GET,requestParams);
    }

    /**
     * The latest, classic and hot lists differ from getAlbumList only in path; each builds its own
     * TypeToken and params.
     */
    public static Observable<RxBaseData<Album>> getAlbumLastList(int cursor, int count){
        Type type=new TypeToken<RxBaseData<Album>>(){}.getType();

        RequestParams requestParams=new RequestParams();
        requestParams.put("cursor",String.valueOf(cursor));
        requestParams.put("count",String.valueOf(count));
        return Api.createSimpleApi(type, API_PATH_LAST_ALBUM, Api.ReqMethodType.GET,requestParams);
    }
    public static Observable<RxBaseData<Album>> getAlbumClassicList(int cursor, int count){
        Type type=new TypeToken<RxBaseData<Album>>(){}.getType();

        RequestParams requestParams=new RequestParams();
        requestParams.put("cursor",String.valueOf(cursor));
        requestParams.put("count",String.valueOf(count));
        return Api.createSimpleApi(type, API_PATH_CLASSIC_ALBUM, Api.ReqMethodType.GET,requestParams);
    }
    /**
     * Like the other ranking lists, the hot list sends nothing but cursor and count.
     */
    public static Observable<RxBaseData<Album>> getAlbumHotList(int cursor, int count){
        Type type=new TypeToken<RxBaseData<Album>>(){}.getType();

        RequestParams requestParams=new RequestParams();
        requestParams.put("cursor",String.valueOf(cursor));
        requestParams.put("count",String.valueOf(count));

        return Api.createSimpleApi(type, API_PATH_HOT_ALBUM, Api.ReqMethodType.GET,requestParams);
    }



}
