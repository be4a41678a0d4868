/*
 * A base class for Sprinkles models that adds helpers for JSON text stored in a field. The helpers
 * turn that text into a string map, a string list or an int list. Null or empty input gives an
 * empty result. On any parse or conversion error, a helper prints the stack trace, reports it to
 * MobclickAgent and returns what it had gathered before the failure. Only the map helper keeps
 * state: it caches one map per field name in jsonFieldMap and merges into that map across calls.
 */
package com.gallabex.me.dao;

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

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.Ignore;

public class EntityBase extends Model {

    @Ignore
    Map<String, Map<String, String>> jsonFieldMap = new HashMap<String, Map<String, String>>();

    /**
     * Returns the same map instance on every call with a given filedName, so all callers share it.
     * Keys from earlier calls stay, and keys that match are overwritten: {"s":"a"} followed by
     * {"m":"b"} leaves {s=a, m=b}.
     */
    public Map<String, String> getMapFromJsonField(String filedName, String fieldValue) {
        if (jsonFieldMap.get(filedName) == null) {
            jsonFieldMap.put(filedName, new HashMap<String, String>());
        }
        // Null or empty input skips parsing and returns the cached map, which is empty if nothing
        // was stored under this name before.
        if (fieldValue != null && fieldValue.length() > 0) {
            try {
                JsonParser jsonPsrser = new JsonParser();
                JsonObject jsonObject = jsonPsrser.parse(fieldValue).getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> entry : entries) {
                    // getAsString accepts only primitive values, so a nested object or array
                    // throws here and the entries copied before it are kept.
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
     * Builds a new list on each call and expects a JSON array; an object or a scalar fails at
     * getAsJsonArray and gives an empty list. Elements go through getAsString, so [1,"a"] gives
     * ["1","a"].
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
     * Works the same way as the string version but uses getAsInt, which also parses numeric
     * strings. [1,"2",3] gives [1,2,3], while [1,"x",3] stops at "x" and returns [1].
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
