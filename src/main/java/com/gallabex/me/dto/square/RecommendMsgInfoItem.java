/*
 * Links an editor's recommendation text and time to a message id. It carries the message detail
 * and the editor's user info.
 */
package com.gallabex.me.dto.square;

import com.gallabex.me.dto.DTOBase;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;

public class RecommendMsgInfoItem extends DTOBase {
    public int id;
    public String content;
    public int editor_id;
    public int msg_id;
    public String time;
    public MicroBlogDetail msg_info;
    public UserInfo editor_info;
}
