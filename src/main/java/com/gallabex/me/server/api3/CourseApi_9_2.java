/*
 * Wraps the course and lesson endpoints as static calls. Each call builds a RequestParams, picks a
 * path constant and passes a Gson response type, that path, GET and the params to
 * Api.createSimpleApi, which returns the Observable the caller subscribes to. No state is held
 * besides the path constants, so calls can be made in any order. The overloads without arguments
 * ask a fixed endpoint, the paged overloads add cursor and count, and getBCourse can also append a
 * module query to the path.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.MyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class CourseApi_9_2 {

    public static final String API_PATH_COURSE_SELECTED = "course/selected";
    public static final String API_PATH_COURSE_SELECTED_HOME = "course/selected_home";
    public static final String API_PATH_COURSE_LIST_VIP = "course/membership_courses";
    public static final String API_PATH_COURSE_MY = "course/my_current";
    public static final String API_PATH_COURSE_MY_LIST = "course/my";
    public static final String API_PATH_LIMITED_FREE_TODAY = "section/limited_free_today";



    public static Observable<RxBaseData<StudyLesson>> getFreeToday(){
        RequestParams params = new RequestParams();
        // The anonymous TypeToken subclass keeps the full generic type RxBaseData<StudyLesson> at
        // runtime; a plain class literal would give Gson no type argument for the wrapped data.
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyLesson>>() {
        }.getType(), API_PATH_LIMITED_FREE_TODAY, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<BCourse>> getBCourse(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<BCourse>>() {
        }.getType(), API_PATH_COURSE_SELECTED_HOME, Api.ReqMethodType.GET, params);
    }
    public static Observable<RxBaseData<BCourse>> getBCourse(int cursor, int count,String module_id){
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        String path = "";
        // An empty or null module_id keeps the bare path; otherwise the string is appended after
        // "?" as it stands, so "a=1" yields "course/selected?a=1".
        if (TextUtils.isEmpty(module_id)) {
            path = API_PATH_COURSE_SELECTED;
        } else {
            path = API_PATH_COURSE_SELECTED + "?" + module_id;
        }
        return Api.createSimpleApi(new TypeToken<RxBaseData<BCourse>>() {
        }.getType(), path, Api.ReqMethodType.GET, params);
    }

    /**
     *获取B类姬课列表VIP
     */
    public static Observable<RxBaseData<BCourse>> getVIPBCourse(int cursor, int count){
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<BCourse>>() {
        }.getType(), API_PATH_COURSE_LIST_VIP, Api.ReqMethodType.GET, params);
    }


    /**
     * Without paging this reads course/my_current, while the paged overload below reads the
     * separate course/my list.
     */
    public static Observable<RxBaseData<MyCourse>> getMyCourse(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<MyCourse>>() {
        }.getType(), API_PATH_COURSE_MY, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<MyCourse>> getMyCourse(int cursor, int count){
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<MyCourse>>() {
        }.getType(), API_PATH_COURSE_MY_LIST, Api.ReqMethodType.GET, params);
    }

}
