/*
 * Loads a page of persons related to a user. fetch() stores the user id, the type number, the page
 * size, the cursor and an ISNS.Relationship value, and execute() then passes all five to
 * getRelativePersons in the background.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.dto.RelativePersonDesc;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.ISNS;

import java.util.List;

public class RelativePersonFetcher extends DataFetcher<List<RelativePersonDesc>> {
    int user_id;
    int type;
    int count;
    int cursor;
    ISNS.Relationship relationship;
    public void fetch(int user_id,int type,int count,int cursor,ISNS.Relationship relationship) {
        this.user_id=user_id;
        this.type = type;
        this.count = count;
        this.cursor = cursor;
        this.relationship = relationship;
        this.execute();
    }

    @Override
    protected List<RelativePersonDesc> doInBackground(Integer... params) {
        try {
            return Api.SNS().getRelativePersons(user_id ,type,count, cursor,relationship);
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }
}
