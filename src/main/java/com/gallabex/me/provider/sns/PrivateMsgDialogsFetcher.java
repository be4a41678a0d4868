/*
 * Loads a page of the private message exchange with one other user. fetch() stores that user's id,
 * the page size and the cursor, then execute() passes all three to getPrivateMessageDialogs in the
 * background.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.PrivateMessage;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.List;

public class PrivateMsgDialogsFetcher extends
        DataFetcher<List<PrivateMessage>> {
    int count;
    int cursor;
    int dst_user_id;

    public void fetch(int dst_user_id, int count, int cursor) {
        this.count = count;
        this.cursor = cursor;
        this.dst_user_id = dst_user_id;
        this.execute();
    }

    @Override
    protected List<PrivateMessage> doInBackground(Integer... params) {
        try {
            return Api.SNS().getPrivateMessageDialogs(dst_user_id, count,
                    cursor);
        } catch (MEException e) {
            this.exceptionInDoBackground = e;
            return null;
        }
    }

}
