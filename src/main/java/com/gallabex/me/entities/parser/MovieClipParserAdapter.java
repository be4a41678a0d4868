/*
 * Reads a MovieClip with a createGson Gson, then fills the parts that Gson leaves out. The
 * dialog_list array is parsed by a plain EntityParser<DialogItem> into the clip's dialog list, and
 * the audio and thumbnail objects are stored as JSON text.
 */
package com.gallabex.me.entities.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;

public class MovieClipParserAdapter implements EntityParser.IPaserAdapter<MovieClip> {
    Gson gson = EntityParser.createGson();
    EntityParser<DialogItem> dialogItemEntityParser = new EntityParser<>();

    @Override
    public MovieClip initEntity(JsonElement jsonElement, Class<MovieClip> tClass) {
        return gson.fromJson(jsonElement, tClass);
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, MovieClip movieClip) {
        if(movieClip != null) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A key holding JSON null passes this check, and getAsJsonArray then throws
            // IllegalStateException, which the catch below doesn't take.
            if(jsonObject.get("dialog_list") != null){
                try {
                    movieClip.getDialogList().setList(dialogItemEntityParser.listFromJson(jsonObject.get("dialog_list").getAsJsonArray(), DialogItem.class));
                } catch (EntityParser.ParserException e) {
                    // On a parse failure this step leaves the dialog list unset, and the error is
                    // only logged.
                    e.printStackTrace();
                    Log.e("dialog_list转换失败",e.getErrorInfo()+e.getMessage());
                }
            }
            if(jsonObject.get("audio") != null){
                // audio must be an object; any other present value makes getAsJsonObject throw.
                movieClip.setAudio_json(jsonObject.get("audio").getAsJsonObject().toString());
            }
            if(jsonObject.get("thumbnail") != null){
                movieClip.setThumbnail_json(jsonObject.get("thumbnail").getAsJsonObject().toString());
            }
        }
    }
}
