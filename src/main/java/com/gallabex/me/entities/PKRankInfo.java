/*
 * Groups a list of rank items with section data left as a raw Gson JsonObject.
 */
package com.gallabex.me.entities;

import com.google.gson.JsonObject;

import java.util.List;

public class PKRankInfo {
    public List<PKRankListItem> items;
    public JsonObject sectionInfo;
}
