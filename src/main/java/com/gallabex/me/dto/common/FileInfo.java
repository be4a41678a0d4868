/*
 * Describes one media file by its file string, an integer size and an integer time_length.
 */
package com.gallabex.me.dto.common;

public class FileInfo {
    public String file;
    public int size;
    public int time_length;
}
