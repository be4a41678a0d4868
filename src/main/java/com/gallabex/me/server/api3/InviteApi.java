/*
 * Wraps one GET call that sends a coupon id to the wechat/send_sharing path through
 * Api.createSimpleApi and decodes the reply into an InviteMessage bean.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.vip.InviteMessage;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class InviteApi {
    public static final String API_PATH_WECHAT_SEND_SHARING = "wechat/send_sharing";

    public static Observable<InviteMessage> getInviteMessge( String coupon_id) {
        RequestParams params = new RequestParams();
        params.put("coupon_id", coupon_id);
        return Api.createSimpleApi(InviteMessage.class,
                API_PATH_WECHAT_SEND_SHARING, Api.ReqMethodType.GET, params);
    }
}
