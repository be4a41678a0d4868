/*
 * Builds requests for the blacklist endpoints. add and delete send one target_user_id, and list
 * sends a paging cursor. Each method only fills RequestParams and passes them to
 * Api.createSimpleApi as a GET. The result is an rx Observable that parses the reply into the
 * given type.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.BlackUserWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class BlackListApi {

    public static final String API_PATH_BALCKLIST_ADD = "blacklist/add";


    public static final String API_PATH_BALCKLIST_DELETE = "blacklist/delete";


    public static final String API_PATH_BALCKLIST_USER_LIST = "blacklist/user/list";


    /**
     * The reply is parsed into a raw HashMap, so callers read its fields by key. delete below
     * sends the same single parameter to a different path.
     */
    public static Observable<HashMap> add(long target_user_id) {
        RequestParams params = new RequestParams();
        params.put("target_user_id", target_user_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_BALCKLIST_ADD, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> delete(long target_user_id) {
        RequestParams params = new RequestParams();
        params.put("target_user_id", target_user_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_BALCKLIST_DELETE, Api.ReqMethodType.GET, params);
    }

    /**
     * One page of the list, starting at cursor; count in the reply is the whole list's size.
     */
    public static Observable<BlackUserWrapper> list(int cursor) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        return Api.createSimpleApi(BlackUserWrapper.class, API_PATH_BALCKLIST_USER_LIST, Api.ReqMethodType.GET, params);
    }
}
