/*
 * Holds one attached media file's name, size and time length.
 */
package com.gallabex.me.dto.microblog;

public class AttachMedia {
    public String file;
    public long size;
    public int time_length;
}
