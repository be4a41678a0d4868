/*
 * Static helpers that build RxJava Observables for live-course endpoints. Each method fills a new
 * RequestParams with its fields and hands a path constant, a request method and those params to
 * Api.createSimpleApi, together with the Class or Type the reply is read into. No state is kept
 * between calls, so they can be made in any order. Methods returning generic types (lists or
 * RxBaseData pages) build the Type through a Gson TypeToken, because a plain Class literal cannot
 * carry the element type.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.live.Courseware;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.live.LiveWrapper;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class LiveApi {
    private static final String API_PATH_LIVE_LOG = "live/log";
    public static final String API_PATH_USER_MINI_INFO = "user/fetch_many";
    public static final String API_PATH_COURSEWARE = "courseware/detail";
    public static final String API_PATH_SCHEDULE = "live/within_schedule";
    public static final String API_PATH_MSG_LIVE_DETAIL = "live/msg_live_detail";
    public static final String API_PATH_LIVE_DETAIL = "live/live_detail";
    public static final String API_PATH_LIVE_PAY = "live/pay_v8";
    public static final String API_PATH_LIVE_STATUS_START = "live/live_start";
    public static final String API_PATH_LIVE_STATUS_END = "live/live_end";
    private static final String API_PATH_USER_SIGN = "tencent_im/signature";
    private static final String API_PATH_MY_BOUGHT_LIVE = "live/my_bought_list";
    private static final String API_PATH_MY_OWN_LIVE = "live/my_own_list";
    //首页直播列表
    private static final String API_PATH_LIVE_LIST = "live/live_list";
    private static final String API_PATH_NOW_LIVING = "live/my_living_live";
    private static final String API_PATH_TODAY_LIVE = "live/my_recent_live";
    public static final String API_PATH_LIVE_SELECT = "live/selected";


    public static final String WX_PAY = "wechat";
    public static final String ALI_PAY = "alipay";
    public static final String MOBI_PAY = "mobi";
    public static final String HW_PAY = "huawei";

    /**
     * These values match the 1 (start) and 2 (end) in the updateLiveStatus documentation.
     */
    public static final int LIVE_STATUS_START = 0x001;
    public static final int LIVE_STATUS_END = 0x002;


    /**
     * Sends the caller's type string and section id as query fields on a GET. The reply is read as
     * a raw HashMap rather than a typed object.
     */
    public static Observable<HashMap> liveLog(String type,long section_id){
        RequestParams params = new RequestParams();
        params.put("type",type);
        params.put("live_section_id",section_id);
        return Api.createSimpleApi(HashMap.class,API_PATH_LIVE_LOG, Api.ReqMethodType.GET,params);

    }


    /**
     * Takes no arguments, so the GET goes out with an empty RequestParams.
     */
    public static Observable<HashMap>fetchUserSign(){
        RequestParams params = new RequestParams();

        return Api.createSimpleApi(HashMap.class, API_PATH_USER_SIGN, Api.ReqMethodType.GET,params);
    }

    /**
     * @param status 1开始   2结束
     */
    public static Observable<HashMap> updateLiveStatus(int status,long live_id,long section_id){
        // Only an exact match on LIVE_STATUS_START picks the start path. For example, status 1
        // gives live/live_start, while 2, 0 or any other value gives live/live_end.
        String uri = status == LIVE_STATUS_START ? API_PATH_LIVE_STATUS_START:API_PATH_LIVE_STATUS_END;
        RequestParams params = new RequestParams();
        params.put("live_id",live_id);
        params.put("section_id",section_id);
        return Api.createSimpleApi(HashMap.class, uri, Api.ReqMethodType.GET,params);
    }

    /**
     * 互动课件详情
     */
    public static Observable<Courseware> fetchCourseware(long id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        return Api.createSimpleApi(Courseware.class, API_PATH_COURSEWARE, Api.ReqMethodType.GET, params);
    }

    /**
     * Joins the ids with commas, so ["7","12"] becomes "7,12", and sends them by POST. An empty
     * list yields an empty string.
     */
    public static Observable<List<UserInfo>> fetchUserMiniInfo(List<String> ids) {
        RequestParams params = new RequestParams();
        params.put("ids", TextUtils.join(",", ids));
        // The anonymous TypeToken subclass keeps List<UserInfo> at runtime so the reply parses
        // into UserInfo elements.
        Type listType = new TypeToken<List<UserInfo>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_USER_MINI_INFO, Api.ReqMethodType.POST, params);
    }

    /**
     * Single-id form of the lookup. It sends the one int under the same "ids" key but by GET
     * rather than POST.
     */
    public static Observable<List<UserInfo>> fetchUserMiniInfo(int id) {
        RequestParams params = new RequestParams();
        params.put("ids", id);
        Type listType = new TypeToken<List<UserInfo>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_USER_MINI_INFO, Api.ReqMethodType.GET, params);
    }


    /**
     * 首页直播列表
     */
    public static Observable<RxBaseData<Live>> getHomeLiveList(int maxId, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", maxId);
        params.put("count", count);
        Type listType = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_LIVE_LIST, Api.ReqMethodType.GET, params);
    }


    /**
     * Same paging fields and RxBaseData<Live> reply as the home list; only the path differs.
     */
    public static Observable<RxBaseData<Live>> getMyBoughtLiveList(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        Type listType = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_MY_BOUGHT_LIVE, Api.ReqMethodType.GET, params);
    }


    public static Observable<RxBaseData<Live>> getMyOwnLiveList(int maxId, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", maxId);
        params.put("count", count);
        Type listType = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_MY_OWN_LIVE, Api.ReqMethodType.GET, params);
    }


    /**
     * Looks the live up by its own id, while getMsgLiveDetail reaches a live through a message id.
     */
    public static Observable<LiveWrapper> getLiveDetial(int id) {
        RequestParams params = new RequestParams();
        params.put("live_id", id);
        return Api.createSimpleApi(LiveWrapper.class, API_PATH_LIVE_DETAIL, Api.ReqMethodType.GET, params);
    }

    public static Observable<LiveWrapper> getMsgLiveDetail(long msg_id) {
        RequestParams params = new RequestParams();
        params.put("msg_id", msg_id);
        return Api.createSimpleApi(LiveWrapper.class, API_PATH_MSG_LIVE_DETAIL, Api.ReqMethodType.GET, params);
    }


    /**
     * 返回支付信息
     */
    public static Observable<LiveOrderWrapper> getOrder(long live_id, String... type) {
        RequestParams params = new RequestParams();
        params.put("live_id", live_id);
        // The null check covers a caller passing an explicit null array. With no arguments the
        // length is 0, so the request omits "gateway".
        if (type != null && type.length > 0) {
            params.put("gateway", type[0]);
        }
        return Api.createSimpleApi(LiveOrderWrapper.class, API_PATH_LIVE_PAY, Api.ReqMethodType.GET, params);
    }

    /**
     * Reads the reply into ScheduleBean, which carries a single int status.
     */
    public static Observable<ScheduleBean> checkWithinSchedule(long section_id){
        RequestParams params = new RequestParams();
        params.put("section_id", section_id);
        return Api.createSimpleApi(ScheduleBean.class, API_PATH_SCHEDULE, Api.ReqMethodType.GET, params);
    }

    /**
     * Unlike the other list calls, this sends no cursor or count, so the request has no paging
     * fields.
     */
    public static Observable<RxBaseData<Live>> getLiveSelect(){
        RequestParams params = new RequestParams();
        Type listType = new TypeToken<RxBaseData<Live>>() {
        }.getType();
        return Api.createSimpleApi(listType, API_PATH_LIVE_SELECT, Api.ReqMethodType.GET, params);
    }

    /**
     * Holds the one status value read from the within_schedule reply.
     */
    public class ScheduleBean {
        public int status;
    }
}
