/*
 * Fetches the server's rule JSON in the background and caches its text in shared preferences under
 * KEY_SERVER_CONFIG. getMaxVotes later reads max_votes from that cached text.
 */
package com.gallabex.me.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.Database;
import com.gallabex.me.provider.DataFetcher;

public class ServerConfig {
    public static final String KEY_SERVER_CONFIG = "ServerConfig";
    public static void init() {
        new DataFetcher<JsonObject>() {
            @Override
            protected JsonObject doInBackground(Integer... params) {
                try {
                    return Api.Sys().getRule();
                } catch (Exception e) {
                    // The error is kept on the fetcher and null is returned, so onPostExecute
                    // saves nothing and any config cached earlier stays.
                    exceptionInDoBackground = e;
                }

                return null;
            }

            @Override
            protected void onPostExecute(JsonObject jsonObject) {
                if (jsonObject != null) {
                    Database.getSharedPreferences().edit().putString(KEY_SERVER_CONFIG, jsonObject.toString()).commit();
                }
                super.onPostExecute(jsonObject);
            }
        }.execute();
    }

    public static int getMaxVotes() {
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject json = jsonParser.parse(Database.getSharedPreferences().getString(KEY_SERVER_CONFIG,"{}")).getAsJsonObject();
            // Gives -1 when nothing is cached (the default is {}), when the cache is not a JSON
            // object, or when max_votes is missing or not a number.
            return json.get("max_votes").getAsInt();
        } catch (Throwable e) {

        }
        return -1;
    }
}
