/*
 * Holds a count and a list of comments. Each comment carries its author and the user it targets,
 * an optional audio detail, a snapshot of the message it belongs to, and a nested wrapper of
 * replies, so replies can nest to any depth.
 */
package com.gallabex.me.dto.microblog;

import com.gallabex.me.dto.UserMicroInfo;
import com.gallabex.me.dto.section.SectionDetail;

import java.util.List;

public class CommentItemWrapper {
    public int count;
    public List<CommentItem> list;

    /**
     * Snapshot of the message a comment belongs to, with its counters and flags stored as plain
     * ints.
     */
    public class MessageInfo{
        public int user_id;
        public int msg_id;
        public int comment_num;
        public String time;
        public String intv;
        public int praise;
        public int belittle;
        public int fav_num;
        public int is_top;
        public String content;
        public int ori_id;
        public int view_num;
        public int attachment_type;
        public int device_id;
        public int is_visible;
        public int hot;
        public int fw_num;
        public int fw_id;
    }
    /**
     * Non-static inner class, so creating one needs an enclosing CommentItemWrapper instance.
     */
    public class CommentItem {

        public long id;
        public long comment_id;//评论id
        public long parent_comment_id;//父评论id
        public long msg_id; //上层的微博id
        public int type; //评论类型
        public long floor_num; //楼层
        public long user_id;//用户id
        public UserMicroInfo user_microinfo; //评论用户信息
        public UserMicroInfo target_user_microinfo; //被评论用户信息
        public String content;
        public long time_length;
        public boolean top;
        public String time;
        public String intv;//发表时间差
        public boolean is_visible;
        public SectionDetail.MediaDetail audio;

        /**
         * Replies reuse the enclosing wrapper type, so comments nest recursively through this
         * field.
         */
        public CommentItemWrapper reply_info;
        public MessageInfo msg_info;

    }


}
