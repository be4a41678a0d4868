/*
 * Builds request parameters for the favorites endpoints and passes each request to
 * Api.createSimpleApi, which returns an Observable typed to that endpoint's reply. Each list
 * method sends user_id, a count that falls back to "20" when it is zero, and a cursor. Most list
 * endpoints come in pairs: one reads the reply as MyFavoriteWrapper, and an Rx variant reads it as
 * RxBaseData<MyFavorite>. The remove and create methods send ids to their path constants and read
 * the reply as a plain HashMap. Every request here goes out as GET, and the class keeps no state
 * between calls.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.dao.MyFavoriteWrapper;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Description:我的收藏
 */
public class MyFavoritiesApi {

    /**
     * Read by getNewSectionList and getNewSectionListRx; getSectionList uses the separate
     * API_PATH_FAV_SECTIONLIST path instead.
     */
    public static final String API_PATH_FAV_SECTION_LIST = "section/fav_list";   //获取用户收藏的课程列表
    /**
     * Removal path used by both removeFavMsg and removeMsgFavs; API_PATH_OVEN_MSG_REMOVE holds the
     * same string.
     */
    public static final String API_PATH_FAVMSG_REMOVE = "mb/msg_fav_remove";
    /**
     * Default target of removeFavs when the caller passes no path of its own; the ids go in one
     * comma-separated section_ids value.
     */
    public static final String API_PATH_FAV_REMOVE = "section/fav_remove";       //取消收藏  格式: 1,2,3
    /**
     * Shared by getFavDubList and getFavDubListRx, which differ only in the reply type.
     */
    private static final String API_PATH_FAV_DUB_LIST = "mb/msg_fav_dub_list";      //获取用户收藏的配音
    /**
     * Target of createFavs.
     */
    public static final String API_PATH_FAV_CREATE = "course/fav/section/create";
    private static final String API_PATH_OVEN_MSG_REMOVE = "mb/msg_fav_remove";
    /**
     * Target of removeFavSection, which sends only section_id.
     */
    private static final String API_PATH_OVEN_SECTION_REMOVE = "course/fav/section/remove";//删除用户收藏的课程
    public static final String API_PATH_FAV_SECTIONLIST = "course/list_fav"; //获取用户收藏的课程列表
    /**
     * Shared by getFavExplList and getFavExplListRx.
     */
    private static final String API_PATH_FAV_EXPL_LIST = "mb/msg_fav_expl_list";    //我的迷影
    /**
     * Target of getFavWordList, whose reply is a bare list instead of a wrapper.
     */
    private static final String API_PATH_OVEN_WORD_LIST = "course/oven_word_list";       //获取用户收藏的单词列表
    /**
     * Target of removeFavWord.
     */
    private static final String API_PATH_OVEN_WORD_REMOVE = "course/ovenword/remove"; //删除用户收藏的单词



