/*
 * Null-tolerant accessors for JsonObject members, returning fixed defaults instead of failing when
 * a member is absent.
 */
package com.gallabex.me.parser;

import com.google.gson.JsonObject;

public class GsonHelper {

	public static String getAsString(JsonObject element, String mem) {
		if (element!=null && element.get(mem)!=null && !element.get(mem).isJsonNull()) return element.get(mem).getAsString();
		return "";
	}

	/**
	 * -1 marks a missing or null member, so a stored -1 looks the same.
	 */
	public static int getAsInt(JsonObject element, String mem) {
		if (element!=null && element.get(mem)!=null && !element.get(mem).isJsonNull())  return element.get(mem).getAsInt();
		return -1;
	}

	public static JsonObject getAsJsonObject(JsonObject element, String mem) {
		if (element!=null && element.get(mem)!=null && element.get(mem).isJsonObject() && !element.get(mem).isJsonNull())  return element.get(mem).getAsJsonObject();
		return new JsonObject();
	}

	/**
	 * False for null, empty, or the literal "false".
	 */
	public static boolean isValidString(String value) {
		return value!=null && value.length()>0 && !value.equals("false");
	}
}
