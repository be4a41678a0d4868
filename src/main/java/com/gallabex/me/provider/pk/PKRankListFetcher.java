/*
 * Loads a 10-entry page of the user rank list for one section in the background; an error goes to
 * exceptionInDoBackground and the result stays null.
 */
package com.gallabex.me.provider.pk;

import com.gallabex.me.entities.PKRankInfo;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

public class PKRankListFetcher extends DataFetcher<PKRankInfo> {


    public void execute(int sid,int cursor ){
        super.execute(sid,cursor);
    }

    @Override
    protected PKRankInfo doInBackground(Integer... params) {
        PKRankInfo result = null;
        try {

            int sectionId = 0;
            int cursor = 0;
            // Arguments are read as section id then cursor, the order execute(sid, cursor) passes
            // them in; with no arguments both default to 0.
            if(params.length!=0) {
                sectionId = params[0];
                cursor = params[1];
            }
            result = Api.PK().getPKUserRankList(sectionId, 10, cursor);
        } catch (Exception e) {
            exceptionInDoBackground = e;
        }
        return result;
    }
}
