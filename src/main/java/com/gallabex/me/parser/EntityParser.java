/*
 * Builds the app-wide Gson configuration and installs it into Api. The shared gsonBuilder carries
 * a date format and an exclusion rule. initEntityGsonParser adds a lenient boolean adapter and two
 * hand-written deserializers, then creates a Gson and passes it to Api.replaceGsonObject, so
 * registrations must come before that call. Each deserializer parses the whole object with a plain
 * Gson, then patches fields whose JSON shape varies, printing and swallowing exceptions so a
 * partly filled object is still returned.
 */
package com.gallabex.me.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallabex.me.dto.MfsDetail;
import com.gallabex.me.dto.MidetiaShowTopic;
import com.gallabex.me.dto.PartnerInfo;
import com.gallabex.me.dto.RoleInfo;
import com.gallabex.me.dto.TargetData;
import com.gallabex.me.dto.UserInfo;
import com.telrotro.api.Api;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import se.emilsjolander.sprinkles.LazyModel;
import se.emilsjolander.sprinkles.LazyModelList;

public class EntityParser {

    public static Hashtable<Class, Vector<String>> jsonFieldsCache
            = new Hashtable<>();

    public static void initEntityGsonParser() {
        // The factory covers both primitive boolean and boxed Boolean fields. A string goes
        // through Boolean.parseBoolean, so "true" in any case gives true while "1" gives false. A
        // number is read as an int and is true only above zero, so 1 is true and 0 or -1 are
        // false.
        gsonBuilder.registerTypeAdapterFactory(
                TypeAdapters.newFactory(boolean.class, Boolean.class,
                        new TypeAdapter<Boolean>() {
                            @Override
                            public Boolean read(JsonReader in) throws IOException {
                                if (in.peek() == JsonToken.NULL) {
                                    in.nextNull();
                                    return null;
                                } else if (in.peek() == JsonToken.STRING) {
                                    return Boolean.parseBoolean(in.nextString());
                                } else if (in.peek() == JsonToken.NUMBER) {
                                    return in.nextInt() > 0;
                                } else {
                                    return in.nextBoolean();
                                }
                            }

                            @Override
                            public void write(JsonWriter out, Boolean value) throws IOException {
                                if (value == null) {
                                    out.nullValue();
                                } else {
                                    out.value(value.booleanValue());
                                }
                            }
                        }));
        gsonBuilder.registerTypeAdapter(MfsDetail.class, new MfsDetailAdapter());
        gsonBuilder.registerTypeAdapter(MidetiaShowTopic.class, new MidetiaShowTopicAdapter());

        Api.replaceGsonObject(gsonBuilder.create());

    }

    /**
     * Static initialization runs before any call to initEntityGsonParser, so the builder already
     * exists there. The strategy never skips a class but drops every field whose declared type is
     * LazyModel or LazyModelList, or a subtype, when reading and writing.
     */
    public static GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return LazyModelList.class.isAssignableFrom(f.getDeclaredClass())
                            || LazyModel.class.isAssignableFrom(f.getDeclaredClass());
                }
            });

    static class MidetiaShowTopicAdapter implements JsonDeserializer<MidetiaShowTopic> {
        /**
         * A plain Gson, not the configured one, so parsing MidetiaShowTopic here does not re-enter
         * this adapter; it also lacks the lenient boolean adapter and the date format.
         */
        Gson gson = new Gson();

        @Override
        public MidetiaShowTopic deserialize(JsonElement json, Type t, JsonDeserializationContext context)
                throws JsonParseException {
            MidetiaShowTopic topic = gson.fromJson(json, MidetiaShowTopic.class);
            try {
                // An empty target_data array is skipped; any other value is read as an object into
                // TargetData, whose section and course ids are copied onto the topic. A missing
                // target_data throws here and is caught below, and a non-object value fails in the
                // inner try, leaving the topic as first parsed.
                if (!json.getAsJsonObject().get("target_data").toString().trim().equals("[]")) {
                    try {
                        TargetData targetData = gson
                                .fromJson(json.getAsJsonObject().get("target_data").getAsJsonObject(), TargetData.class);
                        topic.setSection_id(targetData.getSection_id());
                        topic.setCourse_id(targetData.getCourse_id());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return topic;
        }
    }

    static class MfsDetailAdapter implements JsonDeserializer<MfsDetail> {
        Gson gson = new Gson();

        /**
         * Primitives give their bare value; objects, arrays and JSON null give their JSON text. A
         * missing member arrives as null and throws.
         */
        private static String text(JsonElement element) {
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }

        @Override
        public MfsDetail deserialize(JsonElement json, Type t, JsonDeserializationContext context)
                throws JsonParseException {
            // Everything after this plain parse runs in one try, so the first failure, such as a
            // missing movie_clip or user object, abandons the later steps and returns the detail
            // as parsed so far.
            MfsDetail detail = gson.fromJson(json, MfsDetail.class);
            try {
                // A text thumbnail is stored without its JSON quotes, so a thumbnail of a.jpg is
                // stored as a.jpg. The role thumbnails below behave the same way.
                detail.setThumbnail(text(json.getAsJsonObject().getAsJsonObject("movie_clip").get("thumbnail")));
                JsonObject user = json.getAsJsonObject().getAsJsonObject("user");
                // The user is replaced only when photo is present and not a primitive; it is
                // decoded through the calling context, so the adapters registered on that Gson
                // apply.
                if (user.get("photo") != null && !user.get("photo").isJsonPrimitive()) {
                    UserInfo userInfo = context.deserialize(user.get("photo"), UserInfo.class);
                    detail.setUser(userInfo);
                }
                List<RoleInfo> roleInfoList = new ArrayList<RoleInfo>();
                final JsonArray asJsonArray = json.getAsJsonObject().get("movie_clip_role").getAsJsonArray();
                // Roles are built only when there are at least two entries, and only the first two
                // are read, in order. With zero or one entry, roles and partner are both cleared
                // to null even if the plain parse had filled them.
                if (asJsonArray.size() > 1) {
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setId(asJsonArray.get(0).getAsJsonObject().get("id").getAsInt());
                    roleInfo.setGender(asJsonArray.get(0).getAsJsonObject().get("gender").getAsInt());
                    roleInfo.setRole_name(asJsonArray.get(0).getAsJsonObject().get("role_name").getAsString());
                    roleInfo.setThumbnail(text(json.getAsJsonObject().get("movie_clip_role").getAsJsonArray().get(0)
                            .getAsJsonObject().get("thumbnail")));
                    roleInfoList.add(0, roleInfo);
                    RoleInfo roleInfo2 = new RoleInfo();
                    roleInfo2.setId(asJsonArray.get(1).getAsJsonObject().get("id").getAsInt());
                    roleInfo2.setGender(asJsonArray.get(1).getAsJsonObject().get("gender").getAsInt());
                    roleInfo2.setRole_name(asJsonArray.get(1).getAsJsonObject().get("role_name").getAsString());
                    roleInfo2.setThumbnail(text(json.getAsJsonObject().get("movie_clip_role").getAsJsonArray().get(1)
                            .getAsJsonObject().get("thumbnail")));
                    roleInfoList.add(roleInfo2);
                    detail.setRoleInfos(roleInfoList);
                    // A partner that fails to parse leaves the two roles already set.
                    try {
                        PartnerInfo partnerInfo = gson.fromJson(json.getAsJsonObject().get("partner"),
                                PartnerInfo.class);
                        detail.setPartnerInfo(partnerInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    detail.setRoleInfos(null);
                    detail.setPartnerInfo(null);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return detail;
        }
    }
}
