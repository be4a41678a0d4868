package com.gallabex.me.wxapi;

/**
 * The answer of WeChat's sns/oauth2/access_token. Field names are those of the WeChat API.
 */
public class WXGetTokenEntity {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public int errcode;
    public String errmsg;

    public String getAccess_token() {
        return access_token;
    }
}
