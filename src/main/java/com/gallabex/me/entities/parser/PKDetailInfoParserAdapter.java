/*
 * Builds a PKDetailInfo by hand from a nested JSON object rather than through Gson, reading the
 * same set of values for the left and the right user. Since no createGson Gson touches
 * PKDetailInfo on this path, it records nothing in jsonFieldsCache, and afterEntityInit is empty.
 */
package com.gallabex.me.entities.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallabex.me.entities.PKDetailInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PKDetailInfoParserAdapter implements EntityParser.IPaserAdapter<PKDetailInfo> {
    /**
     * One SimpleDateFormat per adapter. It is not thread-safe, so one adapter should not parse on
     * two threads at once. Locale.US keeps digit parsing independent of the device locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * 解析PK详情json，读取 course（含 section）、left_user、right_user（含 message.attachment.mfs）和 movie_clip。
     */
    @Override
    public PKDetailInfo initEntity(JsonElement jsonElement, Class<PKDetailInfo> tClass) {
        // Every get(...).getAsX below is unchecked. A missing key returns null and throws
        // NullPointerException, a wrong type throws, and either one escapes initEntity.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        PKDetailInfo item = new PKDetailInfo();
        JsonObject courseJson = jsonObject.get("course").getAsJsonObject();
        JsonObject sectionJson = courseJson.get("section").getAsJsonObject();
        JsonObject leftJson = jsonObject.get("left_user").getAsJsonObject();
        JsonObject leftAttachJson = leftJson.get("message").getAsJsonObject().get("attachment").getAsJsonObject();
        JsonObject rightJson = jsonObject.get("right_user").getAsJsonObject();
        JsonObject rightAttachJson = rightJson.get("message").getAsJsonObject().get("attachment").getAsJsonObject();
        item.setId(jsonObject.get("id").getAsInt());
        item.setCourseName(courseJson.get("name").getAsString());
        item.setSectionName(sectionJson.get("name").getAsString());

        item.setLeftVoteCount(leftJson.get("votes").getAsInt());
        item.setLeftUserId(leftJson.get("id").getAsInt());
        item.setLeftUserName(leftJson.get("name").getAsString());
        // Stored as raw JSON text whatever its type; a JSON null photo becomes the text null.
        item.setLeftPhotoJsonStr(leftJson.get("photo").toString());
        item.setLeftUserWinRate(leftJson.get("win_rate").getAsInt());
        item.setLeftMsgId(leftJson.get("message").getAsJsonObject().get("id").getAsInt());
        // An unparseable time is only printed; the send-time setter is then skipped and parsing
        // goes on.
        try {
            item.setLeftUserSendTime(simpleDateFormat.parse(leftJson.get("message").getAsJsonObject().get("time").getAsString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        item.setLeftAttachment(leftAttachJson.get("mfs").getAsJsonObject().get("audio").getAsJsonObject().get("mp3").getAsString());
        // The mp3 read above already requires mfs, so a missing mfs throws there. -1 comes back
        // here only when time_length is missing or null.
        item.setLeftAttachmentTimeLength(GsonHelper.getAsInt(GsonHelper.getAsJsonObject(leftAttachJson, "mfs"), "time_length"));

        item.setRightVoteCount(rightJson.get("votes").getAsInt());
        item.setRightUserId(rightJson.get("id").getAsInt());
        item.setRightUserName(rightJson.get("name").getAsString());
        item.setRightPhotoJsonStr(rightJson.get("photo").toString());
        item.setRightUserWinRate(rightJson.get("win_rate").getAsInt());
        item.setRightMsgId(rightJson.get("message").getAsJsonObject().get("id").getAsInt());
        try {
            item.setRightUserSendTime(simpleDateFormat.parse(rightJson.get("message").getAsJsonObject().get("time").getAsString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        item.setRightAttachment(rightAttachJson.get("mfs").getAsJsonObject().get("audio").getAsJsonObject().get("mp3").getAsString());
        item.setRightAttachmentTimeLength(GsonHelper.getAsInt(GsonHelper.getAsJsonObject(rightAttachJson, "mfs"), "time_length"));
        JsonObject movie_clipJson = jsonObject.get("movie_clip").getAsJsonObject();
        movie_clipJson.get("mfs_time_begin").getAsInt();
        movie_clipJson.get("mfs_time_end").getAsInt();
        // dialog_en becomes the original context, so movie_clip must be an object that holds it.
        item.setOriginalContext(movie_clipJson.get("dialog_en").getAsString());
        return item;
    }

    @Override
    public void afterEntityInit(JsonElement jsonElement, PKDetailInfo pkDetailInfo) {

    }

}