    /**
     * 获取收藏的课程列表
     * @param user_id	应答用户id（必须）
     * @param count
     * @param cursor
     * @return
     */
    public static Observable<MyFavoriteWrapper> getSectionList(final int user_id,
                                                               final int count,
                                                               final int cursor) {
        // Here user_id is an int, unlike the long ids of the other list methods, and the request
        // goes to API_PATH_FAV_SECTIONLIST rather than API_PATH_FAV_SECTION_LIST.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        // A count of 0 selects the default page size: 0 is sent as "20", while 15 is sent as "15".
        // Negative values pass through unchanged.
        params.put("count", count == 0 ? "20" :String.valueOf(count));
        // cursor is sent exactly as given, with no default, so the caller owns the paging
        // position.
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(
                MyFavoriteWrapper.class,
                API_PATH_FAV_SECTIONLIST,
                Api.ReqMethodType.GET,
                params);
    }
    /**
     * 获取用户收藏的课程列表
     * @param user_id
     * @param count
     * @param cursor
     * @return
     */
    public static Observable<MyFavoriteWrapper> getNewSectionList(final long user_id,
                                                          final int count,
                                                          final int cursor){
        // Same parameters and count fallback as getSectionList, but with a long user_id and the
        // section/fav_list path.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(
                MyFavoriteWrapper.class,
                API_PATH_FAV_SECTION_LIST,
                Api.ReqMethodType.GET,
                params);
    }

    public static Observable<RxBaseData<MyFavorite>> getNewSectionListRx(final long user_id,
                                                                         final int count,
                                                                         final int cursor){
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // An anonymous TypeToken subclass is needed because a Class literal cannot carry the
        // MyFavorite type argument of RxBaseData. getType() yields the full generic type.
        return Api.createSimpleApi(new TypeToken<RxBaseData<MyFavorite>>() {
                }.getType(),
                API_PATH_FAV_SECTION_LIST,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     * 获取用户收藏的配音列表
     * @param user_id
     * @param count
     * @param cursor
     * @return
     */
    public static Observable<MyFavoriteWrapper> getFavDubList(final long user_id,
                                                              final int count,
                                                              final int cursor) {
        // Same query shape as the section lists (user_id, count with 0 turned into "20", and
        // cursor), sent to the dub list path.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(
                MyFavoriteWrapper.class,
                API_PATH_FAV_DUB_LIST,
                Api.ReqMethodType.GET,
                params);
    }

    public static Observable<RxBaseData<MyFavorite>> getFavDubListRx(final long user_id,
                                                              final int count,
                                                              final int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // Rx variant of getFavDubList: the parameters are identical, but the reply type is
        // RxBaseData<MyFavorite>, captured through a TypeToken.
        return Api.createSimpleApi(new TypeToken<RxBaseData<MyFavorite>>() {
                }.getType(),
                API_PATH_FAV_DUB_LIST,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     * 我的迷影
     * @param user_id
     * @param count
     * @param cursor
     * @return
     */
    public static Observable<MyFavoriteWrapper> getFavExplList(final long user_id,
                                                               final int count,
                                                               final int cursor) {
        // List request for API_PATH_FAV_EXPL_LIST; its parameters match getFavDubList.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(
                MyFavoriteWrapper.class,
                API_PATH_FAV_EXPL_LIST,
                Api.ReqMethodType.GET,
                params);
    }

    public static Observable<RxBaseData<MyFavorite>> getFavExplListRx(final long user_id,
                                                                      final int count,
                                                                      final int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // Rx variant of getFavExplList with identical parameters and an RxBaseData<MyFavorite>
        // reply type.
        return Api.createSimpleApi(new TypeToken<RxBaseData<MyFavorite>>() {
                }.getType(),
                API_PATH_FAV_EXPL_LIST,
                Api.ReqMethodType.GET,
                params);
    }


    /**
     * 获取用户收藏的单词
     * @param user_id
     * @param count
     * @param cursor
     * @return
     */
    public static Observable<List<WordDefinition>> getFavWordList(final long user_id,
                                                     final int count,
                                                     final int cursor) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // The reply is typed directly as List<WordDefinition>, so the TypeToken carries the
        // element type rather than a wrapper class.
        return Api.createSimpleApi(
                new TypeToken<List<WordDefinition>>(){}.getType(),
                API_PATH_OVEN_WORD_LIST,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     * 删除用户收藏的单词
     * @param user_id
     * @param word_id
     * @return
     */
    public static Observable<HashMap> removeFavWord(final long user_id,
                                                    final long word_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        // The word's id is sent under the key id, not word_id, next to user_id.
        params.put("id", word_id);
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_OVEN_WORD_REMOVE,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     * 删除用户收藏的配音
     * @param user_id
     * @param msg_id
     * @return
     */
    public static Observable<HashMap> removeFavMsg(final long user_id,
                                                   final long msg_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        // Sends both user_id and msg_id, whereas removeMsgFavs hits the same path with msg_id
        // alone.
        params.put("msg_id", msg_id);
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_FAVMSG_REMOVE,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     * 删除用户收藏的课程
     * @param section_id
     * @return
     */
    public static Observable<HashMap> removeFavSection(final long section_id) {
        RequestParams params = new RequestParams();
        // Only section_id is sent; no user id is part of this request.
        params.put("section_id", section_id);
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_OVEN_SECTION_REMOVE,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     *  取消收藏
     * @param ids 格式: 1,2,3
     * @return
     */
    public static Observable<HashMap> removeFavs(final String ids,String favremovepath) {
        RequestParams params = new RequestParams();
        // ids is sent as one string, for example "1,2,3", with no splitting or checking.
        params.put("section_ids", ids);
        String target_type = API_PATH_FAV_REMOVE;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to
        // API_PATH_FAV_REMOVE. Any other string, such as "mb/msg_fav_remove", replaces the path
        // while the request still sends section_ids.
        if (!TextUtils.isEmpty(favremovepath)){
            target_type = favremovepath;
        }

        return Api.createSimpleApi(
                HashMap.class,
                target_type,
                Api.ReqMethodType.GET,
                params);
    }



    public static Observable<HashMap> removeMsgFavs(int mMsgId) {
        RequestParams params = new RequestParams();
        // The int id becomes a string by concatenation, so 42 is sent as "42"; no user_id is sent.
        params.put("msg_id", mMsgId + "");
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_FAVMSG_REMOVE,
                Api.ReqMethodType.GET,
                params);
    }

    public static Observable<HashMap> createFavs(final String section_id) {
        RequestParams params = new RequestParams();
        // section_id arrives as a String and is sent unchanged. The reply is read as a HashMap,
        // like the remove calls.
        params.put("section_id", section_id);
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_FAV_CREATE,
                Api.ReqMethodType.GET,
                params);
    }
}
