/*
 * Stores a role record keyed by id, with a name, a gender and a JSON thumbnail, and supplies the
 * Parcel converter used by its generated wrapper. The converter writes id, name, gender, the
 * thumbnail as JSON and the inherited jsonFieldMap as JSON, and fromParcel reads them back in
 * exactly that order. Any field added must therefore go into both methods at the same position.
 */
package com.gallabex.me.dao;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.parceler.ParcelClass;
import org.parceler.ParcelConverter;

import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

@ParcelClass(value = MofunshowRole.class, converter = MofunshowRole.MofunshowRoleParcelableConverter.class)
@AutoGen
@Table
public class MofunshowRole extends EntityBase {

    public MofunshowRole() {
        super();
    }

    @Key
    int id;


    String role_name;

    public JsonObject thumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public static class MofunshowRoleParcelableConverter implements ParcelConverter<MofunshowRole> {

        @Override
        public void toParcel(MofunshowRole input, Parcel parcel) {
            Gson gson = new Gson();
            parcel.writeInt(input.id);
            parcel.writeString(input.role_name);
            parcel.writeInt(input.gender);
            // Gson writes a null thumbnail as "null", which fromParcel turns back into null.
            parcel.writeString(gson.toJson(input.thumbnail));
            parcel.writeString(gson.toJson(input.jsonFieldMap));

        }

        @Override
        public MofunshowRole fromParcel(Parcel parcel) {
            Gson gson = new Gson();
            MofunshowRole c = new MofunshowRole();

            c.id = parcel.readInt();
            c.role_name = parcel.readString();
            c.gender = parcel.readInt();
            // The reads mirror the order of toParcel; any mismatch would read values as the wrong
            // types.
            c.thumbnail = gson.fromJson(parcel.readString(), JsonObject.class);

            // The TypeToken keeps the nested generic type, so the map comes back as maps of String
            // to String.
            c.jsonFieldMap = gson.fromJson(parcel.readString(), new TypeToken<Map<String, Map<String, String>>>() {
            }.getType());
            return c;
        }


    }
}
