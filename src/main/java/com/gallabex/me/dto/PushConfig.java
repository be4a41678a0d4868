/*
 * A flat set of int settings for a single user_id, with no defaults beyond Java's 0 and no range
 * checks.
 */
package com.gallabex.me.dto;

public class PushConfig {
    public int user_id;
    public int allowed_primsg;
    public int new_invite;
    public int new_primsg;
    public int new_comment;
    public int new_praise;
    public int new_fans;
    public int new_course;
    public int new_album;
    public int allowed_invite;
}
