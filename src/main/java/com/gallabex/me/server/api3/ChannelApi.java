/*
 * Requests channel group details and the channel list, all as GETs through Api.createSimpleApi.
 * The list methods pass a Gson TypeToken so that the generic RxBaseData<ChannelInfo> type is kept
 * for parsing despite erasure.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.channel.ChannelGroupWrapper;
import com.gallabex.me.dto.channel.ChannelInfo;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class ChannelApi {
    public static final String API_PATH_CHANNELGROUP_LIST = "channelgroup/detail_list";
    public static final String API_PATH_CHANNEL_LIST = "channel/list";

    public static Observable<ChannelGroupWrapper> getList(boolean isXinde) {
        RequestParams params = new RequestParams();
        String api = API_PATH_CHANNELGROUP_LIST;
        // The flag goes into the path as a literal query string, not into params. When it is set,
        // the path becomes "channelgroup/detail_list?xinde=1".
        if (isXinde) api += "?xinde=1";
        return Api.createSimpleApi(ChannelGroupWrapper.class, api, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<ChannelInfo>> getChannelList(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<ChannelInfo>>() {
        }.getType(), API_PATH_CHANNEL_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * Uses the same endpoint as the paged overload but with empty params, so no cursor or count is
     * sent.
     */
    public static Observable<RxBaseData<ChannelInfo>> getChannelList() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<ChannelInfo>>() {
        }.getType(), API_PATH_CHANNEL_LIST, Api.ReqMethodType.GET, params);
    }
}
