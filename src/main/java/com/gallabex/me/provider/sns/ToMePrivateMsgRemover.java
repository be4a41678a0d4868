/*
 * Deletes either one private message by id or the whole group with one user, and returns the
 * server's Boolean answer. Which call is made depends on dst_user_id.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.core.MEException;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

public class ToMePrivateMsgRemover extends DataFetcher<Boolean> {
    public int dst_user_id = -1;
    public int id = -1;

    public void removeGroup(int dst_user_id) {
        this.dst_user_id = dst_user_id;
        this.execute();
    }

    public void remove(int id) {
        this.id = id;
        this.execute();
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            // -1 means single-message mode. Once removeGroup has set a user id, a later remove()
            // on the same instance still takes the group branch.
            if (dst_user_id == -1) {
                return Api.SNS().removePrivateMsg(id);
            } else {
                return Api.SNS().removePrivateMsgGroup(dst_user_id);
            }
        } catch (MEException e) {
            this.exceptionInDoBackground = e;
            // MEException is stored and the result is false, the same as a refused removal.
            return false;
        }
    }
}
