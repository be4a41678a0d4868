/*
 * Builds Rx request observables for the square and home feeds: program billboards, home
 * recommendations, square and promotion pages, recommended dubbing lists, and topic groups with
 * their detail. Each method fills a new RequestParams, chooses a relative path, and calls
 * Api.createSimpleApi with the type to parse into. That type is either a Class or, for generic
 * RxBaseData results, a TypeToken. Paged calls send count and cursor, and a pageSize of 0 becomes
 * a count of "20". Several calls pick their path from the menus array by an index that matches the
 * *_MENU constants, so that order and those constants must stay in step.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.card.HomeDataWrapper;
import com.gallabex.me.dto.card.HomeRecommendWrapper;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.card.ProgramWrapper;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.square.Recommand;
import com.gallabex.me.dto.square.RecommendGroup;
import com.gallabex.me.dto.square.RecommendGroupInfoItem;
import com.gallabex.me.dto.square.RecommendListInfo;
import com.gallabex.me.dto.square.RecommendMsgInfoItem;
import com.gallabex.me.dto.square.Square;
import com.gallabex.me.dto.square.SquareDetailInfo;
import com.gallabex.me.dto.square.SquareRecommendListInfo;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * Function:
 * 广场首页接口，推荐接口
 */
public class SquareApi {
    /**
     * Same path text as HOME_RECOMMEND_DATA_LIST_7_2; getRecommendList also sends a group_id to
     * it.
     */
    public static final String API_PATH_RECOMMEND_LIST = "app_home/recommend";//推荐（app_home/recommend）;
    public static final String API_PATH_APP_HOME_SHOW = "app_home/show";//广场
    public static final String API_PATH_SQUARE_SHOW = "square/show";//推广
    public static final String API_PATH_SQUARE_RECOMMEND_GROUP = "square/recommend_group";//专题列表
    public static final String API_PATH_SQUARE_RECOMMEND_GROUP_INFO = "square/recommend_group_info";//专题详情
    public static final String API_PATH_SQUARE_RECOMMEND_LIST = "mb/recommended_dub_list";

    public static final String REQUEST_COOPERATION = "mb/coop_list_hot";
    //热门配音列表
    public static final String HOT_AUDIO = "mb/dub_list_hot";
    //最新配音列表
    public static final String NEW_AUDIO = "mb/dub_list_new";
    //热门讲解列表
    public static final String HOT_EXPLAIN = "mb/expl_hot_list";
    //最新讲解列表
    public static final String NEW_EXPLAIN = "mb/expl_list";
    public static final String HOME_RECOMMEND_DATA_LIST_7_2 = "app_home/recommend";
    //首页推荐
    public static final String HOME_RECOMMEND_DATA_LIST = "mb/user_specific_list";
    //首页播单
    public static final String USER_SPECIFIC_EXPL_LIST = "mb/user_specific_expl_list";

    /**
     * The index order is the contract with the *_MENU constants below: HOT_AUDIO 0, HOT_EXPLAIN 1,
     * REQUEST_COOPERATION 2, NEW_AUDIO 3, NEW_EXPLAIN 4. Reordering the array silently changes
     * which endpoint each menu value requests.
     */
    private static String[] menus = new String[]{
            HOT_AUDIO, HOT_EXPLAIN, REQUEST_COOPERATION, NEW_AUDIO, NEW_EXPLAIN
    };
    /**
     * Indices into menus, so valid menu values run from 0 to 4.
     */
    public static int HOT_AUDIO_MENU = 0;
    public static int HOT_EXPLAIN_MENU = 1;
    public static int REQUEST_COOPERATION_MENU = 2;
    public static int NEW_AUDIO_MENU = 3;
    public static int NEW_EXPLAIN_MENU = 4;

    public static Observable<ProgramWrapper> getPragramBillborad(int menu,
                                                                 final int pageSize,
                                                                 final int cursor) {

        RequestParams params = new RequestParams();
        // A pageSize of 0 means the default: pageSize 0 with cursor 40 sends count=20 and
        // cursor=40, while pageSize 15 sends count=15.
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        String api_path = "";
        // Only menu 4 (NEW_EXPLAIN) and menu 1 (HOT_EXPLAIN) select a path here; any other value
        // keeps api_path as "".
        switch (menu) {
            case 4:
                api_path = menus[4];
                break;
            case 1:
                api_path = menus[1];
                break;
        }
        return Api.createSimpleApi(ProgramWrapper.class,
                api_path, Api.ReqMethodType.GET, params);
    }
    /**
     * Same path choice as getPragramBillborad, but the reply is parsed as RxBaseData<Program>
     * through a TypeToken.
     */
    public static Observable<RxBaseData<Program>> getPragramBillboradRx(int menu,
                                                                 final int pageSize,
                                                                 final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        String api_path = "";
        switch (menu) {
            case 4:
                api_path = menus[4];
                break;
            case 1:
                api_path = menus[1];
                break;
        }
        return Api.createSimpleApi(new TypeToken<RxBaseData<Program>>(){}.getType(),
                api_path, Api.ReqMethodType.GET, params);
    }
    /**
     * Home playlist: a fixed USER_SPECIFIC_EXPL_LIST path with the same count default, parsed as
     * ProgramWrapper.
     */
    public static Observable<ProgramWrapper> getHOMEPragramBillborad(
                                                                 final int pageSize,
                                                                 final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(ProgramWrapper.class,
                USER_SPECIFIC_EXPL_LIST, Api.ReqMethodType.GET, params);
    }
    /**
     * Home recommendations from mb/user_specific_list, parsed as HomeDataWrapper.
     */
    public static Observable<HomeDataWrapper> getHomeRecommendData(
            final int pageSize,
            final int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(HomeDataWrapper.class,
                HOME_RECOMMEND_DATA_LIST, Api.ReqMethodType.GET, params);
    }
    /**
     * Sends the same paging params to app_home/recommend and parses the reply as
     * HomeRecommendWrapper instead.
     */
    public static Observable<HomeRecommendWrapper> getHomeRecommendData7_2(
            final int pageSize,
            final int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(HomeRecommendWrapper.class,
                HOME_RECOMMEND_DATA_LIST_7_2, Api.ReqMethodType.GET, params);
    }


