/*
 * Builds LearningCourseRecord from JSON. Gson maps the plain fields, then learned_section_list is
 * parsed separately through a Section EntityParser and stored on the record, so sections get that
 * parser's handling instead of plain field mapping.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.LearningCourseRecord;
import com.gallabex.me.entities.parser.EntityParser;

import java.util.List;

public class LearningCourseDataParserAdapter  implements  EntityParser.IPaserAdapter<LearningCourseRecord>{

    Gson mGson;

    EntityParser<Section> mSectionEntityParser = new EntityParser<>();


    public LearningCourseDataParserAdapter(){

        mGson = EntityParser.createGson();


    }

    @Override
    public LearningCourseRecord initEntity(JsonElement jsonElement, Class<LearningCourseRecord> aClass) {

        LearningCourseRecord mCourseData = mGson.fromJson(jsonElement, aClass);

        try {

            // The key must exist and hold an array. If the section parse throws ParserException,
            // the record is returned with only the Gson-mapped fields.
            JsonArray array = jsonElement.getAsJsonObject().get("learned_section_list").getAsJsonArray();
            List<Section> sections = mSectionEntityParser.listFromJson(array, Section.class);

            mCourseData.setLearned_section_list(sections);

        } catch (EntityParser.ParserException e) {
            e.printStackTrace();
        }
        return mCourseData;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, LearningCourseRecord entity) {

    }
}
