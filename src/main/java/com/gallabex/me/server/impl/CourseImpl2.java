/*
 * Wraps the course service's HTTP endpoints as RxJava 1 Observables covering course lists,
 * catalogs, sections, favourites, learning records, word lookup and dubbing-show scores. Nearly
 * every method builds RequestParams, calls the shared MEAuthHttp client, and parses the JSON reply
 * with Gson or JsonParser. It then emits either one object or one item per list element, followed
 * by onCompleted. Any exception during the request or the parsing is reported through onError. The
 * one piece of shared state is a SharedPreferences entry keyed by the home-data path, which caches
 * the last home response for offline use.
 */
package com.gallabex.me.server.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.Catalog;
import com.gallabex.me.dto.CatalogsDTO;
import com.gallabex.me.dto.FavCourseData;
import com.gallabex.me.dto.HomeDataBundle;
import com.gallabex.me.dto.HotMidetiaShowListResult;
import com.gallabex.me.dto.LearningCourseRecord;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.dto.SimpleMfsInfo;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.EmptyDataException;
import com.gallabex.me.server.ICourse2;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.util.NetworkUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields apart from the path constants. Observable.create defers all work until
 * subscription, so each subscribe sends a new request. Re-subscribing to the same Observable, for
 * example through retry, repeats the call with the same captured arguments.
 */
public class CourseImpl2 implements ICourse2 {
    /**
     * Paths are relative to whatever base MEAuthHttp resolves. API_PATH_HOME_DATA is also the
     * SharedPreferences key under which getHomeDataBundle caches its raw JSON, so renaming it
     * orphans the existing cached value.
     */
    public static final String API_PATH_HOME_DATA = "app_home/show";
    private static final String API_PATH_RECOMMENT_LIST = "course/recommend/list";

    public static final String API_PATH_COURSE_LIST = "course/list";
    private static final String API_PATH_COURSE_BY_ID = "course/show";

    public static final String API_PATH_LEARNING_COURSE_LIST = "course/list/learning";

    public static final String API_PATH_COURSE_GROUP_LIST = "course/group/list";

    public static final String API_PATH_MOVIECLIP_LIST = "course/section/show";

    private static final String API_PATH_MOVIECLIP_LIST_ENCRYPT = "course/offline/section/show";


    public static final String API_PATH_SECTION_LIST = "course/section/list";
    public static final String API_PATH_HOT_USERS = "mofunshow_pk/mofunshow_hot_user_list";
    public static final String API_PATH_FAV_COURSE_LIST= "course/fav/course_section_list";
    public static final String API_PATH_LEARN_RECORDS = "course_learned/course_section_list";
    public static final String API_PATH_RELATIVE_MFS = "mofunshow_pk/mofunshow_list_rand";
    public static final String API_PATH_ADD_SECTION_TO_FAV = "course/fav/section/create";

    private static final String API_PATH_SYNC_PROGRESS = "course/set/progress";

    private static final String API_PATH_OVEN_WORD_LIST = "course/ovenword/list";
    private static final String API_PATH_ADD_OVEN_WORD = "course/ovenword/addLast";

    private static final String API_PATH_CREATE_MOFUNSHOW = "mofunshow_pk/create";

    public static final String API_PATH_SEARCH_WORD = "word/search";

    private static final String API_PATH_REMOVE_FAV_SECTION = "course/fav/section/remove";

    private static final String API_PATH_REMOVE_LEARNING_record = "course_learned/all/remove";

    private static final String API_PATH_ADD_FAV_COURSE = "course/favcourse/addLast";

    private static final String API_PATH_SEND_DIALOG_SCORE = "score/set_mofunshow_dialog_score";
    private static final String API_PATH_SCORE_RANK_PERCENT = "mb/score_rank_percent";

