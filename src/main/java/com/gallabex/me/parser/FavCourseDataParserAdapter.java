/*
 * Builds FavCourseData from JSON. Gson maps the plain fields first, then the nested
 * fav_section_list array is parsed again through a Section EntityParser and set on the result, so
 * the sections get whatever handling that parser applies.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.FavCourseData;
import com.gallabex.me.entities.parser.EntityParser;

import java.util.List;

/**
 * 构建  fav_course_data
 */
public class FavCourseDataParserAdapter  implements  EntityParser.IPaserAdapter<FavCourseData>{

    Gson mGson;

    EntityParser<Section> mSectionEntityParser = new EntityParser<>();


    public FavCourseDataParserAdapter(){

        mGson = EntityParser.createGson();


    }


    @Override
    public FavCourseData initEntity(JsonElement jsonElement, Class<FavCourseData> aClass) {

        FavCourseData mCourseData = mGson.fromJson(jsonElement, aClass);

        try {


            // The object must carry fav_section_list as an array. Only ParserException is caught,
            // and in that case the Gson-built object is still returned at the end, without the
            // section list being set.
            JsonArray array = jsonElement.getAsJsonObject().get("fav_section_list").getAsJsonArray();
            List<Section> sections = mSectionEntityParser.listFromJson(array, Section.class);

            mCourseData.setFav_section_list(sections);
            return mCourseData;
        } catch (EntityParser.ParserException e) {
            e.printStackTrace();
        }
        return mCourseData;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, FavCourseData entity) {

    }
}
