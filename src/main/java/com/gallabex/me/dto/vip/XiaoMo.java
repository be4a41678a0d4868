/*
 * Holds a name, a thumbnail and a wechat value, all as strings.
 */
package com.gallabex.me.dto.vip;

public class XiaoMo {

    public String wechat;
    public String thumbnail;
    public String name;
}
