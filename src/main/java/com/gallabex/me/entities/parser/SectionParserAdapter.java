/*
 * Builds a Section with a plain Gson mapping, then afterEntityInit copies the raw cont_count JSON
 * onto it as text.
 */
package com.gallabex.me.entities.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallabex.me.entities.Section;

public class SectionParserAdapter implements EntityParser.IPaserAdapter<Section> {

    Gson gson = EntityParser.createGson();

    @Override
    public Section initEntity(JsonElement jsonElement, Class<Section> entityType) {
        Section section = gson.fromJson(jsonElement, entityType);
        return section;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, Section section) {
        if(section == null) return;
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // A JSON null value comes back as JsonNull, not null, so it is stored as the text null.
        // Only an absent key is skipped.
        if(jsonObject.get("cont_count") != null) {
            section.setCont_count_json(jsonObject.get("cont_count").toString());
        }
    }
}
