/*
 * Loads one PK detail record by PK id, section id or message id. Each fetchBy method records its
 * key and a mode, then calls execute, and doInBackground chooses the Api lookup from that mode.
 */
package com.gallabex.me.provider.pk;

import com.gallabex.me.entities.PKDetailInfo;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

public class PKDetailFetcher extends DataFetcher<PKDetailInfo> {

    int pkid = -1;
    int sectionId = -1;
    int mode = -1;
    int msgId;

    public void fetchByPKID(int pkid){
        this.pkid = pkid;
        mode = 1;
        execute();
    }

    public void fetchByMSGId(int msgId){
        this.msgId = msgId;
        mode = 3;
        execute();
    }

    public void fetchBySectionId(int sectionId){
        this.sectionId = sectionId;
        mode = 2;
        execute();
    }

    @Override
    protected PKDetailInfo doInBackground(Integer... params) {
        PKDetailInfo info = null;
        try {
            // Mode 1 looks up by pkid and mode 2 by sectionId; the final else handles mode 3 and
            // any other value, including the default -1, by looking up msgId.
            if(mode == 1)
                info = Api.PK().getPKDetailInfoByPKID(pkid);
            else if(mode == 2){
                info = Api.PK().getPKDetailInfoBySectionId(sectionId);
            }else {
                info = Api.PK().getPKDetailInfoByMSGId(msgId);
            }
        } catch (Exception e) {
            exceptionInDoBackground = e;
        }
        return info;
    }
}
