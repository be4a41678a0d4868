/*
 * Builds Rx observables for two question requests through Api.createSimpleApi. One is a GET that
 * sends a starting question id and maps the reply to a QuestionsWrapper. The other is a POST that
 * sends new question text and returns the reply as a raw HashMap.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.question.QuestionsWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class QuestionApi {
    public static final String API_PATH_NEW_QUESTION = "";
    public static final String API_PATH_QUESTIONS = "";

    public static Observable<QuestionsWrapper> fetchQuestions(int startId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("question_id", startId);
        return Api.createSimpleApi(QuestionsWrapper.class, API_PATH_QUESTIONS, Api.ReqMethodType.GET, requestParams);
    }


    /**
     * The result is an untyped map, so callers read its keys themselves.
     */
    public static Observable<HashMap> addQuestion(String word) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("content", word);
        return Api.createSimpleApi(HashMap.class, API_PATH_NEW_QUESTION, Api.ReqMethodType.POST, requestParams);
    }

}
