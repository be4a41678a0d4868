/*
 * Deletes one comment in the background. The id is passed as the task's only parameter, and the
 * result is that id when the server confirms removal, -1 when it reports failure, and null when
 * the call throws.
 */
package com.gallabex.me.provider.sns;

import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

public class CommentRemover extends DataFetcher<Integer> {

    public void remove(int comment_id) {
        this.execute(comment_id);
    }
    
    @Override
    protected Integer doInBackground(Integer... comment_id) {
        try {
            int id = comment_id[0].intValue();
            if (Api.SNS().removeComment(id)) {
                return id;
            } else {
                return -1;
            }
        } catch (Exception e) {
            this.exceptionInDoBackground = e;
            return null;
        }
    }
    
}
