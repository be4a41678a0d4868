/*
 * Gives entities a per-instance cache that turns JSON-object text fields into string maps, one map
 * per field name.
 */
package com.gallabex.me.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.MEApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Transient;

public class EntityBase {
    @Transient
    Map<String, Map<String, String>> jsonFieldMap = new HashMap<String, Map<String, String>>();
   
    /**
     * Adds each entry of the parsed object to the map for filedName, so keys from earlier values
     * stay unless overwritten. On a parse error, such as text that is not an object or a value
     * getAsString rejects, it logs and reports the error, then returns the map with any entries
     * already added.
     */
    public Map<String, String> getMapFromJsonField(String filedName, String fieldValue) {
        if (jsonFieldMap.get(filedName) == null) {
            jsonFieldMap.put(filedName, new HashMap<String, String>());
        }

        if (fieldValue != null && fieldValue.length() > 0) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObj = parser.parse(fieldValue).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
                    jsonFieldMap.get(filedName).put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(MEApplication.get(), e);
            }
        }
        return jsonFieldMap.get(filedName);
    }

   
}
