/*
 * Builds request parameters for the micro-blog, comment, dubbing, album, channel and
 * learning-history endpoints, and hands each one to Api.createSimpleApi to get an rx Observable of
 * the expected response type. Every method is static and keeps no state: it fills a new
 * RequestParams, picks one of the path constants below, and chooses GET, or POST for comment
 * creation and explanation publishing. Several methods come in pairs that hit the same path, one
 * typed to a wrapper class and an "Rx" twin that passes a Gson TypeToken so the result is read as
 * RxBaseData of the item type. Some paths are shared by differently named constants, so one
 * endpoint can serve several screens.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.AlbumWrapper;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.card.ProgramWrapper;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.CommentItemWrapper;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.dto.microblog.MicroBlogWrapper;
import com.gallabex.me.dto.microblog.MicroblogDetailWrapper;
import com.gallabex.me.dto.microblog.MoyoCircleDetailListWrapper;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class MicroBlogApi {


    /**
     * Shared by getDubListInChannel and getRxDubListInChannel, which differ only in result type
     * and channel id width.
     */
    public static final String DUB_LIST_IN_CHANNEL = "mb/dub_list_in_channel";
    public static final String SECTION_LIST_IN_CHANNEL = "mb/section_list_in_channel";

    /**
     * Response shape for getMyTags: an array of tag strings plus a status string, filled by the
     * API layer from the reply.
     */
    public class TagInfo {
        public String[] list;
        public String status;
    }

    /**
     * Result type for recommendShow, carrying only the status string of the reply.
     */
    public class AddStatus {
        public String status;
    }

    public static final String API_PATH_BELITTLE = "mb/belittle";
    public static final String API_PATH_PRAISE = "mb/praise";
    /**
     * 创建评论
     **/
    public static final String API_PATH_CREATE_COMMENT = "mb/comment/create";
    /**
     * 微博评论
     **/
    public static final String API_PATH_MICROBLOG_COMMENT = "comment/list";
    /**
     * 单个微博评论详情
     **/
    public static final String API_PATH_MICROBLOG_COMMENT_ITEM = "comment/item";

    /**
     * 微博列表
     **/
    public static final String API_PATH_MICROBLOG_LIST = "mb/expl_list";
    /**
     * 热门动态
     **/
    public static final String API_PATH_EXPL_HOT = "mb/expl_list_hot";
    /**
     * 热门配音
     **/
    public static final String API_PATH_DUBBING_HOT = "mb/dub_list_hot";
    /**
     * 配音发布编辑
     **/
    public static final String API_PATH_DUB_MSG_UPDATE = "mb/dub_msg_update";
    /**
     * 配音详情
     **/
    public static final String API_PATH_DUB_SHOW_DETAIL = "mb/msg_show";
    /**
     * 配音合作
     **/
    public static final String API_PATH_DUBBING_COOPERATION = "mb/coop_dub_list";
    /**
     * 我的讲解/我的动态
     **/
    public static final String API_PATH_MY_MICROBLOG_LIST = "mb/my_expl_list";
    /**
     * 我的配音
     **/
    public static final String API_PATH_MY_DUBS = "mb/my_dub_list";
    /**
     * 热门配音
     * 跟api_path_dubbing_hot 一样
     **/
    public static final String API_PATH_HOT_DUBS = "mb/dub_list_hot";
    /**
     * 听过的历史
     **/
    public static final String API_PATH_LEARNEDHISTORY = "mb/viewed_expl_list";
    /**
     * 我的消息 -> 我的
     **/
    public static final String API_PATH_MSG_MY_LIST = "mb/my_list";
    /**
     * 我的消息 -> 攒友
     **/
    public static final String API_PATH_MSG_FRIENDS = "mb/attention_list";
    /**
     * 查看微博明细
     **/
    public static final String API_PATH_MSG_DETAIL = "mb/expl_detail";
    /**
     * 频道微博列表
     **/
    public static final String API_PATH_CHANNEL_MICROBLOG = "mb/multi_expl_list";
    /**
     * 发布微讲解
     **/
    public static final String API_PATH_NEW_EXPLAIN = "mb/expl_msg_send";
    /**
     * 微讲解编辑
     **/
    public static final String API_PATH_UPDATE_EXPLAIN = "mb/expl_msg_update";
    /**
     *专辑的消息流列表
     **/
    public static final String API_PATH_ALBUM_MICROBLOG = "mb/expl_list";
    /**
     * Same string as API_PATH_MSG_FRIENDS, so fetchMoyoCircleData, fetchMoyoCircleDataRx and
     * getFriendsDynamic all call one endpoint and differ only in parameters and result type.
     */
    public static final String API_PATH_MOYO_CIRCLE = "mb/attention_list";

    /**
     * Used by pay(albumId), which sends just the album id over GET.
     */
    public static final String API_PATH_ALBUM_PAY = "mb/paid_album";
    public static final String API_PATH_ALBUM_DETAILS = "album/show";

    public static final String API_PATH_BOUGHT_ALBUM = "album/paid";

    /**
     * 推荐信息
     **/
    public static final String API_PATH_RECOMMEND_SHOW = "teacher/recommend";

    /**
     * Used by deleteLearnedHistory; the parameter name is plural but that method sends one id.
     */
    public static final String API_PATH_DELETE_LEARNED_HISTORY = "mb/viewed_expl_clear";

    /*我的讲解管理*/
    public static final String API_PATH_MY_TAG_LIST = "mb/user_specific_expl_tags";
    /**
     * setFamous picks between this path and the untop path by its boolean, sending the same msg_id
     * to either.
     */
    public static final String API_PATH_SET_FAMOUS = "mb/set_top";
    public static final String API_PATH_UNSET_FAMOUS = "mb/untop";
    public static final String API_PATH_RM_MICROMSG = "mb/msg_remove";



    /**
     * True selects mb/set_top and false selects mb/untop; the reply is read as a string-to-string
     * map.
     */
    public static Observable<HashMap<String, String>> setFamous(boolean is_set_famous, final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id);
        final String path = is_set_famous ? API_PATH_SET_FAMOUS : API_PATH_UNSET_FAMOUS;
        return Api.createSimpleApi(HashMap.class, path, Api.ReqMethodType.GET, p);
    }

    /**
     * The id is turned into a string by concatenation before it is put, unlike setFamous which
     * puts the long directly.
     */
    public static Observable<HashMap<String, String>> removeMicromsg(final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_RM_MICROMSG, Api.ReqMethodType.GET, p);
    }


    /**
     * 获取我的／攒友 微讲解
     *
     * @param count
     * @param cursor
     * @param user_id
     * @param section_id
     * @param dialog_id
     * @param path
     * @param showAll
     * @return
     */
    public static Observable<MicroBlogWrapper> getMyMofunshow(final int count, final int cursor, final long user_id, final long section_id, final long dialog_id, final String path, boolean showAll) {
        // Every parameter except section_id and dialog_id is always sent; the endpoint defaults to
        // the "my list" path when no path is given, so the same builder also serves other list
        // paths passed in by the caller.
        final RequestParams p = new RequestParams();
        p.put("target_user_id", String.valueOf(user_id));
        // A count of 0 means "use the default page size", so 0 becomes "20" and any other value is
        // sent as given.
        p.put("count", count == 0 ? "20" : String.valueOf(count));
        p.put("cursor", String.valueOf(cursor));
        // Non-positive ids mean "no filter": the key is left out entirely rather than sent as 0.
        if (section_id > 0) {
            p.put("section_id", String.valueOf(section_id));
        }

        if (dialog_id > 0) {
            p.put("dialog_id", String.valueOf(dialog_id));
        }

        // The boolean is sent as "1" or "0".
        p.put("show_all", String.valueOf(showAll ? 1 : 0));
        // A null or empty path falls back to mb/my_list; for example passing API_PATH_MY_DUBS
        // instead sends the same parameters to mb/my_dub_list.
        String path_= TextUtils.isEmpty(path)?API_PATH_MSG_MY_LIST:path;
        return Api.createSimpleApi(MicroBlogWrapper.class, path_, Api.ReqMethodType.GET, p);
    }

    /**
     * Pages through the attention list with a default page size of 20 when count is 0.
     */
    public static Observable<MicroBlogWrapper> getFriendsDynamic(final int count, final int cursor, boolean trigger) {
        final RequestParams p = new RequestParams();
        p.put("count", count == 0 ? "20" : String.valueOf(count));
        p.put("cursor", String.valueOf(cursor));
        // The trigger_remove flag is added only when trigger is false; when trigger is true no
        // such key is sent.
        if(!trigger){
            p.put("trigger_remove", "true");
        }

        return Api.createSimpleApi(MicroBlogWrapper.class, API_PATH_MSG_FRIENDS, Api.ReqMethodType.GET, p);
    }

    /**
     * Reads a single message from mb/expl_detail, while getDubMicroBlogDetail reads from
     * mb/msg_show into the same MicroBlogDetail type.
     */
    public static Observable<MicroBlogDetail> getMicroBlogDetail(final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(MicroBlogDetail.class, API_PATH_MSG_DETAIL, Api.ReqMethodType.GET, p);
    }

    public static Observable<MicroBlogDetail> getDubMicroBlogDetail(final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(MicroBlogDetail.class, API_PATH_DUB_SHOW_DETAIL, Api.ReqMethodType.GET, p);
    }

    /**
     * Same mb/msg_show endpoint as getDubMicroBlogDetail, with extra is_show, section_id and
     * is_subscription_notify keys; fromPush is sent under the is_subscription_notify name.
     */
    public static Observable<MicroBlogDetail> getProgramMicroBlogDetail(final long msg_id, int fromPush, final long section_id, final int is_show) {
        final RequestParams p = new RequestParams();
        p.put("is_show", is_show);
        p.put("is_subscription_notify", fromPush);
        p.put("msg_id", String.valueOf(msg_id));
        p.put("section_id", section_id);

        return Api.createSimpleApi(MicroBlogDetail.class, API_PATH_DUB_SHOW_DETAIL, Api.ReqMethodType.GET, p);
    }


    /**
     * 获取微讲解 评论
     *
     * @param msg_id
     * @param count
     * @param cursor
     */
    public static Observable<CommentItemWrapper> getMicroBlogComments(final long msg_id, final int count, final int cursor, boolean order_desc) {
        // Top-level comments of a message; getMicroBlogReplies uses the same comment/list path and
        // adds parent_id to get one comment's replies.
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id);
        // Descending order is requested only when order_desc is true; otherwise no order key is
        // sent and the server's default applies.
        if(order_desc) {
            p.put("order", "desc");
        }
        p.put("count", count);
        p.put("cursor", cursor);
        // The anonymous TypeToken subclass yields a java.lang.reflect.Type; for the non-generic
        // CommentItemWrapper this is equivalent to passing the class.
        return Api.createSimpleApi(new TypeToken<CommentItemWrapper>() {
        }.getType(), API_PATH_MICROBLOG_COMMENT, Api.ReqMethodType.GET, p);
    }


    /**
     * 获取微讲解 评论回复
     *
     * @param msg_id
     * @param count
     * @param cursor
     */
    public static Observable<CommentItemWrapper> getMicroBlogReplies(final long msg_id, final int count,
                                                                     final int cursor, final long parent_id) {
        // Unlike getMicroBlogComments, no order key is ever sent here, and count and cursor are
        // passed through without a default.
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id);
        p.put("parent_id", parent_id);
        p.put("count", count);
        p.put("cursor", cursor);
        return Api.createSimpleApi(new TypeToken<CommentItemWrapper>() {
        }.getType(), API_PATH_MICROBLOG_COMMENT, Api.ReqMethodType.GET, p);
    }

    /**
     * Fetches one comment from comment/item by its id, read as a CommentItemWrapper.CommentItem.
     */
    public static Observable<CommentItemWrapper.CommentItem> getMicroBlogCommentDetail(long comment_id) {
        final RequestParams p = new RequestParams();
        p.put("comment_id", comment_id);
        return Api.createSimpleApi(new TypeToken<CommentItemWrapper.CommentItem>() {
        }.getType(), API_PATH_MICROBLOG_COMMENT_ITEM, Api.ReqMethodType.GET, p);
    }


    public static Observable<HashMap> createComment(final long target_id, final int target_type,
                                                          final String audio, final long time_length,
                                                          final String content, boolean set_top) {
        // Posts a comment to mb/comment/create; audio, time_length and content are each optional
        // and omitted when empty or zero, so a text-only comment sends no audio keys.
        final RequestParams p = new RequestParams();
        p.put("target_id", target_id + "");
        p.put("target_type", target_type + "");
        if (!TextUtils.isEmpty(audio)) {
            p.put("audio", audio);
        }
        // A zero length means "no audio duration", so the key is skipped; any other value,
        // including negative, is sent as text.
        if (time_length != 0) {
            p.put("time_length", time_length + "");
        }
        if (!TextUtils.isEmpty(content)) {
            p.put("content", content);
        }
        // set_top is always sent, as "1" or "0".
        p.put("set_top", (set_top ? 1 : 0) + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_CREATE_COMMENT, Api.ReqMethodType.POST, p);

    }

    /**
     * Praise and belittle both send only msg_id as a string over GET and read the reply as a raw
     * map.
     */
    public static Observable<HashMap> eplPraise(final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_PRAISE, Api.ReqMethodType.GET, p);
    }

    public static Observable<HashMap> eplBelittle(final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_BELITTLE, Api.ReqMethodType.GET, p);

    }

    /**
     * 获取云来音热门讲解
     *
     * @param count
     * @param cursor
     * @param section_id
     * @return
     */
    public static Observable<MicroBlogList> getSectionHots(final int count, final int cursor, final long section_id) {
        // Uses mb/dub_list_hot with page size defaulting to 10 when count is 0;
        // getSectionDubReference hits the same path but reads RxBaseData of MicroBlogDetail.
        final RequestParams p = new RequestParams();
        p.put("count", count == 0 ? "10" : String.valueOf(count));
        p.put("cursor", String.valueOf(cursor));
        p.put("section_id", String.valueOf(section_id));

        return Api.createSimpleApi(MicroBlogList.class, API_PATH_DUBBING_HOT, Api.ReqMethodType.GET, p);
    }

    /**
     * Same parameters and path as getSectionHots, but section_id is an int and the result is
     * wrapped in RxBaseData via a TypeToken.
     */
    public static Observable<RxBaseData<MicroBlogDetail>> getSectionDubReference(final int section_id, final int count,
                                                                                 final int cursor) {
        final RequestParams p = new RequestParams();
        p.put("count", count == 0 ? "10" : String.valueOf(count));
        p.put("cursor", String.valueOf(cursor));
        p.put("section_id", String.valueOf(section_id));

        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>(){}.getType(), API_PATH_DUBBING_HOT, Api.ReqMethodType.GET, p);
    }

    public static Observable<MicroBlogList> getSectionExplHosts(final int count, final int cursor,
                                                                final long section_id) {
        // Hot explanations for a section from mb/expl_list_hot, with the same 10-item default as
        // the hot-dub calls.
        final RequestParams p = new RequestParams();
        p.put("count", count == 0 ? "10" : String.valueOf(count));
        p.put("cursor", String.valueOf(cursor));
        p.put("section_id", String.valueOf(section_id));
        return Api.createSimpleApi(MicroBlogList.class, API_PATH_EXPL_HOT, Api.ReqMethodType.GET, p);
    }

    /**
     * Cooperation dubs are keyed by a message id rather than a section id, with the same default
     * page size of 10.
     */
    public static Observable<MicroBlogList> getDubCooperations(final int count, final int cursor, final long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("count", count == 0 ? "10" : String.valueOf(count));
        p.put("cursor", String.valueOf(cursor));
        p.put("msg_id", String.valueOf(msg_id));
        return Api.createSimpleApi(MicroBlogList.class, API_PATH_DUBBING_COOPERATION, Api.ReqMethodType.GET, p);

    }

    /**
     * Publishes a new explanation or edits an existing one; belong_type, belong_target_id, limits
     * and optional from_section_id go into the query string while title, content and expl_tags go
     * in the POST body.
     */
    public static Observable<HashMap> updateExplain(long msgId, String title, String content,
                                                          String belongType, long belongTargetId, String expl_tags, long from_section_id, int limits) {
        final RequestParams p = new RequestParams();
        final String path;
        // A positive msgId selects the edit path and embeds the id in the query; 0 or less means a
        // new explanation.
        if (msgId > 0) {
            path = API_PATH_UPDATE_EXPLAIN + "?msg_id=" + msgId;
        } else {
            path = API_PATH_NEW_EXPLAIN;
        }
        String path_expl;
        // Picks the separator so the next key joins correctly: the send path has no '?' and gets
        // one, the edit path already has "?msg_id=" and gets '&'.
        if (path.indexOf('?') == -1) {
            path_expl = path + "?";
        } else {
            path_expl = path + "&";
        }
        // from_section_id is appended only when positive; for msgId 0, belongType "album",
        // belongTargetId 7, limits 1 and from_section_id 0 the path is
        // "mb/expl_msg_send?belong_type=album&belong_target_id=7&limits=1".
        if(from_section_id > 0) {
            path_expl = path_expl + "belong_type=" + belongType + "&belong_target_id=" + belongTargetId + "&limits=" + limits + "&from_section_id=" + from_section_id;
        }else {
            path_expl = path_expl + "belong_type=" + belongType + "&belong_target_id=" + belongTargetId + "&limits=" + limits;
        }
        // These three fields are put as given, so null title, content or tags reach RequestParams
        // unchanged.
        p.put("title", title);
        p.put("content", content);
        p.put("expl_tags", expl_tags);
        return Api.createSimpleApi(HashMap.class, path_expl, Api.ReqMethodType.POST, p);
    }

    /**
     * Changes only the limits of an existing explanation over GET, using the edit path with both
     * values in the query string.
     */
    public static Observable<HashMap> updateExplainLimit(long msgId, int limits) {
        final RequestParams p = new RequestParams();
        final String path = (API_PATH_UPDATE_EXPLAIN + "?msg_id=" + msgId);
        String path_expl;
        // The path here always contains "?msg_id=", so '&' is used; for msgId 5 and limits 2 the
        // result is "mb/expl_msg_update?msg_id=5&limits=2".
        if (path.indexOf('?') == -1) {
            path_expl = path + "?";
        } else {
            path_expl = path + "&";
        }
        path_expl = path_expl + "limits=" + limits;

        return Api.createSimpleApi(HashMap.class, path_expl, Api.ReqMethodType.GET, p);
    }

    /**
     * Same mb/expl_list path as fetchAlbumMicroblog but sends only album_id, with no cursor or
     * count.
     */
    public static Observable<ProgramWrapper> fetchMicroblogList(int albumId) {
        final RequestParams p = new RequestParams();
        p.put("album_id", albumId);
        return Api.createSimpleApi(ProgramWrapper.class, API_PATH_MICROBLOG_LIST, Api.ReqMethodType.GET, p);
    }

    /**
     * isShowAllData is sent under the key "hg"; count and cursor are passed without defaults.
     */
    public static Observable<DataTypeWrapper> fetchChannelMicroblog(int isShowAllData, long channelId,
                                                                    int count, int cursor) {
        final RequestParams p = new RequestParams();
        p.put("hg", isShowAllData);
        p.put("channel_id", channelId);
        p.put("count", count);
        p.put("cursor", cursor);
        return Api.createSimpleApi(DataTypeWrapper.class,
                API_PATH_CHANNEL_MICROBLOG, Api.ReqMethodType.GET, p);
    }

    /**
     * Identical request to fetchChannelMicroblog; only the result type differs, read as RxBaseData
     * of DataType through a TypeToken.
     */
    public static Observable<RxBaseData<DataType>> fetchRxChannelMicroblog(int isShowAllData, long channelId,
                                                                    int count, int cursor) {
        final RequestParams p = new RequestParams();
        p.put("hg", isShowAllData);
        p.put("channel_id", channelId);
        p.put("count", count);
        p.put("cursor", cursor);
        return Api.createSimpleApi(new TypeToken<RxBaseData<DataType>>(){}.getType(),
                API_PATH_CHANNEL_MICROBLOG, Api.ReqMethodType.GET, p);
    }

    /**
     * Pages one album's message stream from mb/expl_list, read as a ProgramWrapper;
     * fetchRxAlbumMicroblog is its RxBaseData twin.
     */
    public static Observable<ProgramWrapper> fetchAlbumMicroblog(long albumId, int count, int cursor) {
        final RequestParams p = new RequestParams();
        p.put("album_id", albumId);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(ProgramWrapper.class,
                API_PATH_ALBUM_MICROBLOG, Api.ReqMethodType.GET, p);
    }

    public static Observable<RxBaseData<Program>> fetchRxAlbumMicroblog(long albumId, int count, int cursor) {
        final RequestParams p = new RequestParams();
        p.put("album_id", albumId);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>(){}.getType(),
                API_PATH_ALBUM_MICROBLOG, Api.ReqMethodType.GET, p);
    }

    /**
     * Lists a given user's explanations from mb/my_expl_list; note the parameter order is cursor
     * before count.
     */
    public static Observable<ProgramWrapper> fetchMyMicroblogList(long targetUserId, int cursor, int count) {
        final RequestParams p = new RequestParams();
        p.put("target_user_id", targetUserId);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(ProgramWrapper.class,
                API_PATH_MY_MICROBLOG_LIST, Api.ReqMethodType.GET, p);
    }

    /**
     * Lists a given user's dubs from mb/my_dub_list, the path getMyMofunshow can also be pointed
     * at.
     */
    public static Observable<MicroBlogWrapper> fetchMyDubList(long targetUserId, int cursor, int count) {
        final RequestParams p = new RequestParams();
        p.put("target_user_id", targetUserId);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(MicroBlogWrapper.class,
                API_PATH_MY_DUBS, Api.ReqMethodType.GET, p);
    }

    /**
     * Uses the same mb/dub_list_hot path as getSectionHots, but filters by expl_msg_id instead of
     * section_id.
     */
    public static Observable<MicroBlogWrapper> fetchHotDubList(long explMsgId, int cursor, int count) {
        final RequestParams p = new RequestParams();
        p.put("expl_msg_id", explMsgId);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(MicroBlogWrapper.class,
                API_PATH_HOT_DUBS, Api.ReqMethodType.GET, p);
    }

    /**
     * Rx twin of fetchMoyoCircleData on the attention-list path, differing by always sending
     * has_clock_off and by reading RxBaseData of MicroblogDetailWrapper.
     */
    public static  Observable<RxBaseData<MicroblogDetailWrapper>> fetchMoyoCircleDataRx(int cursor, int count,
                                                                                                boolean trigger_user) {
        final RequestParams p = new RequestParams();
        p.put("cursor", cursor);
        p.put("count", count);
        // Sent as the fixed string "1" on every call of this method, and never by
        // fetchMoyoCircleData.
        p.put("has_clock_off", "1");
        if(!trigger_user){
            p.put("trigger_remove","true");
        }

        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroblogDetailWrapper>>(){}.getType(),
                API_PATH_MOYO_CIRCLE, Api.ReqMethodType.GET, p);
    }
    /**
     * trigger_remove follows the same rule as in getFriendsDynamic: added only when trigger_user
     * is false.
     */
    public static  Observable<MoyoCircleDetailListWrapper> fetchMoyoCircleData(int cursor, int count,
                                                                       boolean trigger_user) {
        final RequestParams p = new RequestParams();
        p.put("cursor", cursor);
        p.put("count", count);
        if(!trigger_user){
            p.put("trigger_remove","true");
        }

        return Api.createSimpleApi(MoyoCircleDetailListWrapper.class,
                API_PATH_MOYO_CIRCLE, Api.ReqMethodType.GET, p);
    }

    /**
     * Sends the album id over GET to mb/paid_album and reads the reply as a raw map.
     */
    public static Observable<HashMap> pay(long albumId) {
        final RequestParams p = new RequestParams();
        p.put("album_id", albumId);
        return Api.createSimpleApi(HashMap.class,
                API_PATH_ALBUM_PAY, Api.ReqMethodType.GET, p);
    }

    /**
     * Reads a single album from album/show by its id.
     */
    public static Observable<Album> fetchAlbumDetails(long albumId) {
        final RequestParams p = new RequestParams();
        p.put("album_id", albumId);
        return Api.createSimpleApi(Album.class,
                API_PATH_ALBUM_DETAILS, Api.ReqMethodType.GET, p);
    }

    /**
     * Pages the current user's bought albums from album/paid.
     */
    public static Observable<AlbumWrapper> fetchBoughtAlbum(int cursor, int count) {
        final RequestParams p = new RequestParams();
        p.put("count", count);
        p.put("cursor", cursor);
        return Api.createSimpleApi(AlbumWrapper.class,
                API_PATH_BOUGHT_ALBUM, Api.ReqMethodType.GET, p);
    }

    /**
     * Sends the recommendation text and message id as GET parameters and reads back only a status.
     */
    public static Observable<AddStatus> recommendShow(String content, long msg_id) {
        final RequestParams p = new RequestParams();
        p.put("content", content);
        p.put("msg_id", msg_id);
        return Api.createSimpleApi(AddStatus.class,
                API_PATH_RECOMMEND_SHOW, Api.ReqMethodType.GET, p);
    }

    /**
     * Pages the viewed-explanations history, read as a ProgramWrapper like the album lists.
     */
    public static Observable<ProgramWrapper> fetchLearnedHistoryList(int cursor, int count) {
        final RequestParams p = new RequestParams();
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(ProgramWrapper.class,
                API_PATH_LEARNEDHISTORY, Api.ReqMethodType.GET, p);
    }

    /**
     * Clears one entry from the viewed history; the single program id is sent under the plural key
     * msg_ids.
     */
    public static Observable<HashMap> deleteLearnedHistory(long programId) {
        final RequestParams p = new RequestParams();
        p.put("msg_ids", programId);

        return Api.createSimpleApi(HashMap.class,
                API_PATH_DELETE_LEARNED_HISTORY, Api.ReqMethodType.GET, p);
    }

    /**
     * Sends no parameters; the reply fills TagInfo.
     */
    public static Observable<TagInfo> getMyTags() {
        final RequestParams p = new RequestParams();
        return Api.createSimpleApi(TagInfo.class,
                API_PATH_MY_TAG_LIST, Api.ReqMethodType.GET, p);
    }


    /**
     * 获取频道内配音列表
     * @param channel_id
     * @param cursor
     * @param count
     * @return
     */
    public static Observable<MicroBlogList> getDubListInChannel(int channel_id, int cursor, int count) {
        // Pages channel dubs; channel_id here is an int, while the Rx twin below takes a long.
        final RequestParams p = new RequestParams();
        p.put("channel_id", channel_id);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(MicroBlogList.class, DUB_LIST_IN_CHANNEL, Api.ReqMethodType.GET, p);
    }

    /**
     * Same request as getDubListInChannel, read as RxBaseData of MicroBlogDetail through a
     * TypeToken.
     */
    public static Observable<RxBaseData<MicroBlogDetail>> getRxDubListInChannel(long channel_id, int cursor, int count) {
        final RequestParams p = new RequestParams();
        p.put("channel_id", channel_id);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>(){}.getType(), DUB_LIST_IN_CHANNEL, Api.ReqMethodType.GET, p);
    }

    /**
     * 获取频道内片段列表
     * @param channel_id
     * @param cursor
     * @param count
     * @return
     */
    public static Observable<SectionWrapper> getSectionListInChannel(long channel_id, int cursor, int count){
        // Pages channel sections from mb/section_list_in_channel into a SectionWrapper;
        // getRxSectionListInChannel reads the same reply as RxBaseData of Section.
        final RequestParams p = new RequestParams();
        p.put("channel_id", channel_id);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, SECTION_LIST_IN_CHANNEL, Api.ReqMethodType.GET, p);
    }

    public static Observable<RxBaseData<Section>> getRxSectionListInChannel(long channel_id, int cursor, int count){
        final RequestParams p = new RequestParams();
        p.put("channel_id", channel_id);
        p.put("cursor", cursor);
        p.put("count", count);
        return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>(){}.getType(), SECTION_LIST_IN_CHANNEL, Api.ReqMethodType.GET, p);
    }

    /**
     * Updates a dub's visibility over GET, sending is_public as given, so the caller chooses its
     * numeric value.
     */
    public static Observable<HashMap> updateDub(long msg_id, int is_public){
        final RequestParams p = new RequestParams();
        p.put("msg_id", msg_id + "");
        p.put("is_public", is_public + "");
        return Api.createSimpleApi(HashMap.class, API_PATH_DUB_MSG_UPDATE, Api.ReqMethodType.GET, p);
    }


}
