/*
 * Builds RequestParams for the dubbing endpoints and passes them, with the answer type, to
 * Api.createSimpleApi, returning its Observable. createDub turns a DubCreateParams into form
 * fields and leaves out optional ones that are unset.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.card.Album;
import com.gallabex.me.provider.MidetiaShowUploader;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

/**
 * The dubbing tab (home and its albums) and creating a dubbing show from uploaded files.
 */
public class DubApi {
    public static final String API_PATH_DUB_HOME = "dub/home";
    public static final String API_PATH_DUB_ALBUMS = "dub/album_list";
    public static final String API_PATH_DUB_CREATE = "mb/dub_msg_send";

    public static Observable<JsonObject> dubHome() {
        // Takes no parameters; the answer is kept as a raw JsonObject.
        return Api.createSimpleApi(JsonObject.class, API_PATH_DUB_HOME, Api.ReqMethodType.GET, new RequestParams());
    }

    /**
     * A page of dubbing albums.
     */
    public static Observable<RxBaseData<Album>> getCoursDataMore(int count, int cursor) {
        RequestParams params = new RequestParams();
        params.put("count", String.valueOf(count));
        params.put("cursor", String.valueOf(cursor));
        // A TypeToken is needed because a class literal cannot carry the generic
        // RxBaseData<Album>.
        return Api.createSimpleApi(new TypeToken<RxBaseData<Album>>() {
        }.getType(), API_PATH_DUB_ALBUMS, Api.ReqMethodType.GET, params);
    }

    /**
     * Creates the show from the uploaded video and audio; the answer describes the new show.
     */
    public static Observable<JsonObject> createDub(MidetiaShowUploader.DubCreateParams dub) {
        RequestParams params = new RequestParams();
        params.put("section_id", String.valueOf(dub.section_id));
        params.put("role_id", String.valueOf(dub.role_id));
        // The field partner_mofunshow_id is sent under the name partner_msg_id.
        params.put("partner_msg_id", String.valueOf(dub.partner_mofunshow_id));
        params.put("score", String.valueOf(dub.score));
        params.put("allow_dubbing", String.valueOf(dub.allow_dubbing));
        params.put("is_public", String.valueOf(dub.is_public));
        // A fixed client tag, the same for every show.
        params.put("client_string", "android_mobile");
        params.put("content", String.valueOf(dub.msg_content));
        // Sent only when present; the optional fields below follow the same rule.
        if (dub.audio_list != null) {
            params.put("audio_fragment", dub.audio_list);
        }
        // An empty whole_audio counts as absent, just like null.
        if (dub.whole_audio != null && !dub.whole_audio.equals("")) {
            params.put("whole_audio", dub.whole_audio);
        }
        // -1 marks that no expl_msg_id is sent; any other value, 0 included, is sent.
        if (dub.explMsgId != -1) {
            params.put("expl_msg_id", String.valueOf(dub.explMsgId));
        }
        if (dub.video_file != null) {
            params.put("video_file", dub.video_file);
        }
        // Size and length are sent even when video_file is absent.
        params.put("video_size", String.valueOf(dub.video_size));
        params.put("video_time_length", String.valueOf(dub.video_time_length));
        // Sent as a POST, unlike the two GET reads above.
        return Api.createSimpleApi(JsonObject.class, API_PATH_DUB_CREATE, Api.ReqMethodType.POST, params);
    }
}
