/*
 * Loads a page of mention messages from getToMeMentions, which takes no user id. fetch() stores
 * the page size and cursor, then execute() runs the request in the background.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.WeiboMessage;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.List;

public class ToMeMentionsFetcher extends
        DataFetcher<List<WeiboMessage>> {
    int count;
    int cursor;

    public void fetch(int count, int cursor) {
        this.count = count;
        this.cursor = cursor;
        this.execute();
    }

    @Override
    protected List<WeiboMessage> doInBackground(Integer... params) {
        try {
            return Api.SNS().getToMeMentions(count, cursor);
        } catch (MEException e) {
            this.exceptionInDoBackground = e;
            return null;
        }
    }

}
