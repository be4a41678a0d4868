/*
 * Describes a program card with counters, flags, content, an attachment, author info and
 * relationship status, plus its own nested Tag and Image types.
 */
package com.gallabex.me.dto.card;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroBlogAttach;
import com.gallabex.me.dto.microblog.RelationshipStatus;

public class Program {
    public long msg_id;
    public String intv;
    public int has_live;
    public int hot;
    public String user_name;
    public int is_visible;
    public int check_status;
    public int is_top;
    public long user_id;
    public int view_num;
    public int fav_num;
    public int praise;
    public int belittle;
    public int comment_num;
    public Tag tag;
    public Image thumbnail;
    public String content;
    public MicroBlogAttach attachment;
    public int attachment_type;
    public String title;

    public int live_status;

    public String time;

    public String intro;

    public UserInfo user_info;

    /**
     * Starts at 1 whenever an instance is built through the constructor, while every other int
     * field starts at 0.
     */
    public int free = 1;

    public RelationshipStatus rel_status;

    /**
     * Same four int fields as Album.Tag but a separate type, so values cannot be assigned between
     * the two.
     */
    public static class Tag {
        public int top;
        public int hg;
        public int section;
        public int audio;
    }
    public static class Image {
        public String file;
        public int w;
        public int h;
    }
}
