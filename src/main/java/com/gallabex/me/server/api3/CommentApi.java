/*
 * Wraps the comment endpoints: accepting or removing a comment, listing a user's commented posts,
 * listing invite candidates, and sending an invitation. Each method builds RequestParams and
 * returns a GET Observable from Api.createSimpleApi. Action replies come back as raw HashMap, and
 * list replies as MicroBlogList or TeacherWrapper.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.dto.teacher.TeacherWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class CommentApi {
    public static final String API_PATH_DUB_INVITE_LIST = "teacher/invite_list";
    public static final String API_PATH_ACCEPT_COMMENT = "mb/accept_comment";
    public static final String API_PATH_COMMENT_REMOVE = "mb/comment/remove";
    public static final String API_PATH_DUB_LIST_COMMENTED = "mb/dub_list_commented";
    public static final String API_PATH_INVITE_COMMENT = "teacher/invite_comment";

    /**
     * Sends the same user_id and comment_id pair as removeComment, but to the accept path.
     */
    public static Observable<HashMap> acceptComment(long user_id, long comment_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("comment_id", comment_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_ACCEPT_COMMENT, Api.ReqMethodType.GET, params);
    }

    /**
     * Uses the same two parameters as acceptComment, posted to "mb/comment/remove".
     */
    public static Observable<HashMap> removeComment(long user_id, long comment_id) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("comment_id", comment_id);
        return Api.createSimpleApi(HashMap.class, API_PATH_COMMENT_REMOVE, Api.ReqMethodType.GET, params);
    }

    /**
     * cursor and count are passed through unchanged, with no default for a zero count as CourseApi
     * applies.
     */
    public static Observable<MicroBlogList> listCommented(long user_id, int cursor, int count) {
        RequestParams params = new RequestParams();

        params.put("user_id", user_id);
        params.put("cursor", cursor);
        params.put("count", count);

        return Api.createSimpleApi(MicroBlogList.class, API_PATH_DUB_LIST_COMMENTED, Api.ReqMethodType.GET, params);
    }

    /**
     * Pages only by cursor and count and sends no user id.
     */
    public static Observable<TeacherWrapper> inviteList(int cursor, int count) {
        RequestParams params = new RequestParams();

        params.put("cursor", cursor);
        params.put("count", count);

        return Api.createSimpleApi(TeacherWrapper.class, API_PATH_DUB_INVITE_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * The message text goes out as a GET parameter alongside the three ids, and any encoding is
     * left to RequestParams.
     */
    public static Observable<HashMap> inviteComment(long user_id, long teacher_user_id, long msg_id, String content) {
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("teacher_user_id", teacher_user_id);
        params.put("msg_id", msg_id);
        params.put("content", content);

        return Api.createSimpleApi(HashMap.class, API_PATH_INVITE_COMMENT, Api.ReqMethodType.GET, params);
    }
}
