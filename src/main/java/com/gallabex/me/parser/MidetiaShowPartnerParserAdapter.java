/*
 * Maps a MidetiaShowPartner directly from JSON with the shared Gson configuration and no
 * post-processing step.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.entities.parser.EntityParser;

public class MidetiaShowPartnerParserAdapter implements EntityParser.IPaserAdapter<MidetiaShowPartner> {

    Gson gson = EntityParser.createGson();

    @Override
    public MidetiaShowPartner initEntity(JsonElement jsonElement, Class<MidetiaShowPartner> aClass) {

        MidetiaShowPartner midetiaShowPartner = gson.fromJson(jsonElement,aClass);

        return midetiaShowPartner;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, MidetiaShowPartner entity) {

    }
}
