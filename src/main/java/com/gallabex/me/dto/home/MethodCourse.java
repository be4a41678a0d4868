/*
 * Course tile with a thumbnail and name, whose TargetBean is stored in the field named action.
 */
package com.gallabex.me.dto.home;

public class MethodCourse {
    public String thumbnail;
    public String name;
    public TargetBean action;
}
