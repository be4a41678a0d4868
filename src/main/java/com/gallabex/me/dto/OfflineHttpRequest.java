package com.gallabex.me.dto;

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

/**
 * A request made while offline, kept in the Sprinkles database until OfflineHttpManager.sync
 * sends it. params is a JSON object of the request parameters; method 1 is POST, else GET.
 */
@AutoGen
@Table
public class OfflineHttpRequest extends Model {
    @Key
    @AutoIncrement
    private long id;
    private String url;
    private String params;
    private int method;
    private boolean needAuth;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
