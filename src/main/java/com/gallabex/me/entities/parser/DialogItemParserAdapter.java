/*
 * Lets EntityParser read a DialogItem through a createGson Gson, which also records its @JsonField
 * fields for EntityParser's later pass; afterEntityInit adds nothing.
 */
package com.gallabex.me.entities.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.gallabex.me.entities.DialogItem;

public class DialogItemParserAdapter implements EntityParser.IPaserAdapter<DialogItem> {
    Gson gson = EntityParser.createGson();
    @Override
    public DialogItem initEntity(JsonElement jsonElement, Class<DialogItem> tClass) {
        return gson.fromJson(jsonElement, tClass);
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, DialogItem dialogItem) {

    }
}
