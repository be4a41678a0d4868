/*
 * A base class for plain DTOs that adds helpers for JSON text held in a field. The helpers turn
 * that text into a string map, a string list or an int list. Null or empty input gives an empty
 * result. On a parse or conversion error, a helper prints the trace, reports it to MobclickAgent
 * and returns what it had gathered so far. Only the map helper keeps state, in the per-instance
 * jsonFieldMap cache keyed by field name.
 */
package com.gallabex.me.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.MEApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.sprinkles.annotations.Ignore;

public class DTOBase {

    /**
     * A per-instance cache that only getMapFromJsonField reads and writes; each subclass instance
     * gets its own.
     */
    @Ignore
    Map<String, Map<String, String>> jsonFieldMap = new HashMap<String, Map<String, String>>();

    /**
     * Returns one shared map per filedName and merges new keys into it on every call. {"s":"a"}
     * followed by {"s":"b","m":"c"} ends as {s=b, m=c}.
     */
    public Map<String, String> getMapFromJsonField(String filedName, String fieldValue) {
        if (jsonFieldMap.get(filedName) == null) {
            jsonFieldMap.put(filedName, new HashMap<String, String>());
        }
        // Null or empty text skips parsing and returns the cached map, which is empty on first
        // use.
        if (fieldValue != null && fieldValue.length() > 0) {
            try {
                JsonParser jsonPsrser = new JsonParser();
                JsonObject jsonObject = jsonPsrser.parse(fieldValue).getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> entry : entries) {
                    // A non-primitive value makes getAsString throw, so copying stops there and
                    // the earlier entries remain.
                    jsonFieldMap.get(filedName).put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(MEApplication.get(), e);
            }
        }
        return jsonFieldMap.get(filedName);
    }

    /**
     * Returns a new list on each call. Text that is not a JSON array fails at getAsJsonArray and
     * gives an empty list, and elements such as [2,"b"] come back as ["2","b"].
     */
    public List<String> getStrListFromJsonField(String filedName, String fieldValue) {
        List<String> strList = new ArrayList<String>();
        if (fieldValue != null && fieldValue.length() > 0) {
            try {
                JsonParser jsonPsrser = new JsonParser();
                JsonArray jsonArray = jsonPsrser.parse(fieldValue).getAsJsonArray();
                Iterator<JsonElement> jIter = jsonArray.iterator();
                while (jIter.hasNext()) {
                    strList.add(jIter.next().getAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(MEApplication.get(), e);
            }
        }
        return strList;
    }

    /**
     * getAsInt also parses numeric strings, so [4,"5"] gives [4,5]. A non-numeric element throws,
     * and the list keeps only the values before it: [4,"z",6] gives [4].
     */
    public List<Integer> getIntListFromJsonField(String filedName, String fieldValue) {
        List<Integer> intList = new ArrayList<Integer>();
        if (fieldValue != null && fieldValue.length() > 0) {
            try {
                JsonParser jsonPsrser = new JsonParser();
                JsonArray jsonArray = jsonPsrser.parse(fieldValue).getAsJsonArray();
                Iterator<JsonElement> jIter = jsonArray.iterator();
                while (jIter.hasNext()) {
                    intList.add(jIter.next().getAsInt());
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(MEApplication.get(), e);
            }
        }
        return intList;
    }
}
