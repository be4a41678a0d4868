/*
 * Builds the client calls for the learning path. They cover study routes, levels, units and days,
 * study plans and their payment, section questions, practice and ads, sign-in, progress records,
 * honours and word lookups. Every method follows one pattern: it fills a fresh RequestParams with
 * query values, then passes a response type, a relative path constant and GET to
 * Api.createSimpleApi, and returns the resulting rx Observable unchanged. All members are static
 * and no field is written, so no call here depends on another having run first. Wrapped or list
 * responses are described through a Gson TypeToken so the generic element type survives erasure,
 * while single objects pass a plain Class.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.LearningSignInfo;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.dto.WordDesc;
import com.gallabex.me.dto.learningpath.ClassInfo;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.learningpath.LearningLevel;
import com.gallabex.me.dto.learningpath.LearningPlan;
import com.gallabex.me.dto.learningpath.LearningPractice;
import com.gallabex.me.dto.learningpath.LearningQuestion;
import com.gallabex.me.dto.learningpath.LearningSchedule;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.dto.learningpath.MsgInfo;
import com.gallabex.me.dto.learningpath.StudyResultInfo;
import com.gallabex.me.dto.learningpath.WechatInfoVip;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.pay.HuaWeiOrderWrapper;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class LearningPathApi {
    private static final String API_PATH_SECTION_QUESTION_DETAIL = "section/question_detail";

    private static final String API_PATH_STUDY_PLAN_CURRENT_PLAN = "study_plan/current_plan";
    public static final String API_PATH_STUDY_PLAN_GET_CLASS_INFO = "study_plan/get_class_info";
    private static final String API_PATH_STUDY_PLAN_LISTS = "study_plan/lists";
    private static final String API_PATH_STUDY_PLAN_PAY = "study_plan/pay";
    private static final String API_PATH_STUDY_PLAN_SCHEDULE = "study_plan/schedule";
    //检查有没7日会员
    public static final String API_PATH_STUDY_PLAN_SEVEN = "study_plan/seven";
    public static final String API_PATH_STUDY_PLAN_UPDATE_LEVEL = "study_plan/update_level";
    public static final String API_PATH_STUDY_PLAN_USER_SIGN = "study_plan/user_sign";
    public static final String API_PATH_STUDY_PLAN_SIGN_PHOTO = "study_plan/sign_photo";
    public static final String API_PATH_USER_STUDY_RECORD = "user_study_record/record";

    public static final String API_PATH_STUDY_ROUTE_STAT_BY_DAY="study_route/stat_by_day";
    public static final String API_PATH_STUDY_ROUTE_RESULT="study_route/result";

    public static final String API_PATH_SCORE_DESCRIPTION = "score/description";
    public static final String API_HONOUR_TOTAL = "honour/total";
    public static final String API_GET_WORDS_BY_DIALOG = "word/details_by_dialog";

    private static final String API_PATH_STUDY_ROUTE_ALL_LEVEL = "study_route/all_level";
    public static final String API_PATH_STUDY_ROUTE_LEVELS = "study_route/levels";
    private static final String API_PATH_STUDY_ROUTE_DAYS = "study_route/days";
    private static final String API_PATH_STUDY_ROUTE_UNIT_BY_ID = "study_route/unit_by_id";
    /**
     * Shared by day and dayInfo, which both send the id under the key day.
     */
    public static final String API_PATH_STUDY_ROUTE_INFO = "study_route/info";
    private static final String API_PATH_STUDY_ROUTE_DAYS_BY_LEVEL = "study_route/days_by_level";


    private static final String API_PATH_STUDY_ROUTE_UNITS = "study_route/units";

    public static final String API_PATH_START = "user_study_record/start";

    public static final String API_PATH_SECTION_GET_ADS="section/get_ads";

    public static final String API_PATH_SECTION_PRACTICE_DETAIL="section/practice_detail";

    /**
     * 练习题的状态
     * @param section_id
     * @return
     */

    public static Observable<RxBaseData<LearningPractice>> practiceDetail(long section_id){
        // section_id goes out as a long. The TypeToken is an anonymous subclass, which lets Gson
        // read the full RxBaseData<LearningPractice> type at runtime.
        RequestParams params=new RequestParams();
        params.put("section_id",section_id);

        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningPractice>>(){}.getType(),API_PATH_SECTION_PRACTICE_DETAIL, Api.ReqMethodType.GET,params);

    }


    /**
     * Calls the all_level path with type fixed at 1. getLevelsLimit builds exactly the same
     * request.
     */
    public static Observable<RxBaseData<LearningLevel>> getLevels() {
        RequestParams params = new RequestParams();
        params.put("type", 1);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningLevel>>(){}.getType(), API_PATH_STUDY_ROUTE_ALL_LEVEL, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<LearningLevel>> getLevelsLimit() {
        RequestParams params = new RequestParams();
        params.put("type", 1);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningLevel>>(){}.getType(), API_PATH_STUDY_ROUTE_ALL_LEVEL, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends the same type=1 parameter as getLevels, but to the levels path instead of all_level.
     */
    public static Observable<RxBaseData<LearningLevel>> getlevelList() {
        RequestParams params = new RequestParams();
        params.put("type", 1);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningLevel>>(){}.getType(), API_PATH_STUDY_ROUTE_LEVELS, Api.ReqMethodType.GET, params);
    }

    /**
     * The id goes under the key unit, not unit_id as in getUnitById. The days come back wrapped in
     * RxBaseData.
     */
    public static Observable<RxBaseData<LearningDay>> getDays(String unit_id) {
        RequestParams params = new RequestParams();
        params.put("unit",unit_id);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningDay>>(){}.getType(), API_PATH_STUDY_ROUTE_DAYS, Api.ReqMethodType.GET, params);
    }


    /**
     * The reply is parsed straight into LearningUnit with no RxBaseData wrapper, unlike the list
     * calls.
     */
    public static Observable<LearningUnit> getUnitById(String unit_id){
        RequestParams params=new RequestParams();
        params.put("unit_id",unit_id);
        return Api.createSimpleApi(LearningUnit.class, API_PATH_STUDY_ROUTE_UNIT_BY_ID,Api.ReqMethodType.GET,params);
    }

    /**
     * Sends no parameters of its own and reads the plan list wrapped in RxBaseData.
     */
    public static Observable<RxBaseData<LearningPlan>> getPlans(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningPlan>>(){}.getType(), API_PATH_STUDY_PLAN_LISTS,Api.ReqMethodType.GET,params);
    }

    /**
     * The varargs carry optional extras by position: type[0] is the gateway and type[1] is the
     * term id. Entries past index 1 are ignored.
     */
    public static Observable<LiveOrderWrapper> planPay(String id,String mobile,String...type){
        RequestParams params=new RequestParams();
        params.put("plan_id",id);
        params.put("mobile",mobile);
        // The gateway is sent whenever index 0 exists, even if it is empty. For example,
        // planPay("5", "m") sends only plan_id and mobile.
        if(type!=null&&type.length>0){
            params.put("gateway",type[0]);
        }
        // The term id is dropped when null or empty. So planPay(id, mobile, g, "") sends plan_id,
        // mobile and gateway only.
        if(type!=null&&type.length>1&&!TextUtils.isEmpty(type[1])){
            params.put("term_id",type[1]);
        }
        return Api.createSimpleApi(LiveOrderWrapper.class,API_PATH_STUDY_PLAN_PAY,Api.ReqMethodType.GET,params);

    }


    /**
     * Uses the same pay path as planPay, but gateway and mobi are always sent. red_package and
     * crash_coupon are added only when non-empty, since TextUtils.isEmpty treats both null and ""
     * as empty.
     */
    public static Observable<LiveOrderWrapper> planPayMobi(String id,String mobile,String gateway,String mobi,String red_id,String crash_id){
        RequestParams params=new RequestParams();
        params.put("plan_id",id);
        params.put("mobile",mobile);
        params.put("gateway",gateway);
        params.put("mobi",mobi);
        if(!TextUtils.isEmpty(red_id)){
            params.put("red_package",red_id);
        }
        if(!TextUtils.isEmpty(crash_id)){
            params.put("crash_coupon",crash_id);
        }
        return Api.createSimpleApi(LiveOrderWrapper.class,API_PATH_STUDY_PLAN_PAY,Api.ReqMethodType.GET,params);

    }


    /**
     * cursor and count are passed through as given, with no range check, so paging bounds are left
     * to the caller and the server.
     */
    public static Observable<RxBaseData<LearningDay>> dayOfLevel(String level_id, int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("level_id", level_id);
        params.put("cursor",cursor);
        params.put("count",count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningDay>>(){}.getType(), API_PATH_STUDY_ROUTE_DAYS_BY_LEVEL, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends the same parameters to the same pay path as planPayMobi. Only the response type
     * differs: here it is parsed into HuaWeiOrderWrapper.
     */
    public static Observable<HuaWeiOrderWrapper> planPayMobiHW(String id,String mobile,String gateway,String mobi,String red_id,String crash_id){
        RequestParams params=new RequestParams();
        params.put("plan_id",id);
        params.put("mobile",mobile);
        params.put("gateway",gateway);
        params.put("mobi",mobi);
        if(!TextUtils.isEmpty(red_id)){
            params.put("red_package",red_id);
        }
        if(!TextUtils.isEmpty(crash_id)){
            params.put("crash_coupon",crash_id);
        }
        return Api.createSimpleApi(HuaWeiOrderWrapper.class,API_PATH_STUDY_PLAN_PAY,Api.ReqMethodType.GET,params);

    }

      /**
       * level is fixed at 2 and the method takes no argument, so a caller cannot request another
       * level through it.
       */
      public static Observable<RxBaseData<LearningUnit>> units(){
           RequestParams params=new RequestParams();
            params.put("level",2);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningUnit>>(){}.getType(),API_PATH_STUDY_ROUTE_UNITS,Api.ReqMethodType.GET,params);

      }

    /**
     * Uses the same section_id key as practiceDetail and getAds, but against the question-detail
     * path.
     */
    public static Observable<RxBaseData<LearningQuestion>> question(long section_id){
        RequestParams params=new RequestParams();
        params.put("section_id",section_id);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningQuestion>>(){}.getType(),API_PATH_SECTION_QUESTION_DETAIL, Api.ReqMethodType.GET,params);
    }


    /**
     * Sends the id under the key day. dayInfo builds exactly the same request.
     */
    public static Observable<LearningDay> day(long day_id){
        RequestParams params=new RequestParams();
        params.put("day",day_id);
        return Api.createSimpleApi(LearningDay.class,API_PATH_STUDY_ROUTE_INFO,Api.ReqMethodType.GET,params);
    }


    /**
     * The path is a plan path, yet the reply is parsed as a single LearningDay rather than a plan.
     */
    public static Observable<LearningDay> currentPlan(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(LearningDay.class,API_PATH_STUDY_PLAN_CURRENT_PLAN,Api.ReqMethodType.GET,params);

    }


    /**
     * Takes no parameters. The schedule entries come back wrapped in RxBaseData.
     */
    public static Observable<RxBaseData<LearningSchedule>> schedule(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<LearningSchedule>>(){}.getType(),API_PATH_STUDY_PLAN_SCHEDULE,Api.ReqMethodType.GET,params);
    }

    public static Observable<ClassInfo> getClassInfo(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(ClassInfo.class,API_PATH_STUDY_PLAN_GET_CLASS_INFO,Api.ReqMethodType.GET,params);
    }


    /**
     * The reply is read into WechatInfoVip. No parameters are sent.
     */
    public static Observable<WechatInfoVip> getSevenInfo(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(WechatInfoVip.class,API_PATH_STUDY_PLAN_SEVEN,Api.ReqMethodType.GET,params);
    }


    /**
     * level is sent as a String, and the reply is read as a MsgInfo.
     */
    public static Observable<MsgInfo> updateLevel(String level){
        RequestParams params=new RequestParams();
        params.put("level",level);
        return Api.createSimpleApi(MsgInfo.class,API_PATH_STUDY_PLAN_UPDATE_LEVEL,Api.ReqMethodType.GET,params);
    }

    public static Observable<LearningDay> dayInfo(long day_id){
        RequestParams params=new RequestParams();
        params.put("day",day_id);
        return Api.createSimpleApi(LearningDay.class,API_PATH_STUDY_ROUTE_INFO,Api.ReqMethodType.GET,params);
    }

    /**
     * The day id is a String here and goes under day_id, whereas day and dayInfo take a long under
     * day.
     */
    public static Observable<MsgInfo> sign(String day_id){
        RequestParams params=new RequestParams();
        params.put("day_id",day_id);

        return Api.createSimpleApi(MsgInfo.class,API_PATH_STUDY_PLAN_USER_SIGN,Api.ReqMethodType.GET,params);
    }


    /**
     * duration is sent as given, with no unit conversion here. is_complete is an int passed
     * through unchanged.
     */
    public static Observable<MsgInfo> result(long duration,String day_id,int is_complete){
        RequestParams params=new RequestParams();
        params.put("day_id",day_id);
        params.put("duration",duration);
        params.put("is_complete",is_complete);

        return Api.createSimpleApi(MsgInfo.class,API_PATH_STUDY_ROUTE_RESULT,Api.ReqMethodType.GET,params);


    }

    /**
     * Uses the same day_id key and String type as sign and result, but the reply is parsed into
     * StudyResultInfo.
     */
    public static Observable<StudyResultInfo> statByDay(String day_id){
        RequestParams params=new RequestParams();
        params.put("day_id",day_id);
        return Api.createSimpleApi(StudyResultInfo.class,API_PATH_STUDY_ROUTE_STAT_BY_DAY,Api.ReqMethodType.GET,params);
    }

    public static Observable<RxBaseData<SectionDetail.Ads>> getAds(final long sectionId){
        RequestParams params=new RequestParams();
        params.put("section_id",sectionId);
        return  Api.createSimpleApi(new TypeToken<RxBaseData<SectionDetail.Ads>>(){}.getType(),API_PATH_SECTION_GET_ADS,Api.ReqMethodType.GET,params);
    }

    /**
     * The reply is parsed into a raw HashMap, so callers read its keys without a typed model.
     */
    public static Observable<HashMap> start(String item_id){
        RequestParams params=new RequestParams();
        params.put("item_id",item_id);

        return Api.createSimpleApi(HashMap.class,API_PATH_START,Api.ReqMethodType.GET,params);
    }


    public static Observable<HonourTotal> getHonourToatal(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(HonourTotal.class,API_HONOUR_TOTAL,Api.ReqMethodType.GET,params);
    }


    /**
     * Returns a bare List rather than RxBaseData. The TypeToken keeps WordDefinition as the
     * element type.
     */
    public static Observable<List<WordDefinition>>  getWordsDialog(String dialog_id){
        RequestParams params= new RequestParams();
        params.put("dialog_id",dialog_id);
        return Api.createSimpleApi(new TypeToken<List<WordDefinition>>(){}.getType(),API_GET_WORDS_BY_DIALOG,Api.ReqMethodType.GET,params);
    }

    /**
     * Also returns a bare List, here of WordDesc, read from the score description path.
     */
    public static Observable<List<WordDesc>> scoreDescript(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<WordDesc>>(){}.getType(),API_PATH_SCORE_DESCRIPTION,Api.ReqMethodType.GET,params);
    }

    /**
     * Takes no parameters. The sign-photo reply is parsed into LearningSignInfo.
     */
    public static Observable<LearningSignInfo> getSignInfo(){
        RequestParams params=new RequestParams();
        return Api.createSimpleApi(LearningSignInfo.class,API_PATH_STUDY_PLAN_SIGN_PHOTO,Api.ReqMethodType.GET,params);
    }



    /**
     * The day_id argument is sent as item_id and step as item_type, the same item_id key that
     * start uses. duration is passed through unchanged.
     */
    public static Observable<HashMap> studyRecord(String day_id,long duration,int step){
        RequestParams params=new RequestParams();
        params.put("item_id",day_id);
        params.put("duration",duration);
        params.put("item_type",step);
        return Api.createSimpleApi(HashMap.class,API_PATH_USER_STUDY_RECORD,Api.ReqMethodType.GET,params);
    }


}
