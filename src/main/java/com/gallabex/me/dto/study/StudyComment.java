package com.gallabex.me.dto.study;

import com.gallabex.me.dto.UserInfo;

/**
 * 学习评论数据
 *
 */

public class StudyComment {
//    id,int只读!,记录id
//            course_id,int,所属课程id
//            user_id,int,评论用户id
//            user_info,object or null,评论用户信息
//            content,string,评论内容
//            is_visible,int,是否显示
//            star,int,星星数量
//            time,string,评论创建时间
    public int id;
    public int course_id;
    public int user_id;
    /**
     * The field list above allows user_info to be null, so check it before reading user details.
     */
    public UserInfo user_info;
    public int is_visible;
    public int star;
    public String time;
    public String content;//评论内容
}
