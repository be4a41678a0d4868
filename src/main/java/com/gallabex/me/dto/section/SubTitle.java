/*
 * Holds one subtitle line: its time range, dialog and role ids, and its Chinese and English text.
 */
package com.gallabex.me.dto.section;

public class SubTitle {
    public long fea_byte;
    public String fea;
    public long time_begin;
    public long time_end;
    public long dialog_id;
    public int role_id;
    public int expl_count;
    public String content_cn;
    public String content_en;
    public String fea_content;
}
