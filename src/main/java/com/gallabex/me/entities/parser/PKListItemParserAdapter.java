/*
 * Turns one JSON object into a PKListItem. The id and time are read first. Then the nested course,
 * its section and the left and right users are built, with the section and the users going through
 * their own EntityParser instances. A failure in the time, or anywhere in the course-and-users
 * block, is printed and swallowed, so a partly filled item is still returned. afterEntityInit adds
 * nothing.
 */
package com.gallabex.me.entities.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallabex.me.entities.PKListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PKListItemParserAdapter implements EntityParser.IPaserAdapter<PKListItem> {

    EntityParser<PKListItem.User> userEntityParser = new EntityParser<>();
    EntityParser<PKListItem.Section> sectionEntityParser = new EntityParser<PKListItem.Section>();
    /**
     * Expects a 24-hour time with seconds after a year-month-day date, and the US locale keeps
     * parsing independent of the device locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    public PKListItem initEntity(JsonElement jsonElement, Class<PKListItem> entityType) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        PKListItem item = new PKListItem();
        // The id is read outside any try block, so a missing or non-numeric id throws out of
        // initEntity instead of being skipped.
        item.setId(jsonObject.get("id").getAsInt());
        // An unparseable, missing or null time leaves the time unset and parsing goes on.
        try {
            item.setTime(simpleDateFormat.parse(jsonObject.get("time").getAsString()));
        }catch (ParseException | RuntimeException exception){
            exception.printStackTrace();
        }

        // Course, section and both users share one try block, so the first failure skips every
        // later step. For example, a bad section leaves the course and both users unset, because
        // setCourse runs only after the section is parsed.
        try {
            JsonObject course = GsonHelper.getAsJsonObject(jsonObject, "course");
            PKListItem.Course item_course = new PKListItem.Course();
            item_course.setId(GsonHelper.getAsInt(course, "id"));
            item_course.setName(GsonHelper.getAsString(course, "name"));
            item_course.setThumbnail(GsonHelper.getAsString(course, "thumbnail"));

            // The section object is turned back into a string for the String overload of fromJson,
            // while the users below are passed as JsonElements.
            PKListItem.Section section = sectionEntityParser.fromJson(
                    GsonHelper.getAsJsonObject(course, "section").toString(),
                    PKListItem.Section.class);

            item_course.setSection(section);
            item.setCourse(item_course);


            PKListItem.User left_user = userEntityParser.fromJson(
                    jsonObject.get("left_user"), PKListItem.User.class);
            item.setLeft_user(left_user);

            PKListItem.User right_user = userEntityParser.fromJson(
                    jsonObject.get("right_user"), PKListItem.User.class);
            item.setRight_user(right_user);
        }catch (Exception e){
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, PKListItem pkListItem) {

    }
}
