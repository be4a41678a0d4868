package com.gallabex.me.server;

import com.gallabex.me.dto.FollowedUser;
import com.gallabex.me.parser.FriendUser;

import rx.Observable;

/**
 * getRelativePerson pages by page index, while getFriendList pages by cursor. cancelFocus takes a
 * long id but addFocus takes an int id.
 */
public interface IRelative {

    /**
     * <p>取消关注该用户</p>
     *
     * @param user
     */
    Observable<Boolean> cancelFocus(final long user);


    /**
     * <p>关注用户</p>
     *
     * @param uid 需要关注的用户id
     */
    Observable<Boolean> addFocus(final int uid);

    /**
     * <p>获取关系人群</p>
     *
     * @param user       用户自己的id
     * @param page_index 第几页
     * @param per_page   一页加载的数量
     * @return 关系列表
     */
    Observable<FollowedUser> getRelativePerson(final int user, final int page_index, final int per_page);


    /**
     * <p>获取所有好友列表</p>
     *
     * @param userId    请求者的用户id
     * @param peersId   当前查看好友列表中的好友的id
     * @param cursor    下次请求的光标
     * @param per_page  一页加载的数量
     * @param letter    按首字母搜索
     * @return 好友列表
     */
    Observable<FriendUser> getFriendList(final long userId, final long peersId, final long cursor, final int per_page, final String letter);

}
