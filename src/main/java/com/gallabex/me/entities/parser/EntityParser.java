/*
 * Converts JSON text or trees into entity objects and back with Gson. fromJson(String) parses the
 * text and passes the tree on. The tree overload builds the object through an optional
 * IPaserAdapter or through readerGson, then copies each recorded @JsonField member from the raw
 * JSON object into its field as text. A Gson made by createGson skips @JsonField, @OneToMany and
 * @ManyToOne fields, and while deciding it records the @JsonField ones per class in the static
 * jsonFieldsCache that this copy step reads. listFromJson repeats fromJson for each array element,
 * toJson writes with a Gson that skips nothing, and read failures become ParserException.
 */
package com.gallabex.me.entities.parser;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.annotion.JsonField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.OneToMany;

public class EntityParser<T> {
    public static Hashtable<Class, Vector<FieldAttributes>> jsonFieldsCache = new Hashtable<>();
    JsonParser jsonParser = new JsonParser();
    Gson readerGson = createGson();
    Gson writerGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
    IPaserAdapter<T> adapter;

    public EntityParser() {
    }

    public EntityParser(IPaserAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        if (fieldAttributes.getAnnotations().size() == 0) //无注解字段，不跳过
                        {
                            return false;
                        }
                        // Gson asks this while building its adapter for a class, so a class's
                        // @JsonField fields are known only after some createGson Gson has handled
                        // that class.
                        if (fieldAttributes.getAnnotation(JsonField.class) != null) {
                            Class clazz = fieldAttributes.getDeclaringClass();
                            if (jsonFieldsCache.get(clazz) == null) {
                                jsonFieldsCache.put(clazz, new Vector<FieldAttributes>());
                            }
                            if (!jsonFieldsCache.get(clazz).contains(fieldAttributes)) {
                                jsonFieldsCache.get(clazz).add(fieldAttributes);
                            }
                        }
                        return fieldAttributes.getAnnotation(OneToMany.class) != null
                                || fieldAttributes.getAnnotation(ManyToOne.class) != null
                                || fieldAttributes.getAnnotation(JsonField.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create();
    }

    public static void main(String[] args) {
    }

    public T fromJson(String jsonStr, Class<T> entityClass) throws ParserException {
        try {
            JsonElement jsonElement = jsonParser.parse(jsonStr);
            return fromJson(jsonElement, entityClass);
        } catch (JsonSyntaxException e) {
            ParserException uex = new ParserException(e);
            uex.readFromJson(jsonStr);
            throw uex;
        } catch (Exception e) {
            ParserException uex = new ParserException(e);
            uex.setErrorInfo("数据转换失败");
            uex.readFromJson(jsonStr);
            throw uex;
        }
    }

    public T fromJson(JsonElement jsonEle, Class<T> entityClass) throws ParserException {
        T t;
        // Adapter calls sit outside the try, so their exceptions reach a caller of this overload
        // unwrapped.
        if (adapter != null) {
            t = adapter.initEntity(jsonEle, entityClass);
            adapter.afterEntityInit(jsonEle, t);
        } else
            try {
                t = readerGson.fromJson(jsonEle, entityClass);
            } catch (JsonSyntaxException e) {
                ParserException uex = new ParserException(e);
                uex.readFromJson(jsonEle.toString());
                throw uex;
            } catch (Exception e) {
                ParserException uex = new ParserException(e);
                uex.setErrorInfo("数据转换失败");
                uex.readFromJson(jsonEle.toString());
                throw uex;
            }
        // A JSON null yields null and skips the copy step.
        if (t != null) {
            JsonObject jsonObject = jsonEle.getAsJsonObject();
            // Nothing recorded, as when an adapter builds the object without a createGson Gson,
            // means there is no copy step.
            if (jsonFieldsCache.get(t.getClass()) == null) {
                return t;
            }
            for (FieldAttributes fa : jsonFieldsCache.get(t.getClass())) {
                try {
                    if (jsonObject.has(fa.getName()) && jsonObject.get(fa.getName()) != null
                            && !jsonObject.get(fa.getName()).isJsonNull()) { //如果有值，直接赋值
                        // The field must be declared in the runtime class and be a String; setting
                        // a String into another type throws IllegalArgumentException, which isn't
                        // caught here.
                        Field field = t.getClass().getDeclaredField(fa.getName());
                        field.setAccessible(true);
                        //判断是否为json字符串
                        if (jsonObject.get(fa.getName()).isJsonObject()
                                || (jsonObject.get(fa.getName()).isJsonArray()
                                && jsonObject.get(fa.getName()).getAsJsonArray().size() != 1)) {
                            // Objects, and arrays whose size isn't 1, keep their JSON text:
                            // ["a","b"] is stored as ["a","b"].
                            field.set(t, jsonObject.get(fa.getName()).toString());
                        } else {
                            // Primitives and one-element arrays go through getAsString: 5 becomes
                            // "5", false becomes "false", and ["a"] becomes "a".
                            field.set(t, jsonObject.get(fa.getName()).getAsString());
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    public List<T> listFromJson(String jsonArrayStr, Class<T> entityClass) throws ParserException {
        JsonArray jsonArray;
        try {
            // On a non-array such as {} this throws IllegalStateException, which lands in the
            // generic branch.
            jsonArray = jsonParser.parse(jsonArrayStr).getAsJsonArray();
        } catch (JsonSyntaxException e) {
            ParserException uex = new ParserException(e);
            uex.readFromJson(jsonArrayStr);
            throw uex;
        } catch (Exception e) {
            ParserException uex = new ParserException(e);
            uex.setErrorInfo("数据转换失败");
            uex.readFromJson(jsonArrayStr);
            throw uex;
        }
        return listFromJson(jsonArray, entityClass);
    }

    public List<T> listFromJson(JsonArray jsonArray, Class<T> entityClass) throws ParserException {
        List<T> entities = new ArrayList<>();
        // One failing element aborts the whole list, and a JSON null element adds a null entry.
        for (JsonElement jsonElement : jsonArray) {
            T entity = fromJson(jsonElement, entityClass);
            entities.add(entity);
        }
        return entities;
    }

    public String toJson(T entity) {
        return writerGson.toJson(entity);
    }

    public static class ParserException extends MEException.MEUserFriendlyException {
        private static final long serialVersionUID = -33875161931229949L;

        public ParserException(Throwable cause) {
            super(cause);
        }
    }

    public static interface IPaserAdapter<T> {
        public T initEntity(JsonElement jsonElement, Class<T> tClass);

        public void afterEntityInit(JsonElement jsonElement, T t);
    }
}
