/*
 * Builds Rx request observables for sentence ("section") endpoints: course and film sentence
 * lists, learned sentences, subtitles, recommendations, collections, hot rankings, filter
 * categories, and posting or editing an explanation message on a sentence. Each static method
 * packs its arguments into a fresh RequestParams, picks a relative path, and passes both to
 * Api.createSimpleApi with the response type to parse into. No state is shared between calls. List
 * calls page with count and cursor, and some accept a caller path that replaces the default. Where
 * the response is generic, a TypeToken carries the full type, because a Class literal would lose
 * the type arguments.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.learned.SectionLearnedOuterWrapper;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionParam;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.dto.section.SubTitle;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 句子 接口实现类
 */
public class SectionApi {
    public static final String API_PATH_SECTION_LIST = "course/section/list";
    public static final String API_PATH_RECOMMENDLIST = "section/recommend/list";
    public static final String API_PATH_LEARNED = "course_learned/course_section_list";
    public static final String API_PATH_SUBTITLE = "course/section/dialog";
    public static final String API_PATH_SEND_SECTION = "mb/expl_msg_send";
    public static final String API_PATH_UPDATE_SECTION = "mb/expl_msg_update";
    public static final String API_PATH_PREVIEW_STAT = "course/section_preview";

    public static final String API_PATH_FILM_SECTION_LIST = "section/list";//加强版:电影讲解列表
    public static final String API_PATH_RANKING_HOT_SECTION = "ranking/hot_section";//榜单：热门句子

    public static final String API_PATH_SECTION_LIST_V11 = "section/list_v11";//加强版:句子列表
    public static final String API_PATH_SECTION_ALLFILTER = "section/allfilter";//加强版:获取分类标签
    public static final String API_PATH_COLLECTION_DETAIL = "section/collection_detail";//加强版:合集详情
    public static final String API_PATH_COLLECTION_SECITON_LIST = "collection/section_list";//加强版:合集内句子列表
    /**
     * Copies each key of the param object whose value is non-null, so null entries are left out of
     * the query instead of being sent. When url is null or empty the request goes to
     * API_PATH_LEARNED; otherwise url is used as the whole relative path.
     */
    public static Observable<SectionWrapper> getSections(SectionParam param,String url) {
        RequestParams params = new RequestParams();
        for (String key : param.getKeys()) {
			String value = param.getParamByKey(key);
            if (null != value) {
                params.put(key, value);
            }
        }
        String api_path;
        // TextUtils.isEmpty treats null and "" alike, so both pick the default path.
        if (TextUtils.isEmpty(url)) {
            api_path = API_PATH_LEARNED;
        } else {
            api_path = url;
        }
        return Api.createSimpleApi(SectionWrapper.class,
                api_path, Api.ReqMethodType.GET, params);
    }

    /**
     * Course sentence list; a null or empty url falls back to API_PATH_SECTION_LIST. course_id is
     * put as an int, while count and cursor are turned into strings first.
     */
    public static Observable<SectionWrapper> getSections(int mCourseId, int count, int cursor, String url) {
        RequestParams params = new RequestParams();
        params.put("course_id", mCourseId);
        params.put("count", count + "");
        params.put("cursor", cursor + "");
        String api_path;
        if (TextUtils.isEmpty(url)) {
            api_path = API_PATH_SECTION_LIST;
        } else {
            api_path = url;
        }
        return Api.createSimpleApi(SectionWrapper.class,
                api_path, Api.ReqMethodType.GET, params);
    }

    public static Observable<SectionLearnedOuterWrapper> getSectionLearned(
            int count, int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", count + "");
        params.put("cursor", cursor + "");

        return Api.createSimpleApi(SectionLearnedOuterWrapper.class,
                API_PATH_LEARNED, Api.ReqMethodType.GET, params);
    }

