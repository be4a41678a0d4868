package com.gallabex.me.server;

import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.MfsDetail;

import java.util.List;

import rx.Observable;

/**
 * Details and comment lists can each be fetched by mofunshow id or by message id, and both forms
 * return the same types. goPraise and removeComment emit success as a Boolean.
 */
public interface IMfsDetail {

    /**
     * <p>获取魔方秀详情</p>
     * @param mofunshowId 魔方秀id
     */
    Observable<MfsDetail> getMofunshowDetailByMofunshowId(int mofunshowId);

    /**
     * <p>获取魔方秀详情</p>
     * @param msgId 消息id
     */
    Observable<MfsDetail> getMofunshowDetailByMsgId(int msgId);

    /**
     * <p>获取魔方秀评论列表</p>
     * @param mofunshowId 魔方秀id
     * @param page   第几页
     */
    Observable<List<CommentListItem>> getCommentListByMofunshowId(int mofunshowId, int page, int per_page);

    /**
     * <p>获取魔方秀评论列表</p>
     * @param msgId 消息id
     * @param page   第几页
     */
    Observable<List<CommentListItem>> getCommentListByMsgId(int msgId,int page,int per_page);

    /**
     * 点赞
     */
    Observable<Boolean> goPraise(int praiseId);

    /**
     * 删除个人评论
     */
    Observable<Boolean> removeComment(long commentId);

}
