/*
 * Loads one page of 30 of the user's own PK list items, using the first execute argument as the
 * cursor (0 when absent); any exception goes to exceptionInDoBackground and null is returned.
 */
package com.gallabex.me.provider.pk;

import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.List;

public class MyPKListFetcher extends DataFetcher<List<PKListItem>> {

    @Override
    protected List<PKListItem> doInBackground(Integer... params) {
        List<PKListItem> result = null;
        try {
            int cursor = 0;
            if(params.length!=0)
                cursor = params[0];
            result = Api.PK().getMyPKList(30,cursor);
        } catch (Exception e) {
            exceptionInDoBackground = e;
        }

        return result;
    }
}