    /**
     * The anonymous TypeToken subclass keeps List<SubTitle> at runtime so the parser can build a
     * typed list; List.class alone would not carry SubTitle.
     */
    public static Observable<List<SubTitle>> getSubtitle(long section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", section_id + "");
        return Api.createSimpleApi(new TypeToken<List<SubTitle>>(){}.getType(),
                API_PATH_SUBTITLE, Api.ReqMethodType.GET, params);
    }
    public static Observable<SectionWrapper> getRecommandSection(int cout, int cursor){
        RequestParams params = new RequestParams();
        params.put("count", cout + "");
        params.put("cursor", cursor + "");
        return Api.createSimpleApi(SectionWrapper.class,
                API_PATH_RECOMMENDLIST, Api.ReqMethodType.GET, params);
    }
    /**
     * title and content travel as POST params, while the ids ride in the path's query string.
     * dialog_id is appended only when it is positive: section_id 12 with dialog_id 0 gives
     * "mb/expl_msg_send?section_id=12", and with dialog_id 5 gives
     * "mb/expl_msg_send?section_id=12&dialog_id=5".
     */
    public static Observable<HashMap> sendSection(long section_id, long dialog_id, String title, String content) {
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        String path;
        if (dialog_id > 0) {
           path = API_PATH_SEND_SECTION
                   + "?section_id="+section_id+"&dialog_id="+dialog_id;

        } else {
          path = API_PATH_SEND_SECTION
                   + "?section_id="+section_id;
        }
        return Api.createSimpleApi(HashMap.class,
                path, Api.ReqMethodType.POST, params);
    }
    /**
     * Only a non-empty title or content is sent, so a caller can change one field by passing null
     * or "" for the other; msg_id is always put in the query string.
     */
    public static Observable<HashMap> updateSection(long msg_id, String title, String content) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        return Api.createSimpleApi(HashMap.class, API_PATH_UPDATE_SECTION + "?msg_id=" +msg_id,
                Api.ReqMethodType.POST, params);
    }

    public static Observable<HashMap> sectionPreviewStat(long section_id) {
        RequestParams params = new RequestParams();
        params.put("section_id", section_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_PREVIEW_STAT, Api.ReqMethodType.GET, params);
    }

    //获取电影句子列表
    public static Observable<SectionWrapper> getSectionListByFilmId(int film_id, int count, int cursor) {
        // film_id is put as an int, while count and cursor go as strings, the same paging pair the
        // other list calls use.
        RequestParams params = new RequestParams();
        params.put("film_id", film_id);
        params.put("count", count + "");
        params.put("cursor", cursor + "");
        return Api.createSimpleApi(SectionWrapper.class,
                API_PATH_FILM_SECTION_LIST, Api.ReqMethodType.GET, params);
    }

    //获取合集内句子列表
    public static Observable<SectionWrapper> getSectionListByCollection(int collection_id, int count, int cursor) {
        // Same shape as the film list, keyed by collection_id and sent to the collection sentence
        // list path.
        RequestParams params = new RequestParams();
        params.put("collection_id", collection_id);
        params.put("count", count + "");
        params.put("cursor", cursor + "");
        return Api.createSimpleApi(SectionWrapper.class,
                API_PATH_COLLECTION_SECITON_LIST, Api.ReqMethodType.GET, params);
    }
    /**
     * Shares its name with the paging overload, but this one takes a collection id and returns
     * that collection's SectionDetail.
     */
    public static Observable<SectionDetail> getRecommandSection(long collection_id){
        RequestParams params = new RequestParams();
        params.put("collection_id", collection_id + "");
        return Api.createSimpleApi(SectionDetail.class,
                API_PATH_COLLECTION_DETAIL, Api.ReqMethodType.GET, params);
    }
    //获取热门句子列表
    public static Observable<RxBaseData<Section>> getHotSection(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", count + "");
        params.put("cursor", cursor + "");
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>(){}.getType(),
                API_PATH_RANKING_HOT_SECTION, Api.ReqMethodType.GET, params);
    }

    //加强版：获取句子列表，where 为附加在路径后的查询串
    public static Observable<RxBaseData<Section>> getSection(int count, int cursor,String where) {
        // The literal path here is the same text as API_PATH_SECTION_LIST_V11.
        String api_path;
        RequestParams params = new RequestParams();
        params.put("count", count + "");
        params.put("cursor", cursor + "");
        // where is appended after a "?": where "tag=3" gives "section/list_v11?tag=3", and null or
        // "" leaves the bare path. count and cursor are still sent as params either way.
        if(!TextUtils.isEmpty(where)){
            api_path ="section/list_v11"+"?"+where;
        }else{
            api_path ="section/list_v11";
        }
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>(){}.getType(),
                api_path, Api.ReqMethodType.GET, params);
    }

    /**
     * Sends no params; the filter categories are parsed as List<FilmCategory> through a TypeToken.
     */
    public static Observable<List<FilmCategory>> getCategories() {
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(new TypeToken <List<FilmCategory>>(){}.getType(),
                API_PATH_SECTION_ALLFILTER, Api.ReqMethodType.GET, params);
    }

}
