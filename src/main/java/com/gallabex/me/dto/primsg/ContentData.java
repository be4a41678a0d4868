package com.gallabex.me.dto.primsg;

import com.google.gson.JsonObject;

/**
 * The body of a private message: text, audio (with its length in ms), an image (original and
 * small, with the small one's size), or a shared item (attach_*, and js_call to open it).
 */
public class ContentData {
    public String content;
    public String audio;
    /** The uploaded audio's path, as sent. */
    public String audio_ori;
    public int millisecond;
    public String file_ori;
    public String file_s;
    public int file_s_width;
    public int file_s_height;
    public String attach_title;
    public String attach_pic;
    public String attach_content;
    public JsonObject js_call;
}
