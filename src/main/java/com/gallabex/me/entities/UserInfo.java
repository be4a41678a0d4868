package com.gallabex.me.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A user as the older screens show it: id, name, gender, fan count and the photo object (size
 * key to URL, e.g. "180x180"). dto.UserInfo extends it with the rest of the profile, so these
 * screens take the profile the providers hand out.
 */
public class UserInfo implements Serializable {

    private int id;
    private String name;
    private int gender;
    private int fans_count;
    public JsonObject photo;

    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("id", int.class),
            new ObjectStreamField("name", String.class),
            new ObjectStreamField("gender", int.class),
            new ObjectStreamField("fans_count", int.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(photo == null ? null : photo.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        photo = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 0 unknown, 1 male, 2 female.
     */
    public int getGender() {
        return gender;
    }

    public int getFans_count() {
        return fans_count;
    }

    /**
     * The photo URLs by size; empty when there is no photo. Built anew on each call.
     */
    public Map<String, String> getPhotoMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (photo != null) {
            for (Map.Entry<String, JsonElement> entry : photo.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return map;
    }
}
