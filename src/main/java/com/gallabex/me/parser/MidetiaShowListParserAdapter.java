/*
 * Builds MidetiaShowListItem from JSON. Gson maps the flat fields, then the nested partner object
 * goes through its own MidetiaShowPartner EntityParser before being attached. If that second parse
 * raises ParserException, the item is returned without a partner.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.entities.parser.EntityParser;

public class MidetiaShowListParserAdapter implements EntityParser.IPaserAdapter<MidetiaShowListItem> {

    Gson gson = EntityParser.createGson();

    EntityParser<MidetiaShowPartner> mPartnerEntityParser = new EntityParser<>();


    @Override
    public MidetiaShowListItem initEntity(JsonElement jsonElement, Class<MidetiaShowListItem> aClass) {

        MidetiaShowListItem midetiaShowListItem = gson.fromJson(jsonElement,aClass);
        try {
            
            // GsonHelper pulls the partner object out of the item, and the EntityParser turns it
            // into the typed partner.
            MidetiaShowPartner partner = mPartnerEntityParser.fromJson(GsonHelper.getAsJsonObject(jsonElement.getAsJsonObject(), "partner"), MidetiaShowPartner.class);

            midetiaShowListItem.setMidetiaShowPartner(partner);

        } catch (EntityParser.ParserException e) {
            e.printStackTrace();
        }

        return midetiaShowListItem;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, MidetiaShowListItem entity) {

    }


}
