package com.gallabex.me.wxapi;

/**
 * The answer of WeChat's sns/userinfo. Field names are those of the WeChat API.
 */
public class WXGetUserInfoEntity {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    public int errcode;
    public String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
