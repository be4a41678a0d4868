/*
 * Builds MidetiaShowTopic from JSON. Gson maps the topic's own fields, then the section and course
 * ids are lifted out of the nested target_data object into the topic. The private TargetData
 * holder only carries those two ids.
 */
package com.gallabex.me.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.gallabex.me.dto.MidetiaShowTopic;
import com.gallabex.me.entities.parser.EntityParser;

public class MidetiaShowTopicListAdapter implements EntityParser.IPaserAdapter<MidetiaShowTopic>{

    Gson gson = EntityParser.createGson();
    /**
     * Key of the nested object whose ids are copied onto the topic.
     */
    private String OBJECT_NAME = "target_data";

    @Override
    public MidetiaShowTopic initEntity(JsonElement jsonElement, Class<MidetiaShowTopic> aClass) {

        MidetiaShowTopic midetiaShowTopic = gson.fromJson(jsonElement, aClass);
        EntityParser<TargetData> topicParser = new EntityParser<TargetData>();
        //target_data 可能是空数组而不是对象

        if(!jsonElement.getAsJsonObject().get(OBJECT_NAME).toString().trim().equals("[]")){
            try {
                TargetData target_data = topicParser.fromJson(
                        jsonElement.getAsJsonObject().get(OBJECT_NAME).getAsJsonObject(), TargetData.class);
                // If parsing fails, both ids keep whatever Gson mapped, or their defaults.
                midetiaShowTopic.setSection_id(target_data.getSection_id());
                midetiaShowTopic.setCourse_id(target_data.getCourse_id());
            } catch (EntityParser.ParserException e) {
                e.printStackTrace();
            }
        }

        return midetiaShowTopic;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, MidetiaShowTopic entity) {

    }

    /**
     * Receives section_id and course_id from target_data. Its field names are what the parser
     * matches against.
     */
    class TargetData{
        int section_id;

        public int getSection_id() {
            return section_id;
        }

        public void setSection_id(int section_id) {
            this.section_id = section_id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        int course_id;
    }
}
