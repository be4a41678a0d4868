/*
 * Loads a page of private message items from getToMePrivateMessages, which takes no user id.
 * fetch() stores the page size and cursor, then execute() runs the request in the background.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.PrivateMsgListItem;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.List;

public class ToMePrivateMsgsFetcher extends
        DataFetcher<List<PrivateMsgListItem>> {
    int count;
    int cursor;

    public void fetch(int count, int cursor) {
        this.count = count;
        this.cursor = cursor;
        this.execute();
    }

    @Override
    protected List<PrivateMsgListItem> doInBackground(Integer... params) {
        try {
            return Api.SNS().getToMePrivateMessages(count, cursor);
        } catch (MEException e) {
            this.exceptionInDoBackground = e;
            return null;
        }
    }
}
