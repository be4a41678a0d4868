/*
 * Keeps requests that could not be sent as saved OfflineHttpRequest rows and replays them later.
 * push stores one row. sync loads every row in a background task, rebuilds each request's params
 * from its stored JSON, sends it through MEAuthHttp, and deletes the row once the send returns
 * without an exception.
 */
package com.gallabex.me.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.OfflineHttpRequest;
import com.gallabex.me.provider.DataFetcher;
import com.telrotro.net.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.Map;

import se.emilsjolander.sprinkles.ModelList;
import se.emilsjolander.sprinkles.Query;

/**
 * 将请求存入队列，在sync时依次执行
 */
public class OfflineHttpManager {

    public void push(OfflineHttpRequest request) {
        request.save();
    }

    public LinkedList<OfflineHttpRequest> getOfflineReqQueue() {
        LinkedList<OfflineHttpRequest> reqList = new LinkedList<>();

        // Sorted newest id first; sync walks this list from the end, so requests replay oldest
        // first.
        ModelList<OfflineHttpRequest> list = Query.where(OfflineHttpRequest.class).orderBy("id", Query.SortOrder.DESC).find();
        if (list != null)
            reqList.addAll(list);

        return reqList;
    }

    public void sync() {
        new DataFetcher<Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                LinkedList<OfflineHttpRequest> queue = getOfflineReqQueue();
                int idx = queue.size();
                for (int i=queue.size() - 1; i >= 0; i--) {
                    try {
                        OfflineHttpRequest offlineHttpRequest = queue.get(i);
                        JsonParser jsonParser = new JsonParser();
                        RequestParams requestParams = new RequestParams();
                        if (offlineHttpRequest.getParams() != null && offlineHttpRequest.getParams().length() > 0) {
                            // Params are stored as a flat JSON object string. Each value is read
                            // back with getAsString, so a nested object or array value throws and
                            // leaves that request queued.
                            JsonObject paramsObj = jsonParser.parse(offlineHttpRequest.getParams()).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> entry : paramsObj.entrySet()) {
                                String value = entry.getValue() != null ? entry.getValue().getAsString() : "";
                                requestParams.put(entry.getKey(), value);
                            }
                        }

                        // Method 1 means POST; any other value is sent as GET.
                        if (offlineHttpRequest.getMethod() == 1) {
                            // POST
                            MEAuthHttp.instance().post(offlineHttpRequest.getUrl(), requestParams);
                        } else {
                            // GET
                            MEAuthHttp.instance().get(offlineHttpRequest.getUrl(), requestParams);
                        }
                        // The row is deleted only after a send that did not throw, so failed
                        // requests stay for the next sync.
                        offlineHttpRequest.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure is reported to analytics and the loop moves on to the next
                        // request.
                        MobclickAgent.reportError(MEApplication.get(), e);
                    }
                }
                return 0;
            }
        }.execute();
    }
}