    @Override
    public Observable<Course> getRecommentCourses(final int count, final int cursor) {
        // Pages through recommended courses and emits each course as a separate item rather than
        // one list.
        return Observable.create(new Observable.OnSubscribe<Course>() {
            @Override
            public void call(Subscriber<? super Course> subscriber) {
                try {
                    List<Course> list = new ArrayList<Course>();


                    RequestParams params = new RequestParams();
                    // A count of 0 means "use the default", so count=0 and cursor=40 sends
                    // count=20 and cursor=40. Any other value, negatives included, is sent
                    // unchanged.
                    params.put("count", count == 0 ? "20" : String.valueOf(count));
                    params.put("cursor", String.valueOf(cursor));

                    String resp = null;
                    try {
                        // IOException is rewrapped as a user-friendly MEException. The outer catch
                        // still delivers it through onError, so subscribers see the wrapper type
                        // instead of the raw IOException.
                        resp = MEAuthHttp.instance().get(API_PATH_RECOMMENT_LIST, params);
                    } catch ( IOException e) {
                        throw new MEException.MEUserFriendlyException(e);
                    }
                    // Gson maps a JSON array onto List<Course>. A body that is the JSON literal
                    // null gives a null list, and the loop then throws, which ends up in onError.
                    list = Api.apiGson().fromJson(resp, new TypeToken<List<Course>>() {
                    }.getType());

                    // An empty array emits no items and goes straight to onCompleted.
                    for(Course course : list) {
                        subscriber.onNext(course);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Course> getLatestCourses(final int count, final int cursor,final boolean isAttachToUser) {
        // Pages through the general course list. Both values of isAttachToUser send the same path
        // with the same parameters.
        return Observable.create(new Observable.OnSubscribe<Course>() {
            @Override
            public void call(Subscriber<? super Course> subscriber) {
                try {
                    List<Course> list = new ArrayList<Course>();


                    RequestParams params = new RequestParams();
                    params.put("count", count == 0 ? "20" : String.valueOf(count));
                    params.put("cursor", String.valueOf(cursor));

                    String resp = null;
                    try {
                        // Both branches call the same path, so flipping isAttachToUser does not
                        // change the request.
                        if (isAttachToUser) {
                            resp = MEAuthHttp.instance().get(API_PATH_COURSE_LIST, params);
                        } else {
                            resp = MEAuthHttp.instance().get(API_PATH_COURSE_LIST, params);
                        }
                    } catch ( IOException e) {
                        throw new MEException.MEUserFriendlyException(e);
                    }
                    list = Api.apiGson().fromJson(resp, new TypeToken<List<Course>>() {
                    }.getType());

                    for(Course course : list) {
                        subscriber.onNext(course);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Course> getFavCourses(final int count, final int cursor) {
        // Same paging and count default as the recommended list. Here an IOException is not
        // rewrapped and reaches onError as the raw exception.
        return Observable.create(new Observable.OnSubscribe<Course>() {
            @Override
            public void call(Subscriber<? super Course> subscriber) {
                try {
                    List<Course> list = new ArrayList<Course>();
                    RequestParams params = new RequestParams();
                    params.put("count", count == 0 ? "20" : String.valueOf(count));
                    params.put("cursor", String.valueOf(cursor));

                    String resp = MEAuthHttp.instance().get(API_PATH_FAV_COURSE_LIST, params);
                    list = Api.apiGson().fromJson(resp, new TypeToken<List<Course>>() {
                    }.getType());
                    for(Course course : list) {
                        subscriber.onNext(course);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Course> getLearningCourses(final int count, final int cursor) {
        // Pages through the courses the user is currently learning.
        return Observable.create(new Observable.OnSubscribe<Course>() {
            @Override
            public void call(Subscriber<? super Course> subscriber) {
                try {
                    List<Course> list = new ArrayList<Course>();

                    RequestParams params = new RequestParams();
                    // Unlike the other list calls, count has no default: 0 is sent as "0".
                    params.put("count", String.valueOf(count));
                    params.put("cursor", String.valueOf(cursor));

                    String resp = MEAuthHttp.instance().get(API_PATH_LEARNING_COURSE_LIST, params);

                    list = Api.apiGson().fromJson(resp, new TypeToken<List<Course>>() {
                    }.getType());

                    for (Course course : list) {
                        subscriber.onNext(course);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Course> getCourseByid(final int course_id) {
        // Emits exactly one Course parsed from the object returned for the given id, then
        // completes. A JSON null body emits a null item.
        return Observable.create(new Observable.OnSubscribe<Course>() {
            @Override
            public void call(Subscriber<? super Course> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("id", String.valueOf(course_id));
                    String resp = MEAuthHttp.instance().get(API_PATH_COURSE_BY_ID, params);
                    subscriber.onNext(Api.apiGson().fromJson(resp, new TypeToken<Course>() {
                    }.getType()));

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CatalogsDTO> getCatalogs() {
        // Fetches the course-group catalog. The reply is an object holding a total course_count
        // and a list of groups, which are collected into a single CatalogsDTO emission.
        return Observable.create(new Observable.OnSubscribe<CatalogsDTO>() {
            @Override
            public void call(Subscriber<? super CatalogsDTO> subscriber) {
                try {
                    CatalogsDTO ret = new CatalogsDTO();

                    RequestParams params = new RequestParams();
                    String resp = MEAuthHttp.instance().get(API_PATH_COURSE_GROUP_LIST, params);
                    JsonParser parser = new JsonParser();
                    JsonObject jObj = parser.parse(resp).getAsJsonObject();
                    // JsonObject.get returns null for a missing key, so a reply without
                    // course_count throws here. The caller then gets only onError, never a partly
                    // filled DTO.
                    ret.course_count = jObj.get("course_count").getAsInt();
                    JsonArray jarr = jObj.get("list").getAsJsonArray();

                    // Each group is deserialized on its own and appended in server order to the
                    // DTO's list.
                    for(JsonElement jsonElement : jarr) {
                        Catalog catalog = Api.apiGson().fromJson(jsonElement, Catalog.class);
                        ret.list.add(catalog);
                    }



                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Course> getCourses(final int group_id, final int count, final int cursor, final boolean isAttachToUser) {
        // Pages through the courses of one group. Both isAttachToUser branches send the same path
        // and parameters.
        return Observable.create(new Observable.OnSubscribe<Course>() {
            @Override
            public void call(Subscriber<? super Course> subscriber) {
                try {
                    List<Course> list = new ArrayList<Course>();

                    RequestParams params = new RequestParams();
                    params.put("count", count == 0 ? "20" : String.valueOf(count));
                    params.put("cursor", String.valueOf(cursor));
                    // group_id narrows the general course list to one catalog group, so this
                    // shares its endpoint with getLatestCourses.
                    params.put("group_id", String.valueOf(group_id));

                    String resp = null;
                    if (isAttachToUser) {
                        resp = MEAuthHttp.instance().get(API_PATH_COURSE_LIST, params);
                    } else {
                        resp = MEAuthHttp.instance().get(API_PATH_COURSE_LIST, params);
                    }

                    list = Api.apiGson().fromJson(resp, new TypeToken<List<Course>>() {
                    }.getType());
                    // This is the only list call that treats an empty page as an error. For
                    // example, a cursor past the last course gives an empty array and reaches the
                    // subscriber as onError(EmptyDataException) instead of a bare onCompleted.
                    if (list.size() == 0) {
                        throw new EmptyDataException();
                    }
                    for (Course course : list) {
                        subscriber.onNext(course);
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HomeDataBundle> getHomeDataBundle() {
        // Returns the home screen bundle and keeps the raw JSON in SharedPreferences so the screen
        // can still be built offline.
        return Observable.create(new Observable.OnSubscribe<HomeDataBundle>() {
            @Override
            public void call(Subscriber<? super HomeDataBundle> subscriber) {
                try {
                    HomeDataBundle homeDataBundle;
                    String json = null;
                    // offline: fall back to the cached response
                    if(!NetworkUtil.isNetConnecting()) {
                        json = Database.getSharedPreferences().getString(API_PATH_HOME_DATA,null);
                    }
                    // Trace: when online, json is still null, so the request is made. When offline
                    // with a cached value, the network is skipped. When offline with nothing
                    // cached, json is null and the request is attempted anyway; its failure goes
                    // to onError.
                    if(json == null) {
                        RequestParams params = new RequestParams();
                        json = MEAuthHttp.instance().get(API_PATH_HOME_DATA, params);
                    }
                    // The string in use, fetched or cached, is written back on every call, so the
                    // cache always holds the last response that was used. commit() writes
                    // synchronously, which is acceptable here because this runs on the io
                    // scheduler.
                    Database.getSharedPreferences().edit().putString(API_PATH_HOME_DATA, json).commit();
                    // The cache is written before parsing, so a reply that fails to parse as
                    // HomeDataBundle is still cached and will be parsed again on the next offline
                    // call.
                    homeDataBundle = Api.apiGson().fromJson(json, new TypeToken<HomeDataBundle>() {
                    }.getType());


                    subscriber.onNext(homeDataBundle);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<FavCourseData>> getFavCourseData(final int count, final int cursor) {
        // Params are built immediately at call time rather than on subscription. The request
        // itself, its threading and its error handling are left to Api.createSimpleApi. It uses
        // the same path as getFavCourses but typed as a List<FavCourseData>.
        RequestParams params = new RequestParams();
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        return Api.createSimpleApi(new TypeToken<List<FavCourseData>>(){}.getType(), API_PATH_FAV_COURSE_LIST, Api.ReqMethodType.GET, params);
    }

    @Override
    public Observable<List<LearningCourseRecord>> getLearningRecords(final int count, final int cursor) {
        // The count default of 20 is the same as in the course list calls. Each page is regrouped
        // before it is emitted, so grouping only happens within one page.
        RequestParams params = new RequestParams();
        params.put("count", count == 0 ? "20" : String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // the server lists the learned sections one by one ({count, list: [{id, time, section_info}]}); grouped here by course
        return Api.<JsonObject>createSimpleApi(JsonObject.class, API_PATH_LEARN_RECORDS, Api.ReqMethodType.GET, params).map(body -> {
            // LinkedHashMap keeps courses in the order their first section appears. For example,
            // sections from courses 7, 3, 7 produce records [course 7 with 2 sections, course 3
            // with 1 section].
            java.util.Map<Integer, JsonObject> byCourse = new java.util.LinkedHashMap<>();
            JsonArray records = new JsonArray();
            // A body without "list", or an entry without "section_info", throws inside map. RxJava
            // passes that to the subscriber as onError.
            for (JsonElement e : body.getAsJsonArray("list")) {
                JsonObject s = e.getAsJsonObject().getAsJsonObject("section_info");
                JsonObject rec = byCourse.get(s.get("course_id").getAsInt());
                if (rec == null) {
                    rec = new JsonObject();
                    rec.add("course_id", s.get("course_id"));
                    rec.add("course_name", s.get("course_name"));
                    rec.add("learned_section_list", new JsonArray());
                    byCourse.put(s.get("course_id").getAsInt(), rec);
                    // The same JsonObject sits both in the map, for lookup, and in records, for
                    // order. Later additions through the map therefore also appear in the output
                    // array.
                    records.add(rec);
                }
                rec.getAsJsonArray("learned_section_list").add(s);
                // The count is rewritten after each append, so it ends equal to the final list
                // size: 1 after the first section, 2 after the second, and so on.
                rec.addProperty("learned_section_num", rec.getAsJsonArray("learned_section_list").size());
            }
            // The synthesized records array is bound to LearningCourseRecord through the same Gson
            // used for direct server replies. The field names built above must therefore match
            // that DTO's fields.
            return Api.apiGson().fromJson(records, new TypeToken<List<LearningCourseRecord>>(){}.getType());
        });
    }

    @Override
    public Observable<Boolean> removeFavSection(final long sectionId) {
        // Emits the server's boolean "result" for the removal. A missing field throws and arrives
        // as onError rather than false.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RequestParams params = new RequestParams();

                    params.put("section_id", String.valueOf(sectionId));
                    String resp = MEAuthHttp.instance().get(API_PATH_REMOVE_FAV_SECTION, params);
                    JsonParser parser = new JsonParser();
                    JsonObject jObj = parser.parse(resp).getAsJsonObject();
                    subscriber.onNext(jObj.get("result").getAsBoolean());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> removeLearningRecords() {
        // Sends no parameters and asks the server to clear all learned-course records. It emits
        // the reply's "result" flag.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RequestParams params = new RequestParams();

                    String resp = MEAuthHttp.instance().get(API_PATH_REMOVE_LEARNING_record, params);
                    JsonParser parser = new JsonParser();
                    JsonObject jObj = parser.parse(resp).getAsJsonObject();
                    subscriber.onNext(jObj.get("result").getAsBoolean());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SimpleMfsInfo> getRelativeMFSList(final int sectionId, final int count) {
        // Emits one SimpleMfsInfo per element of the top-level array, in server order, then
        // completes. count is passed without a default.
        return Observable.create(new Observable.OnSubscribe<SimpleMfsInfo>() {
            @Override
            public void call(Subscriber<? super SimpleMfsInfo> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("section_id", String.valueOf(sectionId));
                    params.put("count", String.valueOf(count));
                    String resp = MEAuthHttp.instance().get(API_PATH_RELATIVE_MFS, params);
                    JsonParser parser = new JsonParser();
                    JsonArray arrayJson = parser.parse(resp).getAsJsonArray();
                    for (JsonElement elem : arrayJson) {
                        SimpleMfsInfo mfs = Api.apiGson().fromJson(elem, SimpleMfsInfo.class);
                        subscriber.onNext(mfs);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> addSectionToFav(final long sectionId) {
        // The reply body is never read. true is emitted whenever the request returns without
        // throwing, so this Observable never emits false.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RequestParams params = new RequestParams();

                    params.put("section_id", String.valueOf(sectionId));
                    MEAuthHttp.instance().get(API_PATH_ADD_SECTION_TO_FAV, params);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<JsonObject> createMidetiaShow(final int section_id, final int movie_clip_id, final String msg_content, final String audio_list, final int allow_dubbing, final int role_id, final int partner_mofunshow_id) throws MEException {
        // POSTs a new dubbing show and emits the raw reply object for the caller to interpret.
        // Although the signature declares MEException, every failure inside the subscription is
        // delivered through onError instead.
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("section_id", String.valueOf(section_id));
                    params.put("movie_clip_id", String.valueOf(movie_clip_id));

                    // The user id comes from the current auth info at subscription time, not at
                    // the time the method is called.
                    params.put("user_id", String.valueOf(Personalization.get().getUserAuthInfo().getId()));
                    // String.valueOf turns a null msg_content into the text "null". audio_list, by
                    // contrast, is passed as given.
                    params.put("msg_content", String.valueOf(msg_content));
                    // client_string is a fixed identifier sent with every create request.
                    params.put("client_string", "android_mobile");
                    params.put("audio_list", audio_list);
                    params.put("allow_dubbing", String.valueOf(allow_dubbing));
                    params.put("role_id", String.valueOf(role_id));
                    params.put("partner_mofunshow_id", String.valueOf(partner_mofunshow_id));

                    String resp = MEAuthHttp.instance().post(API_PATH_CREATE_MOFUNSHOW, params);
                    JsonParser parser = new JsonParser();
                    subscriber.onNext(parser.parse(resp).getAsJsonObject());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HotMidetiaShowListResult> getHotMFSList(final int sectionId, final int count) {
        // Combines the reply's "list" array and its total "section_mofunshow_pub_count" into one
        // result object emitted once.
        return Observable.create(new Observable.OnSubscribe<HotMidetiaShowListResult>() {
            @Override
            public void call(Subscriber<? super HotMidetiaShowListResult> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("section_id", String.valueOf(sectionId));
                    params.put("count", String.valueOf(count));
                    String resp = MEAuthHttp.instance().get(API_PATH_HOT_USERS, params);
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(resp).getAsJsonObject();
                    HotMidetiaShowListResult result = new HotMidetiaShowListResult();
                    result.list = Api.apiGson().fromJson(jsonObject.getAsJsonArray("list"), new TypeToken<List<SimpleMfsInfo>>() {
                    }.getType());
                    // The count must be present and numeric; otherwise getAsInt or the null lookup
                    // throws and the caller gets onError.
                    result.section_mofunshow_pub_count = jsonObject.get("section_mofunshow_pub_count").getAsInt();

                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WordDefinition> searchWord(final String word) {
        // Looks up a word and emits at most one definition.
        return Observable.create(new Observable.OnSubscribe<WordDefinition>() {
            @Override
            public void call(Subscriber<? super WordDefinition> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("keyword", word);

                    //timeout设为3秒
                    MEAuthHttp http = new MEAuthHttp();
                    http.getOkHttpClient().setConnectTimeout(3000, TimeUnit.MILLISECONDS);
                    http.getOkHttpClient().setReadTimeout(3000, TimeUnit.MILLISECONDS);

                    String resp = http.get(API_PATH_SEARCH_WORD, params);
                    JsonParser parser = new JsonParser();
                    JsonArray arrayJson = parser.parse(resp).getAsJsonArray();
                    WordDefinition wd = null;
                    // Only the first match is used. An empty array emits a single null item, so
                    // subscribers must handle null before reading the definition.
                    if (arrayJson.size() > 0) {
                        wd = Api.apiGson().fromJson(arrayJson.get(0).getAsJsonObject().toString(), WordDefinition.class);
                    }

                    subscriber.onNext(wd);

                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> getScoreRankPercent(final int score, final long section_id) {
        // Asks where a score ranks among attempts at a section and emits that percentage as an
        // Integer.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try{
                    RequestParams params = new RequestParams();
                    params.put("score", String.valueOf(score));
                    params.put("section_id", String.valueOf(section_id));
                    String resp = MEAuthHttp.instance().get(API_PATH_SCORE_RANK_PERCENT, params);
                    JsonParser parser = new JsonParser();
                    JsonObject jObj = parser.parse(resp).getAsJsonObject();
                    // JsonElement.toString returns the JSON text, so the value must be a JSON
                    // integer. 85 parses to 85, but a quoted "85" or 85.5 fails parseInt and goes
                    // to onError.
                    subscriber.onNext(Integer.parseInt(jObj.get("rank_percent").toString()));

                    subscriber.onCompleted();
                }catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> sendDialogScore(final long user_id, final long section_id, final String dialog_ids) {
        // Reports scored dialogs for a user and section. It emits whether the server granted any
        // points.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("user_id", String.valueOf(user_id));
                    params.put("section_id", String.valueOf(section_id));
                    params.put("dialog_ids", dialog_ids);
                    String resp = MEAuthHttp.instance().get(API_PATH_SEND_DIALOG_SCORE, params);
                    JsonParser parser = new JsonParser();
                    JsonObject jObj = parser.parse(resp).getAsJsonObject();
                    // inc_score 5 gives true, while 0 or a negative gives false. As with
                    // rank_percent, a quoted or decimal value fails Integer.valueOf and goes to
                    // onError.
                    subscriber.onNext(Integer.valueOf(jObj.get("inc_score").toString()) > 0);
                    subscriber.onCompleted();
                }catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The course's sections, in the list's order. The list comes bare or in a {"list": [...]}
     * wrapper (the same endpoint serves the newer screens).
     */
    @Override
    public Observable<Section> getSections(final int courseId, final int count, final int cursor, final boolean isAttachToUser) {
        return Observable.create(new Observable.OnSubscribe<Section>() {
            @Override
            public void call(Subscriber<? super Section> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    // count and cursor are sent as given, with no default for 0.
                    params.put("course_id", String.valueOf(courseId));
                    params.put("count", String.valueOf(count));
                    params.put("cursor", String.valueOf(cursor));
                    String resp = MEAuthHttp.instance().get(API_PATH_SECTION_LIST, params);
                    JsonElement json = new JsonParser().parse(resp);
                    // Trace: a reply of [a, b] is iterated directly, while {"list": [a, b]} uses
                    // the inner array. An object without "list" yields null, the loop throws, and
                    // the caller gets onError.
                    JsonArray list = json.isJsonArray() ? json.getAsJsonArray() : json.getAsJsonObject().getAsJsonArray("list");
                    for (JsonElement e : list) {
                        subscriber.onNext(Api.apiGson().fromJson(e, Section.class));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SectionDetailDTO> getSectionDetailBySectionId(final int sectionId, final boolean isAttachToUser) {
        // Fetches the clip data for one section and emits a single SectionDetailDTO. Building it
        // from the raw reply string is left entirely to SectionDetailDTO.resolveSectionDetailDTO,
        // so any parsing failure there surfaces as onError.
        return Observable.create(new Observable.OnSubscribe<SectionDetailDTO>() {
            @Override
            public void call(Subscriber<? super SectionDetailDTO> subscriber) {
                try {
                    RequestParams params = new RequestParams();
                    params.put("section_id", String.valueOf(sectionId));
                    String resp = MEAuthHttp.instance().get(API_PATH_MOVIECLIP_LIST, params);
                    subscriber.onNext(SectionDetailDTO.resolveSectionDetailDTO(resp));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
