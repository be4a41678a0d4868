/*
 * Loads one page of comments for a message. fetch() stores the message id, page size and cursor,
 * then execute() passes them to getComments in the background. Any exception is stored in
 * exceptionInDoBackground and gives a null result.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.dto.Comment;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.List;

public class CommentsFetcher extends DataFetcher<List<Comment>> {
    int msg_id;
    int count;
    int cursor;

    public void fetch(int msg_id, int count, int cursor) {
        this.msg_id = msg_id;
        this.count = count;
        this.cursor = cursor;
        this.execute();
    }

    @Override
    protected List<Comment> doInBackground(Integer... params) {
        try {
            return Api.SNS().getComments(msg_id, count, cursor);
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }

}
