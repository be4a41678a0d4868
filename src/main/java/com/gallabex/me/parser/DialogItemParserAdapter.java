/*
 * Maps a DialogItem straight from JSON with the Gson instance built by EntityParser.createGson,
 * adding nothing afterwards.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.entities.parser.EntityParser;

public class DialogItemParserAdapter  implements  EntityParser.IPaserAdapter<DialogItem>{

    Gson gson;

    public DialogItemParserAdapter(){
         gson = EntityParser.createGson();

    }



    @Override
    public DialogItem initEntity(JsonElement jsonElement, Class<DialogItem> aClass) {
        DialogItem item = gson.fromJson(jsonElement, aClass);
        return item;
    }

    /**
     * Left empty because every field already comes from initEntity.
     */
    @Override
    public void afterEntityInit(JsonElement jsonElement, DialogItem entity) {

    }
}
