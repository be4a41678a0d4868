package com.gallabex.me.provider.pk;

import com.gallabex.me.dto.Comment;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.List;

/**
 * Loads the comment lists of both sides of a PK show in one background task. The result array
 * holds the left list at index 0 and the right list at index 1.
 */
public class PKShowCommentsFetcher extends DataFetcher<List<Comment>[]> {
    int leftStart=0;
    int rightStart=0;
    int  leftMsgId =0;
    int  rightMsgId =0;

    /** @param leftMsgId  左id
     * @param rightMsgId  右Id
     */
    public void fetch(int leftMsgId, int rightMsgId){
        this.leftMsgId = leftMsgId;
        this.rightMsgId = rightMsgId;
        this.leftStart = 0;
        this.rightStart = 0;
        this.execute();
    }
    /** @param leftMsgId  左id
     * @param leftStart   左起始标识
     * @param rightMsgId  右Id
     * @param rightStart  右起始标识
     */
    public void fetch(int leftMsgId, int leftStart,int rightMsgId,int rightStart){
        this.leftMsgId = leftMsgId;
        this.rightMsgId = rightMsgId;
        this.leftStart =leftStart;
        this.rightStart = rightStart;
        this.execute();
    }

    @Override
    protected List<Comment>[] doInBackground(Integer... params) {
        try{
            // Each side asks for up to 200 comments from its start cursor, one call after the other. If
            // either call throws, the result is null for both sides.
            return new List[] { Api.SNS().getComments(leftMsgId,200,leftStart), Api.SNS().getComments(rightMsgId,200,rightStart) };
        }catch (Exception e){
            exceptionInDoBackground = e;
            return null;
        }
    }

}
