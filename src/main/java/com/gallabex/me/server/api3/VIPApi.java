package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.gallabex.me.dto.card.VipDetailWrapper;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.vip.RedFetchMessage;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.dto.vip.RedShareMessage;
import com.gallabex.me.dto.vip.VIPBean;
import com.gallabex.me.dto.vip.XiaoMo;
import com.gallabex.me.pay.HuaWeiOrderWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * Membership (VIP and super VIP) plans and orders, the membership page, red packages (coupons) and
 * the VIP assistant's WeChat contact. Orders are only created here; whether one is paid is the
 * server's answer.
 */
public class VIPApi {
    public static final String API_PATH_VIP_INFO = "membership/info";
    public static final String API_PATH_VIP_LIST = "new_vip/list";
    public static final String API_PATH_VIP_PAY = "new_vip/pay";
    public static final String API_PATH_SUPER_VIP_PAY = "new_vip/super_pay";
    public static final String API_PATH_XIAOMO = "new_vip/xiaomo";
    public static final String API_PATH_RED_PACKAGE_LIST = "red_package/list";
    public static final String API_PATH_RED_PACKAGE_DETAIL = "red_package/detail";
    public static final String API_PATH_RED_PACKAGE_FETCH = "red_package/fetch";
    public static final String API_PATH_RED_PACKAGE_SHARE = "red_package/share";

    public static Observable<VIPBean> getVIPInfo() {
        return Api.createSimpleApi(VIPBean.class, API_PATH_VIP_INFO, Api.ReqMethodType.GET, new RequestParams());
    }

    /**
     * The VIP and super VIP plans on sale.
     */
    public static Observable<VipDetailWrapper> list() {
        return Api.createSimpleApi(VipDetailWrapper.class, API_PATH_VIP_LIST, Api.ReqMethodType.GET, new RequestParams());
    }

    /**
     * Creates an order for the VIP plan id, paid through gateway (wechat, alipay, ...); coupons are
     * the chosen red package ids, comma separated, or empty.
     */
    public static Observable<LiveOrderWrapper> pay(String id, String gateway, boolean mobi, String coupons) {
        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_VIP_PAY, Api.ReqMethodType.GET,
                orderParams(id, gateway, mobi, coupons));
    }

    public static Observable<LiveOrderWrapper> superPay(String id, String gateway, boolean mobi, String coupons) {
        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_SUPER_VIP_PAY, Api.ReqMethodType.GET,
                orderParams(id, gateway, mobi, coupons));
    }

    /**
     * The same order as pay, answered in the Huawei payment form.
     */
    public static Observable<HuaWeiOrderWrapper> payHW(String id, String gateway, boolean mobi, String coupons) {
        return Api.createSimpleApi(HuaWeiOrderWrapper.class, API_PATH_VIP_PAY, Api.ReqMethodType.GET,
                orderParams(id, gateway, mobi, coupons));
    }

    public static Observable<HuaWeiOrderWrapper> superPayHW(String id, String gateway, boolean mobi, String coupons) {
        return Api.createSimpleApi(HuaWeiOrderWrapper.class, API_PATH_SUPER_VIP_PAY, Api.ReqMethodType.GET,
                orderParams(id, gateway, mobi, coupons));
    }

    private static RequestParams orderParams(String id, String gateway, boolean mobi, String coupons) {
        RequestParams params = new RequestParams();
        params.put("vip_id", id);
        params.put("gateway", gateway);
        params.put("mobi", mobi ? "1" : "0");
        if (!TextUtils.isEmpty(coupons)) {
            params.put("crash_coupon", coupons);
        }
        return params;
    }

    /**
     * The assistant's WeChat account shown to new members.
     */
    public static Observable<XiaoMo> fetchXM() {
        return Api.createSimpleApi(XiaoMo.class, API_PATH_XIAOMO, Api.ReqMethodType.GET, new RequestParams());
    }

    public static Observable<RedPackageWrapper> getRedPackages(int count, int cursor) {
        return getRedPackages(count, cursor, -1, -1L);
    }

    /**
     * The user's red packages; item_type and item_id, when not -1, keep only those usable for that
     * item (e.g. a course).
     */
    public static Observable<RedPackageWrapper> getRedPackages(int count, int cursor, int item_type, long item_id) {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        if (item_type != -1) {
            params.put("item_type", String.valueOf(item_type));
        }
        if (item_id != -1) {
            params.put("item_id", String.valueOf(item_id));
        }
        return Api.createSimpleApi(RedPackageWrapper.class, API_PATH_RED_PACKAGE_LIST, Api.ReqMethodType.GET, params);
    }

    public static Observable<RedPackageMessage> detail(String red_package_id) {
        RequestParams params = new RequestParams();
        params.put("id", red_package_id);
        return Api.createSimpleApi(RedPackageMessage.class, API_PATH_RED_PACKAGE_DETAIL, Api.ReqMethodType.GET, params);
    }

    /**
     * Takes the red package someone shared (shared_red_package_id).
     */
    public static Observable<RedFetchMessage> fetchRP(String shared_red_package_id) {
        RequestParams params = new RequestParams();
        params.put("shared_red_package_id", shared_red_package_id);
        return Api.createSimpleApi(RedFetchMessage.class, API_PATH_RED_PACKAGE_FETCH, Api.ReqMethodType.POST, params);
    }

    /**
     * Shares the red package for the item, giving the id friends fetch it by.
     */
    public static Observable<RedShareMessage> shareRP(String red_package_id, String item_id, int item_type) {
        RequestParams params = new RequestParams();
        params.put("red_package_id", red_package_id);
        params.put("item_id", item_id);
        params.put("item_type", String.valueOf(item_type));
        return Api.createSimpleApi(RedShareMessage.class, API_PATH_RED_PACKAGE_SHARE, Api.ReqMethodType.POST, params);
    }
}
