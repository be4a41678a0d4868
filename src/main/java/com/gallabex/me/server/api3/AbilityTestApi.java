/*
 * Builds the requests for the ability test feature: the list of test levels, the questions for one
 * level, uploading a finished result and reading back the most recent result. Each static method
 * fills a new RequestParams, picks a path constant and an HTTP method, and passes them with the
 * expected response type to Api.createSimpleApi, returning the Observable it gives back; no state
 * is shared between calls.
 */
package com.gallabex.me.server.api3;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.test.TestContent;
import com.gallabex.me.dto.test.TestLevel;
import com.gallabex.me.dto.test.TestResult;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.lang.reflect.Type;

import rx.Observable;

public class AbilityTestApi {

    public static final String API_PATH_TEST_LEVEL_LIST = "study_route/levels";
    public static final String API_PATH_TEST_LIST = "level_test/list";
    public static final String API_PATH_TEST_LIST_ALL = "level_test/all_test_list";
    public static final String API_PATH_TEST_REPORT_SEND = "quiz_report/send";
    public static final String API_PATH_TEST_REPORT_RECENT_GET = "quiz_report/detail_recent";


    //---题目级别列表---
    public static Observable<RxBaseData<TestLevel>> getTestLevels(){
        // A TypeToken subclass is used because a class literal cannot carry the generic argument,
        // so RxBaseData<TestLevel> would otherwise lose TestLevel when the reply is parsed.
        Type type = new TypeToken<RxBaseData<TestLevel>>() {}.getType();
        RequestParams requestParams = new RequestParams();
        // Both filters are fixed at 1, so callers cannot ask for another type or a partial list.
        requestParams.put("type", "1");
        requestParams.put("is_all", "1");
        return Api.createSimpleApi(type, API_PATH_TEST_LEVEL_LIST, Api.ReqMethodType.GET, requestParams);
    }

    //---根据级别获取题目
    public static Observable<RxBaseData<TestContent>> getTestListByLevelID(long level_id){
        Type type = new TypeToken<RxBaseData<TestContent>>() {}.getType();
        RequestParams requestParams = new RequestParams();
        requestParams.put("level_id", String.valueOf(level_id));
        return Api.createSimpleApi(type, API_PATH_TEST_LIST, Api.ReqMethodType.GET, requestParams);
    }

    //---上传题目结果---
    public static Observable<JsonObject> sendTestReport(long level_id, String content_json){
        Type type = new TypeToken<JsonObject>() {}.getType();
        RequestParams requestParams = new RequestParams();
        // The level_id argument is sent under the key quiz_id, and the reply comes back as a raw
        // JsonObject.
        requestParams.put("quiz_id", String.valueOf(level_id));
        requestParams.put("content", String.valueOf(content_json));
        return Api.createSimpleApi(type, API_PATH_TEST_REPORT_SEND, Api.ReqMethodType.POST, requestParams);
    }

    //---获取最近一次能力测试记录---
    public static Observable<TestResult> getRecentTestReport(){
        // TestResult is not generic, so a plain Class is enough here, and the request carries no
        // parameters.
        Class<TestResult> type = TestResult.class;
        RequestParams requestParams = new RequestParams();
        return Api.createSimpleApi(type, API_PATH_TEST_REPORT_RECENT_GET, Api.ReqMethodType.GET, requestParams);
    }
}
