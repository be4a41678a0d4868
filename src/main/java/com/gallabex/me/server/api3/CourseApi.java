/*
 * Requests the course catalog, course lists, section details and lists, section reference lists,
 * learned-record removal and studied courses. Paged methods send cursor and count as strings and
 * replace a zero count with a default: 20, or 10 for references. Generic replies pass a Gson
 * TypeToken so that the List or RxBaseData element type is kept for parsing.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dto.CatalogsDTO;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class CourseApi {
    public static final String API_PATH_COURSE_REMOVE = "course_learned/all/remove";
    public static final String API_PATH_COURSE_BY_ID = "course/show";
    public static final String API_PATH_COURSE_GROUP_LIST = "course/group/list";
    public static final String API_PATH_COURSE_LIST = "course/list";
    public static final String API_PATH_COURSE_COURSES = "course/courses";
    /**
     * This path is private and is used only by getSectionExplReference.
     */
    private static final String API_PATH_COURSE_EXPL_REFERENCE = "mb/expl_list";
    public static final String API_PATH_COURSE_SECTION_LIST = "course/section_list";
    public static final String API_PATH_SECTION_SHOW = "section/show";


    /**
     * The catalog needs no parameters, so an empty RequestParams is sent.
     */
    public static Observable<CatalogsDTO> getCatalogs() {
        return Api.createSimpleApi(CatalogsDTO.class, API_PATH_COURSE_GROUP_LIST, Api.ReqMethodType.GET, new RequestParams());
    }

    public static Observable<List<Course>> getCourses(final int group_id, final int count, final int cursor, final boolean sortByTime) {

        RequestParams params = new RequestParams();
        // For example, getCourses(5, 0, 40, true) sends count=20, cursor=40 and group_id=5, with
        // no order.
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        params.put("group_id", String.valueOf(group_id));
        // order=hot is sent only when not sorting by time. Time order is asked for by leaving
        // order out.
        if (!sortByTime) {
            params.put("order", "hot");
        }
        return Api.createSimpleApi(new TypeToken<List<Course>>() {
        }.getType(), API_PATH_COURSE_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * Both overloads hit section/show. This one parses into SectionDetail and may add
     * trigger_remove.
     */
    public static Observable<SectionDetail> getSectionDetail(final long section_id, final boolean trigger_user) {
        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(section_id));
        // trigger_remove="true" is sent only when trigger_user is false.
        if (!trigger_user)
        {
            params.put("trigger_remove", "true");
        }
        return Api.createSimpleApi(SectionDetail.class, API_PATH_SECTION_SHOW, Api.ReqMethodType.GET, params);
    }

    public static Observable<RxBaseData<Program>> getSectionExplReference(final long section_id, int cursor, int count) {

        RequestParams params = new RequestParams();
        // A zero count becomes "10" here rather than the "20" used by the other paged calls.
        params.put("count", count == 0 ? "10" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        params.put("section_id", String.valueOf(section_id));
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>() {
        }.getType(), API_PATH_COURSE_EXPL_REFERENCE, Api.ReqMethodType.GET, params);
    }

    /**
     * This overload parses into Section and never sends trigger_remove.
     */
    public static Observable<Section> getSectionDetail(final long section_id) {

        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(section_id));
        return Api.createSimpleApi(Section.class, API_PATH_SECTION_SHOW, Api.ReqMethodType.GET, params);
    }


    public static Observable<RxBaseData<Section>> getSectionsById(long mCourseId, final int cursor, final int count) {

        RequestParams params = new RequestParams();
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // course_id is put as a long, while the other ids in this class are put as strings.
        params.put("course_id", mCourseId);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {
        }.getType(), API_PATH_COURSE_SECTION_LIST, Api.ReqMethodType.GET, params);

    }

    /**
     * Sends only the user_id, as an int, to the all-remove path.
     */
    public static Observable<HashMap> removeLearingRecord(int user_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_COURSE_REMOVE, Api.ReqMethodType.GET, params);
    }

    /**
     * Takes no paging parameters, and the reply is parsed into RxBaseData<StudyCourse>.
     */
    public static Observable<RxBaseData<StudyCourse>> courses() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<StudyCourse>>() {
        }.getType(), API_PATH_COURSE_COURSES, Api.ReqMethodType.GET, params);
    }
}
