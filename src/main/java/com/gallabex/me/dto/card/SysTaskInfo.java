/*
 * Holds a title, content text and an image URL string, with no logic.
 */
package com.gallabex.me.dto.card;

public class SysTaskInfo {
    public String content;
    public String title;
    public String img_url;

}