    /**
     * A parameterless GET; a fresh empty RequestParams is passed because createSimpleApi takes
     * params on every call.
     */
    public static Observable<Square> getSquareContent() {

        return Api.createSimpleApi(Square.class, API_PATH_APP_HOME_SHOW, Api.ReqMethodType.GET, new RequestParams());
    }
    public static Observable<Recommand> getRecommandContent() {
        // Another parameterless GET, this time to the promotion path square/show, parsed as
        // Recommand.
        return Api.createSimpleApi(Recommand.class, API_PATH_SQUARE_SHOW, Api.ReqMethodType.GET, new RequestParams());
    }
    public static Observable<SquareDetailInfo> getSquareDetail(int menu,
                                                               final int pageSize,
                                                               final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        // menu indexes menus directly, so it must be 0 to 4; any other value throws
        // ArrayIndexOutOfBoundsException before a request is built. Unlike getPragramBillborad,
        // all five endpoints are reachable here.
        return Api.createSimpleApi(SquareDetailInfo.class, menus[menu], Api.ReqMethodType.GET, params);
    }
    public static Observable<RxBaseData<MicroBlogDetail>> getSquareDetailRx(long menu,
                                                               final int pageSize,
                                                               final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        // The long menu is cast to int before indexing, and the result must again fall in 0 to 4;
        // the reply is parsed as RxBaseData<MicroBlogDetail>.
        return Api.createSimpleApi(new TypeToken<RxBaseData<MicroBlogDetail>>(){}.getType(), menus[(int) menu], Api.ReqMethodType.GET, params);
    }
    public static Observable<RecommendListInfo> getRecommendList(final int pageSize,
                                                                 final int cursor,
                                                                 final int group_id) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        // group_id is turned into a string and sent with the paging params.
        params.put("group_id", String.valueOf(group_id));
        return Api.createSimpleApi(RecommendListInfo.class, API_PATH_RECOMMEND_LIST, Api.ReqMethodType.GET, params);
    }
    public static Observable<SquareRecommendListInfo> getSquareRecommendList(final int pageSize,
                                                                 final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        // The recommended dubbing list, parsed as SquareRecommendListInfo.
        return Api.createSimpleApi(SquareRecommendListInfo.class, API_PATH_SQUARE_RECOMMEND_LIST, Api.ReqMethodType.GET, params);
    }
    public static Observable<RxBaseData<RecommendMsgInfoItem>> getSquareRecommendListRx(final int pageSize,
                                                                                final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        // Same endpoint as getSquareRecommendList, parsed instead as
        // RxBaseData<RecommendMsgInfoItem> through a TypeToken.
        return Api.createSimpleApi(new TypeToken<RxBaseData<RecommendMsgInfoItem>>(){}.getType(), API_PATH_SQUARE_RECOMMEND_LIST, Api.ReqMethodType.GET, params);
    }
    public static Observable<RecommendGroup> getSquareSubjectList(final int pageSize,
                                                                  final int cursor) {

        RequestParams params = new RequestParams();
        params.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        params.put("cursor", String.valueOf(cursor));
        // Paged list of topic groups, parsed as RecommendGroup.
        return Api.createSimpleApi(RecommendGroup.class, API_PATH_SQUARE_RECOMMEND_GROUP, Api.ReqMethodType.GET, params);
    }
    public static Observable<RecommendGroupInfoItem> getSquareSubjectDetail(final int group_id) {

        RequestParams params = new RequestParams();
        // Topic detail for one group: only group_id is sent, with no paging params.
        params.put("group_id", String.valueOf(group_id));
        return Api.createSimpleApi(RecommendGroupInfoItem.class, API_PATH_SQUARE_RECOMMEND_GROUP_INFO, Api.ReqMethodType.GET, params);
    }

}
