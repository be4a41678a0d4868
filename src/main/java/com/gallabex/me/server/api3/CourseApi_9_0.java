/*
 * Creates payment orders for courses, packages and membership, cancels an order by trade number,
 * and posts a verification callback. The two order methods take optional fields positionally in
 * varargs and send only the ones present. All calls go through Api.createSimpleApi.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.pay.HuaWeiOrderWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class CourseApi_9_0 {
    public static final String API_PATH_COURSE_PAY = "course/pay";
    public static final String API_PATH_HUAWEI_CALLBACK = "api4/callback/all/huawei";
    public static final String API_PATH_CANCAL_PAY = "course/cancel_pay";
    /**
     * 支付开通沐VIP
     */
    public final static String API_PATH_MEMBERSHIP_PAY = "membership/pay";

    /**
     * The varargs slots map in order to gateway, mobi, red_package_id, new_vip_id and
     * crash_coupon, and any elements past the fifth are ignored. getOrder(0, 12, "g", "m") sends
     * course_id=12, gateway=g and mobi=m.
     */
    public static Observable<LiveOrderWrapper> getOrder(long package_id, long course_id, String... type) {
        RequestParams params = new RequestParams();

        // An id of zero or less is left out, so either id alone can name what is bought.
        if (package_id > 0) {
            params.put("package_id", package_id);
        }
        if (course_id > 0) {
            params.put("course_id", course_id);
        }

        if (type != null && type.length > 0) {
            params.put("gateway", type[0]);
        }

        if (type != null && type.length > 1) {
            params.put("mobi", type[1]);
        }
        if (type != null && type.length > 2) {
            params.put("red_package_id", type[2]);
        }
        if (type != null && type.length > 3) {
            params.put("new_vip_id", type[3]);
        }
        if (type != null && type.length > 4) {
            params.put("crash_coupon", type[4]);
        }
        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_COURSE_PAY, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends the same parameters to the same path as getOrder. Only the type the reply is parsed
     * into differs.
     */
    public static Observable<HuaWeiOrderWrapper> getOrderHW(long package_id, long course_id, String... type) {
        RequestParams params = new RequestParams();

        if (package_id > 0) {
            params.put("package_id", package_id);
        }
        if (course_id > 0) {
            params.put("course_id", course_id);
        }

        if (type != null && type.length > 0) {
            params.put("gateway", type[0]);
        }

        if (type != null && type.length > 1) {
            params.put("mobi", type[1]);
        }
        if (type != null && type.length > 2) {
            params.put("red_package_id", type[2]);
        }
        if (type != null && type.length > 3) {
            params.put("new_vip_id", type[3]);
        }
        if (type != null && type.length > 4) {
            params.put("crash_coupon", type[4]);
        }
        return Api.createSimpleApi(HuaWeiOrderWrapper.class, API_PATH_COURSE_PAY, Api.ReqMethodType.GET, params);
    }

    public static Observable<String> callBackHuawei(String orgJson, String signature) {
        RequestParams params = new RequestParams();
        params.put("originJson", orgJson);
        params.put("signature", signature);
        String host = AppConfig.getApiHost();
        // Unlike the other calls, this one uses POST and joins the api host to the path to form a
        // full URL. It sends originJson and signature, and the reply is returned as a plain
        // String.
        return Api.createSimpleApi(String.class, host+API_PATH_HUAWEI_CALLBACK, Api.ReqMethodType.POST, params);
    }

    public static Observable<HashMap> cancalPay(String out_trad_no) {
        RequestParams params = new RequestParams();
        // The method argument is sent under the key out_trade_no.
        params.put("out_trade_no", out_trad_no);
        return Api.createSimpleApi(HashMap.class, API_PATH_CANCAL_PAY, Api.ReqMethodType.GET, params);
    }

    /**
     * 支付开通
     */
    public static Observable<LiveOrderWrapper> getVipOrder(String type, String mobi,long red_id) {
        RequestParams params = new RequestParams();

        params.put("gateway", type);
        params.put("mobi", mobi);
        // -1 means no red package. Any other value, 0 included, is sent under red_package, which
        // differs from the red_package_id key that getOrder uses.
        if (red_id != -1)
            params.put("red_package", red_id);
        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_MEMBERSHIP_PAY, Api.ReqMethodType.GET, params);
    }
}
