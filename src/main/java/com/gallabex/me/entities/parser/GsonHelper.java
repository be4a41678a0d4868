/*
 * Reads one member of a JsonObject without failing when it is absent: a null object, a missing
 * member or JSON null gives "", -1 or a new empty JsonObject, while a present member of the wrong
 * type still throws. isValidString treats null, "" and "false" as no value.
 */
package com.gallabex.me.entities.parser;

import com.google.gson.JsonObject;

public class GsonHelper {
    public static String getAsString(JsonObject element,String mem){
        return element != null && element.get(mem) !=null && !element.get(mem).isJsonNull() ? element.get(mem).getAsString() :"";
    }

    public static int getAsInt(JsonObject element,String mem){
        return element != null && element.get(mem) !=null && !element.get(mem).isJsonNull()? element.get(mem).getAsInt() : -1;
    }

    public static JsonObject getAsJsonObject(JsonObject element,String mem){
        return element != null && element.get(mem) !=null && !element.get(mem).isJsonNull()? element.get(mem).getAsJsonObject() : new JsonObject();
    }

    public static boolean isValidString(String value){
        return value!= null && value.length() > 0 && !value.equals("false");
    }

}
