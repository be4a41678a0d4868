/*
 * Implements ICourse with blocking calls for word lookup, saved words, favourite courses, progress
 * sync, dubbing posts, course and section lists, and movie-clip details. Each method builds
 * RequestParams, calls MEAuthHttp.instance() synchronously, and turns any IOException into an
 * MEException.MEUserFriendlyException. It then parses the response string with Gson's JsonParser,
 * Api.apiGson() or EntityParser. The later list methods share the private helpers get, page, list,
 * courses and movieClips instead of repeating that try/catch. syncProgress is the only method that
 * checks connectivity; when offline it queues the request in OfflineHttpManager instead of sending
 * it. All fields are path constants, so calls share no state.
 */
package com.gallabex.me.server.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dto.OfflineHttpRequest;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.entities.parser.MovieClipParserAdapter;
import com.gallabex.me.entities.parser.SectionParserAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.ICourse;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.OfflineHttpManager;
import com.gallabex.me.util.NetworkUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseImpl implements ICourse {
    public static final String API_PATH_SEARCH_WORD = "word/search";
    private static final String API_PATH_ADD_OVEN_WORD = "course/ovenword/add";
    private static final String API_PATH_ADD_FAV_COURSE = "course/favcourse/add";
    private static final String API_PATH_REMOVE_FAV_COURSE = "course/favcourse/remove";
    private static final String API_PATH_DUB_MAG_SEND = "mb/dub_msg_send";
    private static final String API_PATH_COURSE_BY_ID = "course/show";
    private static final String API_PATH_SYNC_PROGRESS = "course/set/progress";
    private static final String API_PATH_OVEN_WORD_LIST = "course/ovenword/list";
    public static final String API_PATH_SECTION_LIST = "course/section/list";

    /**
     * Returns an entities.WordDefinition, unlike getOvenWords, which yields dto.WordDefinition
     * objects.
     */
    @Override
    public com.gallabex.me.entities.WordDefinition searchWord(String word) throws MEException {
        RequestParams params = new RequestParams();
        params.put("keyword", word);
        String resp;
        try {
            resp = MEAuthHttp.instance().get(API_PATH_SEARCH_WORD, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        // The response must be a JSON array. Only its first element is parsed; an empty array
        // gives null. For example, [{...},{...}] yields the first definition only.
        JsonArray jsonArray = new JsonParser().parse(resp).getAsJsonArray();
        if (jsonArray.size() > 0) {
            return new EntityParser<com.gallabex.me.entities.WordDefinition>().fromJson(jsonArray.get(0),
                    com.gallabex.me.entities.WordDefinition.class);
        } else {
            return null;
        }
    }

    @Override
    public int addOvenWord(long id, long course_id, long section_id) throws MEException {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        params.put("course_id", String.valueOf(course_id));
        params.put("section_id", String.valueOf(section_id));
        String resp;
        try {
            resp = MEAuthHttp.instance().get(API_PATH_ADD_OVEN_WORD, params);
        } catch (IOException e) {
            // This method wraps only the exception's message, while the others in this class pass
            // the IOException itself.
            throw new MEException.MEUserFriendlyException(e.getMessage());
        }

        // TextUtils.isEmpty also catches a null response, so neither reaches the parser.
        if (TextUtils.isEmpty(resp)) {
            return -1;
        }

        JsonParser jsonParser = new JsonParser();
        if (jsonParser.parse(resp) != null && jsonParser.parse(resp).getAsJsonObject() != null) {
            JsonObject jsonObject = jsonParser.parse(resp).getAsJsonObject();
            if (jsonObject != null && jsonObject.get("id") != null) {
                return jsonObject.get("id").getAsInt();
            }
        }
        return -1;
    }

    @Override
    public List<WordDefinition> getOvenWords(int count, int cursor) throws MEException {
        // A count of 0 means the default page size; e.g. (0, 40) sends count=20 and cursor=40,
        // while (5, 0) sends count=5.
        count = count == 0 ? 20 : count;
        List<WordDefinition> wordDefinitions = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        String resp;
        try {
            resp = MEAuthHttp.instance().get(API_PATH_OVEN_WORD_LIST, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        // Decodes the whole body as a bare JSON array of dto.WordDefinition through a TypeToken.
        return (List<WordDefinition>) Api.apiGson().fromJson(resp, new TypeToken<List<WordDefinition>>() {
        }.getType());
    }

    @Override
    public int addFavCourse(int id) throws MEException {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        String resp;
        try {
            resp = MEAuthHttp.instance().get(API_PATH_ADD_FAV_COURSE, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        // The response must be a JSON object with an integer id member, which is returned as is.
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(resp).getAsJsonObject().get("id").getAsInt();
    }

    @Override
    public int removeFavCourse(int id) throws MEException {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        String resp;
        try {
            resp = MEAuthHttp.instance().get(API_PATH_REMOVE_FAV_COURSE, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
        // Parsed the same way as addFavCourse: the id member of the response object is returned.
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(resp).getAsJsonObject().get("id").getAsInt();
    }

    @Override
    public int syncProgress(long course_id, long section_id, boolean section_finished) throws MEException {
        RequestParams params = new RequestParams();
        params.put("course_id", String.valueOf(course_id));
        params.put("section_id", String.valueOf(section_id));
        // The boolean is sent as 1 or 0, not as true or false.
        params.put("section_finished", String.valueOf(section_finished ? 1 : 0));
        String resp;

        // When offline, the params are serialised with Gson and queued with the path, method code
        // 0 and needAuth=true, and 0 is returned at once. A return of 0 can therefore mean queued,
        // unparsable reply, or a real inc_score of 0.
        if (!NetworkUtil.isNetConnecting()) {
            // 无网络时先缓存请求，待联网后再发送
            OfflineHttpManager manager = new OfflineHttpManager();
            OfflineHttpRequest offlineHttpRequest = new OfflineHttpRequest();
            offlineHttpRequest.setUrl(API_PATH_SYNC_PROGRESS);
            offlineHttpRequest.setParams(new Gson().toJson(params));
            offlineHttpRequest.setMethod(0);
            offlineHttpRequest.setNeedAuth(true);
            manager.push(offlineHttpRequest);
            return 0;
        } else {
            try {
                resp = MEAuthHttp.instance().get(API_PATH_SYNC_PROGRESS, params);
                // Parse failures of inc_score are only printed and give 0. Network failures still
                // throw MEException, because this try sits inside the IOException handler.
                try {
                    JsonParser jsonParser = new JsonParser();
                    return jsonParser.parse(resp).getAsJsonObject().get("inc_score").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            } catch (IOException e) {
                throw new MEException.MEUserFriendlyException(e);
            }
        }
    }

    @Override
    public JsonObject createMidetiaShow(long section_id,
                                      String msg_content, String audio_list,
                                      int allow_dubbing, long role_id, long partner_mofunshow_id, int score, String audio_full, long expl_msg_id, int is_public) throws MEException {
        String resp;
        JsonObject json = null;
        RequestParams params;
        // Query values go through GetParamsBuilder into the request path, while content and
        // audio_fragment travel in the POST body.
        MEAuthHttp.GetParamsBuilder builder = new MEAuthHttp.GetParamsBuilder();
        builder.add("section_id", String.valueOf(section_id));
        // user_id comes from the signed-in auth info at call time, not from a parameter.
        builder.add("user_id", String.valueOf(Personalization.get().getUserAuthInfo().getId()));
        builder.add("client_string", "android_mobile");
        builder.add("score", score + "");
        builder.add("allow_dubbing", String.valueOf(allow_dubbing));
        builder.add("is_public", String.valueOf(is_public));
        builder.add("role_id", String.valueOf(role_id));
        builder.add("partner_msg_id", String.valueOf(partner_mofunshow_id));
        // whole_audio is added only for a non-null, non-empty audio_full; -1 for expl_msg_id means
        // the key is omitted.
        if (audio_full != null && !audio_full.equals("")) {
            builder.add("whole_audio", audio_full);
        }
        if (expl_msg_id != -1) {
            builder.add("expl_msg_id", String.valueOf(expl_msg_id));
        }
        params = new RequestParams();
        // String.valueOf turns a null msg_content into the text "null" rather than leaving the key
        // out.
        params.put("content", String.valueOf(msg_content));

        params.put("audio_fragment", audio_list);
        try {
            resp = MEAuthHttp.instance().post(builder.build(API_PATH_DUB_MAG_SEND), params);
            // A syntax error in the reply is printed and null is returned, whereas an IOException
            // is rethrown as MEException.
            try {
                JsonParser parser = new JsonParser();
                json = parser.parse(resp).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }

        return json;
    }

    @Override
    public Course getCourseByid(int course_id) throws MEException {
        String res = "";
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(course_id));
        try {
            res = MEAuthHttp.instance().get(API_PATH_COURSE_BY_ID, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }


        // Decodes the whole body into the dao Course type with the app's shared Gson instance.
        return Api.apiGson().fromJson(res, Course.class);

    }


    /**
     * Paths for the helper-based list and clip methods below.
     */
    private static final String API_PATH_COURSE_LIST = "course/list";
    private static final String API_PATH_FAV_COURSE_LIST = "course/favcourse/list";
    private static final String API_PATH_LEARNING_COURSE_LIST = "course/list/learning";
    private static final String API_PATH_RECOMMENT_LIST = "course/recommend/list";
    private static final String API_PATH_MOVIECLIP_LIST = "course/section/show";
    private static final String API_PATH_MOVIECLIP_LIST_ENCRYPT = "course/offline/section/show";

    /**
     * Single place that turns an IOException from a GET into MEException.MEUserFriendlyException
     * for the helper-based methods.
     */
    private static String get(String path, RequestParams params) throws MEException {
        try {
            return MEAuthHttp.instance().get(path, params);
        } catch (IOException e) {
            throw new MEException.MEUserFriendlyException(e);
        }
    }

    /**
     * Same default as getOvenWords: count 0 becomes 20, and any other count and the cursor pass
     * through unchanged.
     */
    private static RequestParams page(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count == 0 ? 20 : count));
        params.put("cursor", String.valueOf(cursor));
        return params;
    }

    /** A JSON array, bare or as the "list" of a wrapper. */
    private static JsonArray list(String resp) {
        JsonElement json = new JsonParser().parse(resp);
        // Accepts either shape, so [..] is returned as is and {"list":[..]} gives the inner array.
        // An object with no list member yields null, as Gson's getAsJsonArray does for a missing
        // key.
        return json.isJsonArray() ? json.getAsJsonArray() : json.getAsJsonObject().getAsJsonArray("list");
    }

    /**
     * Chains the helpers: GET the path, extract the array with list, then parse every element into
     * entities.Course.
     */
    private static List<com.gallabex.me.entities.Course> courses(String path, RequestParams params) throws MEException {
        return new EntityParser<com.gallabex.me.entities.Course>().listFromJson(list(get(path, params)),
                com.gallabex.me.entities.Course.class);
    }

    /**
     * Only count and cursor reach the request; isAttachToUser adds no parameter.
     */
    @Override
    public List<com.gallabex.me.entities.Course> getLatestCourses(int count, int cursor, boolean isAttachToUser) throws MEException {
        return courses(API_PATH_COURSE_LIST, page(count, cursor));
    }

    @Override
    public List<com.gallabex.me.entities.Course> getFavCourses(int count, int cursor) throws MEException {
        return courses(API_PATH_FAV_COURSE_LIST, page(count, cursor));
    }

    @Override
    public List<com.gallabex.me.entities.Course> getLearningCourses(int count, int cursor) throws MEException {
        return courses(API_PATH_LEARNING_COURSE_LIST, page(count, cursor));
    }

    @Override
    public List<com.gallabex.me.entities.Course> getRecommentCourses(int count, int cursor) throws MEException {
        return courses(API_PATH_RECOMMENT_LIST, page(count, cursor));
    }

    @Override
    public List<com.gallabex.me.entities.Section> getSections(int courseId, int count, int cursor, boolean isAttachToUser) throws MEException {
        RequestParams params = page(count, cursor);
        params.put("course_id", String.valueOf(courseId));
        return new EntityParser<com.gallabex.me.entities.Section>(new SectionParserAdapter())
                .listFromJson(list(get(API_PATH_SECTION_LIST, params)), com.gallabex.me.entities.Section.class);
    }

    @Override
    public com.gallabex.me.entities.SectionDetailDTO getMovieClips(int sectionId, boolean isAttachToUser) throws MEException {
        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(sectionId));
        return movieClips(get(API_PATH_MOVIECLIP_LIST, params));
    }

    @Override
    public com.gallabex.me.entities.SectionDetailDTO getMovieClipsByCourseId(int courseId) throws MEException {
        RequestParams params = new RequestParams();
        params.put("course_id", String.valueOf(courseId));
        return movieClips(get(API_PATH_MOVIECLIP_LIST, params));
    }

    @Override
    public List<com.gallabex.me.entities.MovieClip> getEncodedMovieClips(int sectionId, boolean isAttachToUser) throws MEException {
        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(sectionId));
        return movieClips(get(API_PATH_MOVIECLIP_LIST_ENCRYPT, params)).movieClips;
    }

    /** The section's clips in the detail's resource (as dto.SectionDetailDTO reads the same answer). */
    private static com.gallabex.me.entities.SectionDetailDTO movieClips(String resp) throws MEException {
        // The response must be an object holding section.id and resource.movie_clip; a missing
        // member fails inside Gson rather than giving an empty result.
        JsonObject json = new JsonParser().parse(resp).getAsJsonObject();
        com.gallabex.me.entities.SectionDetailDTO detail = new com.gallabex.me.entities.SectionDetailDTO();
        detail.section_id = json.getAsJsonObject("section").get("id").getAsInt();
        EntityParser<com.gallabex.me.entities.MovieClip> parser = new EntityParser<>(new MovieClipParserAdapter());
        // movie_clip is a JSON object, not an array. Its keys are ignored and each value is parsed
        // in the object's own entry order, which Gson keeps as read; e.g. {"a":{..},"b":{..}}
        // gives two clips, a then b.
        for (Map.Entry<String, JsonElement> clip : json.getAsJsonObject("resource").getAsJsonObject("movie_clip").entrySet()) {
            detail.movieClips.add(parser.fromJson(clip.getValue(), com.gallabex.me.entities.MovieClip.class));
        }
        return detail;
    }
}
