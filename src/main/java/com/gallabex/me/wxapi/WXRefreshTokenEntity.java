package com.gallabex.me.wxapi;

/**
 * The answer of WeChat's sns/oauth2/refresh_token. Field names are those of the WeChat API.
 */
public class WXRefreshTokenEntity {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public int errcode;
    public String errmsg;
}
