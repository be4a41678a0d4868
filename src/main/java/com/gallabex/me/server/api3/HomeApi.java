/*
 * Wraps the home-page endpoints as static calls through Api.createSimpleApi: the home layout,
 * course modules and their change-a-batch refresh, banners and the floating button, topic lists,
 * tags and details, ranking feeds, and the new-user gift and free VIP flow. Paths are private
 * constants, so callers reach endpoints only through these methods. Most calls are GET with
 * optional paging. getCourseChangeData and freeVip instead build part of the query into the path
 * itself, and freeVip posts the current user's id. Results are decoded into RxBaseData of an item
 * type, a list, a single bean or a raw HashMap.
 */
package com.gallabex.me.server.api3;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.home.CourseMoudle;
import com.gallabex.me.dto.home.FloatBean;
import com.gallabex.me.dto.home.FreeVipResult;
import com.gallabex.me.dto.home.HomeMoudle;
import com.gallabex.me.dto.home.MethodCourse;
import com.gallabex.me.dto.home.NewUserGift;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.dto.home.SubjectTag;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class HomeApi {
    private static final String API_PATH_APP_HOME_PAGE = "app_home/page";
    private static final String API_PATH_APP_HOME_PAGE_V10 = "app_home/show_v10";
    private static final String API_PATH_APP_HOME_PAGE_V11 = "app_home/show_v11";
    private static final String API_PATH_CHANNEL_ENTRANCE = "channel/entrance";

    private static final String API_PATH_APP_HOME_FLOAT = "app_home/float";
    private static final String API_PATH_SUBJECT_DETAIL = "app_home/subject_detail";
    private static final String API_PATH_SUBJECT_LIST = "subject/list";
    private static final String API_PATH_SUBJECT_TAG = "subject/tags";

    private static final String API_PATH_SECTION_SUBJECT_AUDIOS = "section/subject_audios";
    private static final String API_PATH_APP_HOME_MODULE_MORE = "app_home/module_more";

    private static final String API_PATH_SECTION_LIST_V11 = "ranking/hot_section";

    private static final String API_PATH_USER_CHECK_NEW_USER = "user/check_new_user";
    private static final String API_PATH_NEW_VIP_FREE_VIP = "new_vip/free_vip";
    private static final String API_PATH_NEW_VIP_TASK = "new_vip/task";
    private static final String API_PATH_NEW_VIP_FINISH_FOUR_STEP = "new_vip/finish_four_step";
    private static final String API_PATH_ranking_vip_suggested = "ranking/vip_suggested";


    private static final String API_PATH_USER_OPEN_DAY = "user/open_day";

    private static final String API_PATH_RANKING_VIDEO_PROJECT = "ranking/video_project";
    private static final String API_PATH_RANKING_METHOD_COURSE = "ranking/method_course";
    private static final String API_PATH_RANKING_SUGGESTED_VIDEOS = "ranking/suggested_videos";
    private static final String API_PATH_COURSE_ALL_MODULE_COURSES = "course/all_module_courses";
    private static final String API_PATH_COURSE_CHANGE = "course/change";

    //首页虚拟数据
    public static Observable<List<RxBaseData>> getAppHomePageData() {
        // The request goes to the show_v11 path. The raw RxBaseData in the TypeToken gives Gson no
        // item type, so each element's contents are not bound to a specific class.
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<RxBaseData>>() {
        }.getType(), API_PATH_APP_HOME_PAGE_V11, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取推荐课程集合
     */
    public static Observable<RxBaseData<CourseMoudle>> getCourseData() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<CourseMoudle>>() {
        }.getType(), API_PATH_COURSE_ALL_MODULE_COURSES, Api.ReqMethodType.GET, params);

    }

    /*换一批*/
    public static Observable<RxBaseData<BCourse>> getCourseChangeData(Object map) {
        String path = "";
        // Only map.toString() is read, so any object works; null or an empty string sends the bare
        // path.
        if (map == null || TextUtils.isEmpty(map.toString())) {
            path = API_PATH_COURSE_CHANGE;
        } else {
            String query = map.toString();
            // Turns a Map's toString form into a query: "{a=1, b=2}" loses its braces, the comma
            // becomes "&" and spaces vanish, giving "a=1&b=2". Commas, spaces or braces inside
            // keys or values are rewritten the same way.
            query = query.replaceAll("\\{|\\}", "").replaceAll(",", "&").replaceAll(" ", "");
            path = API_PATH_COURSE_CHANGE + "?" + query;
        }
        // All query data is already in the path, so an empty RequestParams is passed.
        return Api.createSimpleApi(new TypeToken<RxBaseData<BCourse>>() {
        }.getType(), path, Api.ReqMethodType.GET, new RequestParams());
    }

    /**
     * 获取首页活动入口
     */
    public static Observable<RxBaseData<BannerItem>> getChannelEntrance() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<BannerItem>>() {
        }.getType(), API_PATH_CHANNEL_ENTRANCE, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取欢迎页的图片 和文字
     */
    public static Observable<HashMap> openDay() {
        RequestParams params = new RequestParams();
        // Decoded into a raw HashMap, so the caller reads keys by name with no typed bean.
        return Api.createSimpleApi(HashMap.class, API_PATH_USER_OPEN_DAY, Api.ReqMethodType.GET, params);
    }

    /**
     * 主页的悬浮按钮
     */
    public static Observable<FloatBean> getFloat() {
        RequestParams params = new RequestParams();
        // FloatBean is decoded directly, without an RxBaseData wrapper.
        return Api.createSimpleApi(FloatBean.class, API_PATH_APP_HOME_FLOAT, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取专题
     */
    public static Observable<RxBaseData<Subject>> getSubject(String tag_id, int mCursor, int mCount) {
        RequestParams params = new RequestParams();
        // A null or empty tag_id is left out of the request rather than sent empty; paging is
        // always sent.
        if (!TextUtils.isEmpty(tag_id))
            params.put("tag_id", tag_id);
        params.put("cursor", mCursor);
        params.put("count", mCount);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Subject>>() {
        }.getType(), API_PATH_SUBJECT_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取专题状态分类
     */
    public static Observable<List<SubjectTag>> getSubjectTags() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<List<SubjectTag>>() {
        }.getType(), API_PATH_SUBJECT_TAG, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取专题详情
     */
    public static Observable<Subject> getSubjectInfo(String subject_id) {
        RequestParams params = new RequestParams();
        // Topic detail sends the id under the plain key id and decodes a single Subject.
        params.put("id", subject_id);
        return Api.createSimpleApi(Subject.class, API_PATH_SUBJECT_DETAIL, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取专题详情的课程
     */
    public static Observable<RxBaseData<LessonAudio>> getSubjectSections(String subject_id) {
        RequestParams params = new RequestParams();
        // The subject id is sent under the key course_id, not id as in getSubjectInfo.
        params.put("course_id", subject_id);
        return Api.createSimpleApi(new TypeToken<RxBaseData<LessonAudio>>() {
        }.getType(), API_PATH_SECTION_SUBJECT_AUDIOS, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取首页推优推荐
     */
    public static Observable<RxBaseData<HomeMoudle>> moudles(String module_id, int cursor, int count) {
        RequestParams params = new RequestParams();
        // module_id is put without an emptiness check, unlike tag_id in getSubject.
        params.put("module_id", module_id);
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<HomeMoudle>>() {
        }.getType(), API_PATH_APP_HOME_MODULE_MORE, Api.ReqMethodType.GET, params);
    }
    /**
     * 推优页面
     */
    public static Observable<RxBaseData<Section>> rankingVip() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {
        }.getType(), API_PATH_ranking_vip_suggested, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取首页推荐课程列表
     */
    public static Observable<RxBaseData<Section>> rankingSuggest() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {
        }.getType(), API_PATH_RANKING_SUGGESTED_VIDEOS, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取制作一部电影
     */
    public static Observable<RxBaseData<Subject>> rankingProject() {
        // Despite the ranking path, this decodes into RxBaseData<Subject>, the same wrapper
        // getSubject returns.
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken<RxBaseData<Subject>>() {
        }.getType(), API_PATH_RANKING_VIDEO_PROJECT, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取百万用户的选择
     */
    public static Observable<List<MethodCourse>> rankingMethod() {
        RequestParams params = new RequestParams();
        // This ranking returns a bare list of MethodCourse rather than an RxBaseData page.
        return Api.createSimpleApi(new TypeToken<List<MethodCourse>>() {
        }.getType(), API_PATH_RANKING_METHOD_COURSE, Api.ReqMethodType.GET, params);
    }


    /**
     * 首页新人有礼
     */
    public static Observable<NewUserGift> checkNewUser() {
        // Decoded into a single NewUserGift bean with no paging.
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(NewUserGift.class, API_PATH_USER_CHECK_NEW_USER, Api.ReqMethodType.GET, params);
    }

    /**
     * 领取首页免费的vip
     */
    public static Observable<FreeVipResult> freeVip() {
        RequestParams params = new RequestParams();
        // Reads the id from the current auth info, so getAuthInfo() must return a non-null value
        // when this is called.
        params.put("user_id", Personalization.get().getAuthInfo().getId());
        PackageManager manager = MEApplication.get().getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 requests only the basic PackageInfo for this app's own package, which is
            // enough for versionName.
            info = manager.getPackageInfo(MEApplication.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = info.versionName; // 版本名
        // The version goes in the path as v while user_id travels in the POST params; with
        // versionName "x" the path is "new_vip/free_vip?v=x".
        return Api.createSimpleApi(FreeVipResult.class, API_PATH_NEW_VIP_FREE_VIP + "?v=" + versionName, Api.ReqMethodType.POST, params);
    }

    /**
     * 领取首页新人还有礼之后去掉小红点
     */
    public static Observable<HashMap> completeNewUser(String task_id) {
        RequestParams params = new RequestParams();
        // Sends the task id by GET; the reply is decoded as a raw HashMap.
        params.put("task_id", task_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_NEW_VIP_TASK, Api.ReqMethodType.GET, params);
    }

    /**
     * 四步走完成
     */
    public static Observable<HashMap> complete4Step() {
        RequestParams params = new RequestParams();
        // Sends no parameters and decodes a raw HashMap, like completeNewUser.
        return Api.createSimpleApi(HashMap.class, API_PATH_NEW_VIP_FINISH_FOUR_STEP, Api.ReqMethodType.GET, params);
    }

    /**
     * 获取精选的数据
     */
    public static Observable<RxBaseData<Section>> sectionList(int count,int cursor) {
        // Same ranking/hot_section path as FilmApi.getFilmListHot, but decoded as
        // RxBaseData<Section> instead of SectionWrapper; count is put before cursor.
        RequestParams params = new RequestParams();
        params.put("count", count);
        params.put("cursor", cursor);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {
        }.getType(), API_PATH_SECTION_LIST_V11, Api.ReqMethodType.GET, params);
    }
}
