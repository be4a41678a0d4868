/*
 * Holds a title, description, link, image URL and large-image URL as plain string fields with
 * getters and setters, plus a map of tag-to-value strings. The setter replaces the map reference
 * itself, so addVariable always writes into whichever map was set last.
 */
package com.gallabex.me.util;

import java.util.HashMap;

public class ActivityShareParams {
    private   HashMap<String, String> variableMaps = new HashMap<>();
    public HashMap<String, String> getVariableMaps() {
        return variableMaps;
    }

    public void setVariableMaps(HashMap<String, String> variableMaps) {
        this.variableMaps = variableMaps;
    }

    /**
     * A repeated tag overwrites its earlier value, because HashMap.put keeps one entry per key.
     */
    public void addVariable(String tag,String value){
        variableMaps.put(tag,value);
    }
    String app_title;
    String app_desc;
    String app_link;
    String app_img_url;
    String app_big_img_url;

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public String getApp_big_img_url() {
        return app_big_img_url;
    }

    public void setApp_big_img_url(String app_big_img_url) {
        this.app_big_img_url = app_big_img_url;
    }
}
