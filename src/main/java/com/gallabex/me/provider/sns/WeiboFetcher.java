/*
 * Loads a list of weibo messages, either for a given user id or for the accounts the current user
 * follows, paged by count and start. The two fetch methods set fields and call the inherited
 * execute(), and doInBackground branches on operationtype. Any exception is stored in
 * exceptionInDoBackground and null is returned.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.dto.WeiboMessage;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;

import java.util.List;

public class WeiboFetcher extends DataFetcher<List<WeiboMessage>> {

    /**
     * A value of 1 selects the followed-by-me list; any other value fetches by userId.
     */
    int operationtype = 0;

    int userId;
    int count;
    int start;

    public void fetchByUID(int userId, int count, int start){
        this.userId = userId;
        this.count = count;
        this.start = start;
        execute();
    }

    public void fetchFollowedByMe(int count, int start){
        operationtype = 1;
        this.count = count;
        this.start = start;
        execute();
    }

    @Override
    protected List<WeiboMessage> doInBackground(Integer... integers) {
        try {

            if (operationtype == 1) {
                userId = (int) Personalization.get().getSelfInfoProvider().getAuthInfo().getId();
                return  Api.SNS().getWeiboListFollowedByMe(count, start);
            }
            List<WeiboMessage> messages = Api.SNS().getWeiboListByUserId(userId,count,start);
            return messages;

        } catch (Exception e) {
            this.exceptionInDoBackground = e;
            return null;
        }
    }

}
