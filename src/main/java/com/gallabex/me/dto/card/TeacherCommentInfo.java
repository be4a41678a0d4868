/*
 * Holds one teacher comment with its author's UserInfo and, in msg_info, the MicroBlogDetail it
 * refers to.
 */
package com.gallabex.me.dto.card;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;

public class TeacherCommentInfo {
    public long id;
    public int teacher_id;
    public int msg_id;

    public String intv;
    public String content;
    public long user_id;
    public String time;
    public UserInfo user_info;

    public MicroBlogDetail msg_info;
}
