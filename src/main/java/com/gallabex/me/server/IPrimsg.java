package com.gallabex.me.server;

import com.gallabex.me.dto.primsg.DialogList;
import com.gallabex.me.dto.primsg.PrimsgDetailWrapper;

import java.util.HashMap;

import rx.Observable;

/**
 * Dialogs and details are paged by page number. fetchDetails also takes the last received message
 * id. clear, delete and send emit an untyped HashMap response, so callers must read its keys
 * themselves.
 */
public interface IPrimsg {


    /**
     * <p>清空对话</p>
     *
     * @param user_id   清空对话的用户id
     * @param primsg_id 私信id
     */
    Observable<HashMap> clear(final long user_id, final long primsg_id);


    /**
     * <p>删除对话</p>
     *
     * @param user_id   删除对话的用户id
     * @param primsg_id 私信id
     */
    Observable<HashMap> delete(final long user_id, final long primsg_id);

    /**
     * <p>获取私信列表</p>
     *
     * @param user_id  用户id
     * @param page     下次请求的页数
     * @param per_page 每页信息的数据
     */
    Observable<DialogList> fetchDialogs(final long user_id, final int page, final int per_page);


    /**
     * <p>获取私信详情</p>
     *
     * @param dialogId      请求的对话的id
     * @param page          下次请求的页数
     * @param per_page      一页要请求的数据条数
     * @param lastRecieveId 已经收到的最后一条消息id
     */
    Observable<PrimsgDetailWrapper> fetchDetails(final int dialogId, final int page, final int per_page, final int lastRecieveId);


    /**
     * <p>发送消息</p>
     *
     * @param msg_type  消息类型
     * @param from_id   发送消息的用户id
     * @param to_id     接收消息的用户id
     * @param msg       消息内容
     * @param img_url   图片地址
     * @param audio_url 音频地址
     */
    Observable<HashMap> send(final int msg_type, final long from_id, final long to_id, final String msg, final String img_url, final String audio_url);

}
