/*
 * Module with name, subtitle, description, an int type, a TargetBean target and a thumbnail
 * string.
 */
package com.gallabex.me.dto.home;

/**
 * Description : 第一层
 */
public class HomeMoudle {
    public String id;
    public String name;
    public String subtitle;
    public String description;
    public int type;
    public TargetBean target;
    public String thumbnail;
}
