/*
 * Response to sharing a red package, with outcome, shared package id and two WeChat thumbnail
 * names.
 */
package com.gallabex.me.dto.vip;

public class RedShareMessage {

    public int code;
    public String msg;
    public long shared_red_package_id;
    public Wechat wechat;

    public static class Wechat {
        public String bought_thumbnail;
        public String shared_thumbnail;
    }
}
