/*
 * Builds the Observables for the study screens: courses, sections, quotes, audio, resource
 * collections, course comments, daily sign-in and learning goals, plus a hot dubbing feed. Every
 * method follows one pattern: fill a RequestParams, then pass the response type, a path constant,
 * the HTTP method and the params to Api.createSimpleApi. The list endpoints page with count and
 * cursor, and count falls back to 20 when pageSize is 0. Their order flag maps 0 to ascending and
 * any other value to descending. The methods keep no state between calls and can be called in any
 * order.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.dto.study.StudyComment;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.dto.study.StudySignResult;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class StudyApi {
    public static final String API_PATH_COURSE_COMMENT = "course/comment";
    public static final String API_PATH_COURSE_COMMENT_LIST = "course/comment_list";
    /**
     * Holds the same path as API_PATH_SECTION_LISTS, so sorted and unsorted section lists hit one
     * endpoint and differ only in their parameters.
     */
    public static final String API_PATH_COURSE_COMMENT_LIST_SORT = "section/lists";
    public static final String API_PATH_COURSE_SHOW = "course/show";
    public static final String API_PATH_COURSE_UPDATE_NOTIFY = "course/update_notify";
    public static final String API_PATH_SECTION_LISTS = "section/lists";

    public static final String API_PATH_SECTION_QUOTES = "section/quotes";
    public static final String API_PATH_SECTION_AUDIOS = "section/audios";


    public static final String API_PATH_COURSE_SECTION_PROGRESS = "section/progress";
    public static final String API_PATH_SECTION_COLLECTIONS = "section/collections";
    public static final String API_PATH_SECTION_COLLECTION_DETAIL = "section/collection_detail";

    public static final String API_PATH_LESSON_DETAIL="section/info";
    /**
     * These are the values sent as the order parameter: the sort-aware methods map an order
     * argument of 0 to ASC and any other number to DESC.
     */
    public static final String DESC = "desc";
    public static final String ASC = "asc";
    public static final String API_PATH_LEARN_SIGN="user/clock_off";

    public static final String API_PATH_SET_LEARNING_TIME="user/set_learning_goal";
    public static final String API_PATH_GET_LEARNING_TIME="user/get_learning_goal";
    public static final String API_PATH_GET_LEARNING_TIME_LIST="user/get_learning_goal_list";
    public static final String API_PATH_MB_HOT_SUB_DUB="mb/hot_sub_dub";
    public static final String API_PATH_SHARE_CLOCK_OFF="user/share_clock_off";

    /**
     * Maps the type argument of getSquareDetailRx to its sub value. Index 0 is empty and is never
     * sent, while 1 to 4 select a named group. A type outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] hot_type = new String[]{"", "child", "middle", "university", "work"};

    public static final String API_PATH_SECTION_AUDIO_BY_ID="section/audio_by_id?";

    /**
     * 获取所有的资源列表
     */
    public static Observable<RxBaseData<StudyCollection>> getCollections(long section_id){
        RequestParams params = new RequestParams();
        params.put("section_id",""+section_id);
        // The anonymous TypeToken subclass keeps the generic argument RxBaseData<StudyCollection>
        // at runtime, which a plain class literal cannot carry, so the response can be read as the
        // wrapped type.
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyCollection>>(){}.getType(),API_PATH_SECTION_COLLECTIONS, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<StudyLesson>> updateNotify(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLesson>>(){}.getType(),API_PATH_COURSE_UPDATE_NOTIFY, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> recordProgress(long collection_id){
        RequestParams params = new RequestParams();
        params.put("collection_id",""+collection_id);
        // HashMap.class is used where the response has no modelled type, so the result is
        // requested as an untyped map.
        return Api.createSimpleApi(HashMap.class,API_PATH_COURSE_SECTION_PROGRESS, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<StudyLesson>> sectionList(long course_id){
        RequestParams params = new RequestParams();
        params.put("course_id",""+course_id);
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLesson>>(){}.getType(),API_PATH_SECTION_LISTS, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<StudyLesson>> sectionListSort(long course_id, long order, int pageSize, int cursor,long all){
        RequestParams params = new RequestParams();
        params.put("course_id",""+course_id);
        // Any non-zero order, positive or negative, selects descending.
        if( order == 0  ){
            params.put("order",ASC);
        }else {
            params.put("order",DESC);
        }
        params.put("all",all);
        // Example: sectionListSort(7, 0, 0, 40, 1) sends course_id=7, order=asc, all=1, count=20
        // and cursor=40; a pageSize of 5 would send count=5 instead.
        params.put("count",pageSize == 0 ? 20 + "" : ""+pageSize);
        params.put("cursor",cursor+"");
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLesson>>(){}.getType(),API_PATH_SECTION_LISTS, Api.ReqMethodType.GET, params);
    }

    public static Observable<SectionDetail> getCollectionDetail(long collection_id){
        RequestParams params = new RequestParams();
        params.put("collection_id",""+collection_id);
        return Api.createSimpleApi(SectionDetail.class,API_PATH_SECTION_COLLECTION_DETAIL, Api.ReqMethodType.GET, params);
    }

    public static Observable<StudyCourse> getCourseDetail(long id){
        RequestParams params = new RequestParams();
        params.put("id",""+id);
        return Api.createSimpleApi(StudyCourse.class,API_PATH_COURSE_SHOW, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<StudyComment>> getCourseComments(long course_id){
        RequestParams params = new RequestParams();
        params.put("course_id",""+course_id);
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyComment>>(){}.getType(),API_PATH_COURSE_COMMENT_LIST, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> commentCourse(String course_id,String content,int star){
        RequestParams  params = new RequestParams();
        params.put("star",""+star);
        params.put("content",content);
        // course_id travels in the query string appended to the path, while star and content go in
        // the POST params. course_id is concatenated as given, with no encoding applied here.
        return Api.createSimpleApi(HashMap.class,API_PATH_COURSE_COMMENT+"?course_id="+course_id, Api.ReqMethodType.POST, params);
    }

    /**
     * The sign-in is a GET to the clock-off path with no parameters, and its result is read as
     * StudySignResult.
     */
    public static Observable<StudySignResult> sign(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(StudySignResult.class,API_PATH_LEARN_SIGN, Api.ReqMethodType.GET, params);
    }

    public static Observable<StudyLesson> getLessionDetail(long id){
        RequestParams params = new RequestParams();
        // section_id is passed as a long, not turned into text as in most other methods here.
        params.put("section_id",id);
        return Api.createSimpleApi(StudyLesson.class,API_PATH_LESSON_DETAIL, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> setLearningGoal(String sec){
        RequestParams params = new RequestParams();
        params.put("learning_goals",sec);
        return Api.createSimpleApi(HashMap.class,API_PATH_SET_LEARNING_TIME, Api.ReqMethodType.GET, params);
    }

    public static Observable<StudyComplete> getLearningGoal(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(StudyComplete.class,API_PATH_GET_LEARNING_TIME, Api.ReqMethodType.GET, params);
    }

    public static Observable<List<StudyComplete>> getLearningGoalList(int year,int month){
        RequestParams params = new RequestParams();
        params.put("year",year);
        params.put("month",month);
        // This response is read as a bare List rather than inside an RxBaseData wrapper, with one
        // StudyComplete per entry for the given year and month.
        return Api.createSimpleApi(new TypeToken<List<StudyComplete>>(){}.getType(),API_PATH_GET_LEARNING_TIME_LIST, Api.ReqMethodType.GET, params);
    }

    /** 获取全站列表 */
    public static Observable<RxBaseData<MicroBlogDetail>> getSquareDetailRx(int type, final int pageSize, final int cursor) {
        RequestParams params = new RequestParams();
        params.put("count",pageSize == 0 ? 20 + "" : ""+pageSize);
        params.put("cursor",cursor+"");
        // Type 0 sends no sub parameter. For example, type 2 sends sub=middle, and with pageSize 0
        // and cursor 0 the request also carries count=20 and cursor=0.
        if (type != 0) {
            params.put("sub", hot_type[type]);
        }
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>() {
        }.getType(), API_PATH_MB_HOT_SUB_DUB, Api.ReqMethodType.GET, params);
    }

    public static Observable<HashMap> shareClockOff(String id){
        RequestParams params = new RequestParams();
        params.put("clock_off_id",id);
        return Api.createSimpleApi(HashMap.class,API_PATH_SHARE_CLOCK_OFF, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<LessonAudio>> getSectionAudio(long course_id,long order){
        RequestParams params = new RequestParams();
        params.put("course_id",""+course_id);
        if( order == 0  ){
            params.put("order",ASC);
        }else {
            params.put("order",DESC);
        }
        // Unlike the quote and section lists, this request sends no count or cursor, only
        // course_id and order.
        return Api.createSimpleApi(new TypeToken<RxBaseData<LessonAudio>>(){}.getType(),API_PATH_SECTION_AUDIOS, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<StudyLesson>> getSectionQuotes(long course_id, long order, int pageSize, int cursor){
        RequestParams params = new RequestParams();
        params.put("course_id",""+course_id);
        if( order == 0  ){
            params.put("order",ASC);
        }else {
            params.put("order",DESC);
        }
        // Uses the same paging defaults as sectionListSort, but without the all parameter.
        params.put("count",pageSize == 0 ? 20 + "" : ""+pageSize);
        params.put("cursor",cursor+"");
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLesson>>(){}.getType(),API_PATH_SECTION_QUOTES, Api.ReqMethodType.GET, params);
    }

    public static  Observable<RxBaseData<LessonAudio>>  getLessonAudio(long course_id,long section_id){
        RequestParams params = new RequestParams();
        params.put("course_id",""+course_id);
        params.put("section_id",""+section_id);
        // Both ids are sent as text to pick one section's audio within a course, and the result
        // uses the same LessonAudio wrapper as getSectionAudio.
        return Api.createSimpleApi(new TypeToken<RxBaseData<LessonAudio>>(){}.getType(),API_PATH_SECTION_AUDIO_BY_ID, Api.ReqMethodType.GET, params);
    }
}
