/*
 * Wraps three GET endpoints of the celebrity-voice feature. Each method fills a RequestParams and
 * passes the result class, path and method to Api.createSimpleApi, which returns an Observable the
 * caller subscribes to. In a typical flow, sendStarVoice sends a recording's file name, and the id
 * in the returned StarResult is then passed to getStarVoiceScore. The nested classes are the
 * response shapes: StarScoreResult holds a list of StarScoreItem, and each item points to a
 * StarInfo.
 */
package com.gallabex.me.server.api3;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.UserInfo;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.List;

import rx.Observable;

public class StarVoiceApi {
    public static final String API_PATH_STAR_SEND = "star/send";
    public static final String API_PATH_STAR_SCORE = "star/score";
    public static final String API_PATH_STAR_DIALOGUE = "star/dialogue";

    /**
     * 名人说 发送语音
     */
    public static Observable<StarResult> sendStarVoice(String fileName){
        RequestParams params = new RequestParams();
        // Concatenating with an empty string turns a null fileName into the text "null" instead of
        // leaving the parameter out.
        params.put("file",""+fileName);
        return Api.createSimpleApi(StarResult.class,API_PATH_STAR_SEND, Api.ReqMethodType.GET, params);
    }

    /**
     * 名人说评分
     */
    public static Observable<StarScoreResult> getStarVoiceScore(String id){
        RequestParams params = new RequestParams();
        params.put("id",""+id);
        return Api.createSimpleApi(StarScoreResult.class,API_PATH_STAR_SCORE, Api.ReqMethodType.GET, params);
    }

    /**
     * 对话
     */
    public static Observable<Dialogue> getStarVoiceDialogue(){
        RequestParams params = new RequestParams();
        return Api.createSimpleApi(Dialogue.class,API_PATH_STAR_DIALOGUE, Api.ReqMethodType.GET, params);
    }


    public class StarResult{
        public String id;
    }

    public class Dialogue{
        public String actor_name;
        public String from;
        public String sentence;
    }

    public class StarScoreResult {
        public String create_time;
        public List<StarScoreItem> result;
        public String task_id;
        public long user_id;
        public UserInfo user_info;
        public String user_voice;

    }

    public class StarScoreItem{
        public String score;
        public long star_id;
        public StarInfo star_info;
    }

    public class StarInfo{
        public String actor_name;
        public String audio;
        public int gender;
        public long id;
        public String role_name;
        JsonObject thumbnail;
        public String time;
        public String weibo_name;

        /**
         * Reads the "100x100" member of the raw thumbnail object. If thumbnail is null or lacks
         * that key, Gson's get returns null and getAsString throws a NullPointerException, so
         * callers need a populated thumbnail.
         */
        public String getThum100x100(){
            return thumbnail.get("100x100").getAsString();
        }

        public String getThum160x160(){
            return thumbnail.get("160x160").getAsString();
        }
    }


}
