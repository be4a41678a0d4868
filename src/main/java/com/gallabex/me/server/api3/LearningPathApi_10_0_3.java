/*
 * Holds a second set of learning-path calls: quota checks, plan lists and pay info, banner slots,
 * score awards, order status, honours, a single word lookup and the current learning day. Each
 * method builds a fresh RequestParams, passes a response type, a relative path constant and GET to
 * Api.createSimpleApi, and returns that Observable. No state is shared between calls. The one
 * method that may return something other than an Observable is score6080, which returns null for
 * scores below 60, so its callers must check before subscribing.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.home.HomeLearningData;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.learningpath.LearningLevelSeason;
import com.gallabex.me.dto.learningpath.LearningScore;
import com.gallabex.me.dto.learningpath.PayInfo;
import com.gallabex.me.dto.learningpath.Quota;
import com.gallabex.me.dto.learningpath.StudyHonourComplete;
import com.gallabex.me.dto.learningpath.StudyPlan1004;
import com.gallabex.me.dto.user.OrderStatus;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class LearningPathApi_10_0_3 {


    public static final String API_PATH_STUDY_PLAN_USER_ORDER_STATUS = "user/user_order_status";

    public static final String API_PATH_ADD_SCORE = "score/update";
    public static final String API_PATH_USER_SIGNLE_QUOTA = "/user/single_quota";
    //额度查询
    public static final String API_PATH_USER_SECTION_QUOTA = "/user/section_quota";
    private static final String API_PATH_STUDY_PLAN_REPAY = "advertisement/study_plan_repay";
    private static final String API_PATH_SHOW_PUBLISH_RESULT = "advertisement/show_publish_result";
    private static final String API_PATH_SECTION_INFO_MIDDLE = "advertisement/section_info_middle";
    /**
     * Has the same private name as the constant in LearningPathApi but a different path,
     * study_route/all, which getAll uses.
     */
    private static final String API_PATH_STUDY_ROUTE_ALL_LEVEL = "study_route/all";
    /**
     * Holds the same string as API_PATH_ADVERTISEMENT further down.
     */
    private static final String API_PATH_STUDY_ROUTE_DESCRIPTION = "advertisement/study_route_description";
    private static final String API_PATH_STUDY_PLAN_LIST = "study_plan/lists_v_1004";
    private static final String API_PATH_STUDY_PLAN_PAY_INFO = "study_plan/pay_info";
    public static final String API_PATH_WORD_SHOW = "word/show";
    public static final String API_PATH_STUDY_PLAN_ENTRANCE = "study_plan/entrance";
    //毕业拿奖品
    public static final String API_PATH_HONOUR_COMPLETE="honour/complete";
    //非学程送荣誉
    public static final String API_PATH_HONOUR_SEND="honour/send";

    /**
     * 单课程额度查询
     * @param section_id
     * @return
     */
    public static Observable<Quota> sectionQuota(long section_id) {
        // section_id is the only parameter, and the quota reply is parsed into Quota.
        RequestParams params = new RequestParams();
        params.put("section_id",section_id);
        return Api.createSimpleApi(Quota.class, API_PATH_USER_SECTION_QUOTA, Api.ReqMethodType.GET, params);
    }

    /**
     * 单课程额度查询
     * @return
     */
    public static Observable<Quota> sigleQuota() {
        // Unlike sectionQuota, it sends no section id and uses a different path. The reply is
        // still read as Quota.
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(Quota.class, API_PATH_USER_SIGNLE_QUOTA, Api.ReqMethodType.GET, params);
    }


    //获取等级
    public static Observable<RxBaseData<LearningLevelSeason>> getAll() {
        // Reads levels as LearningLevelSeason items wrapped in RxBaseData.
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningLevelSeason>>(){}.getType(), API_PATH_STUDY_ROUTE_ALL_LEVEL, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<StudyPlan1004>> getPlanList(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyPlan1004>>(){}.getType(), API_PATH_STUDY_PLAN_LIST,Api.ReqMethodType.GET,params);
    }

    /**
     * The plan id goes under plan_id, the same key the pay calls in LearningPathApi use. The reply
     * is a single PayInfo.
     */
    public static Observable<PayInfo> getPayInfo(String id){
        RequestParams params=new RequestParams();
        params.put("plan_id",id);
        return Api.createSimpleApi(PayInfo.class,API_PATH_STUDY_PLAN_PAY_INFO,Api.ReqMethodType.GET,params);
    }

    public static Observable<RxBaseData<BannerItemNew>> getStudyDes(){
        RequestParams params=new RequestParams();
        // Referring to API_PATH_ADVERTISEMENT before its declaration is legal because the use sits
        // in a method body, not a field initializer. getAds requests this same path.
        return Api.createSimpleApi(new TypeToken<RxBaseData<BannerItemNew>>(){}.getType(),API_PATH_ADVERTISEMENT,Api.ReqMethodType.GET,params);
    }

    /**
     * The banner calls share one shape: no parameters and a reply of RxBaseData of BannerItemNew.
     * Only the path decides which slot is fetched.
     */
    public static Observable<RxBaseData<BannerItemNew>> getStudyRepay(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<BannerItemNew>>(){}.getType(),API_PATH_STUDY_PLAN_REPAY,Api.ReqMethodType.GET,params);
    }

    public static Observable<RxBaseData<BannerItemNew>> getPublishResult(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<BannerItemNew>>(){}.getType(),API_PATH_SHOW_PUBLISH_RESULT,Api.ReqMethodType.GET,params);
    }

    public static Observable<RxBaseData<BannerItemNew>> sectionInfoMiddle(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<BannerItemNew>>(){}.getType(), API_PATH_SECTION_INFO_MIDDLE,Api.ReqMethodType.GET,params);
    }

    /**
     * 答对题目加分
     * @return
     */
    public static Observable<LearningScore> score(){
        RequestParams params = new RequestParams();
        // The award type is a fixed string, and no question or section id is sent with it.
        params.put("type", "SCORE_QUESTION_PASS");
        return Api.createSimpleApi(LearningScore.class, API_PATH_ADD_SCORE, Api.ReqMethodType.GET, params);

    }

    public static Observable<LearningScore> score6080(int score){
        RequestParams params=new RequestParams();
        // The score picks the award type. For example, 59 gives null, 75 sends
        // SCORE_PLAN_LEVEL_60, and 80 or 150 sends SCORE_PLAN_LEVEL_80, since there is no upper
        // bound.
        if(score>=60&&score<80){
            params.put("type","SCORE_PLAN_LEVEL_60");
        }else if(score>=80){
            params.put("type","SCORE_PLAN_LEVEL_80");
        }else{
            // Below 60, no request is built and null comes back in place of an Observable.
            return null;
        }
        return Api.createSimpleApi(LearningScore.class, API_PATH_ADD_SCORE, Api.ReqMethodType.GET, params);

    }

    public static Observable<HomeLearningData> entrance(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(HomeLearningData.class, API_PATH_STUDY_PLAN_ENTRANCE, Api.ReqMethodType.GET, params);
    }

    public static Observable<OrderStatus> orderStatus(String order_id){
        RequestParams params=new RequestParams();
        // The order id is the only parameter, and the status is parsed into OrderStatus.
        params.put("order_id",order_id);
        return Api.createSimpleApi(OrderStatus.class, API_PATH_STUDY_PLAN_USER_ORDER_STATUS, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> sendDay(String id){
        RequestParams params = new RequestParams();
        // Sends the day id as day_id to the honour-send path and reads the reply as a raw HashMap.
        params.put("day_id",id);
        return Api.createSimpleApi(HashMap.class, API_PATH_HONOUR_SEND, Api.ReqMethodType.GET, params);

    }

    public static Observable<StudyHonourComplete> honourComplete(String id){
        RequestParams params =new RequestParams();
        // Uses the same day_id key as sendDay, but the reply is parsed into StudyHonourComplete.
        params.put("day_id",id);
        return Api.createSimpleApi(StudyHonourComplete.class, API_PATH_HONOUR_COMPLETE, Api.ReqMethodType.GET, params);
    }

    public static Observable<WordDefinition> wordShow(String word){
        RequestParams params =new RequestParams();
        // The word goes in as given, with no trimming or case change here.
        params.put("word",word);
        return Api.createSimpleApi(WordDefinition.class, API_PATH_WORD_SHOW, Api.ReqMethodType.GET, params);

    }

    public static final String API_PATH_ADVERTISEMENT="advertisement/study_route_description";


    public static Observable<RxBaseData<BannerItemNew>> getAds(){
        RequestParams params=new RequestParams();
        return  Api.createSimpleApi(new TypeToken<RxBaseData<BannerItemNew>>(){}.getType(), API_PATH_ADVERTISEMENT,Api.ReqMethodType.GET,params);
    }

    //新首页信息
    public static final String API_PATH_STUDY_ROUTE_DAY_BY_USER_ID = "study_route/day_by_user_id";
    public static Observable<LearningDay> getCurLearningInfo() {
        RequestParams params = new RequestParams();
        // Sends no parameters and reads a single LearningDay with no RxBaseData wrapper.
        return Api.createSimpleApi(LearningDay.class, API_PATH_STUDY_ROUTE_DAY_BY_USER_ID, Api.ReqMethodType.GET, params);
    }
}
