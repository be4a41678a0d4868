/*
 * Fetches either a page of collections by cursor and count or one collection by its id. Each is a
 * GET through Api.createSimpleApi that yields an Observable parsed into the named dto.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.collection.CollectionWrapper;
import com.gallabex.me.dto.common.Collection;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class CollectionApi {
    public static final String API_PATH_COLLECTION_LIST = "collection/list";
    public static final String API_PATH_COLLECTION_SHOW = "collection/show";

    public static Observable<CollectionWrapper> getCollectionList(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(CollectionWrapper.class, API_PATH_COLLECTION_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * collection_id is an int here and is sent under the same name.
     */
    public static Observable<Collection> getCollectionById(int collection_id) {
        RequestParams params = new RequestParams();
        params.put("collection_id", collection_id);
        return Api.createSimpleApi(Collection.class, API_PATH_COLLECTION_SHOW, Api.ReqMethodType.GET, params);
    }
}
