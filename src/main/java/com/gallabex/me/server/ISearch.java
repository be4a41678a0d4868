package com.gallabex.me.server;

import com.gallabex.me.dto.SearchHistoryWrapper;
import com.gallabex.me.dto.search.SearchResultWrapper;

import java.util.HashMap;

import rx.Observable;

/**
 * Every method emits an Observable except getSearchHistoryCount, which returns a plain int.
 * History type codes follow the list on clearSearchHistory. search takes its type as a String.
 */
public interface ISearch {


    /**
     * <p>获取搜索推荐</p>
     *
     * @param user_id  用户id
     * @param keywords 搜索关键字
     */
    Observable<HashMap> recommend(final long user_id, String keywords);


    /**
     * 获取搜索结果
     *
     * @param word     搜索关键词
     * @param user_id  用户id
     * @param per_page 一页的信息量
     * @param page     页数
     */
    Observable<SearchResultWrapper> search(final String word, final int user_id, final String type, final int per_page, final int page);



    /**
     * <p>清除搜索记录</p>
     *
     * @param type 1课程2教课3话题4文章
     */
    Observable<Boolean> clearSearchHistory(final int type);

    /**
     * <p>获取搜索历史</p>
     */
    Observable<SearchHistoryWrapper> getSearchHistory(final String tag, int perPage, int page, final int type);

    /**
     * <p>获取搜索历史条目数量</p>
     *
     * @param type 哪块的
     */
    int getSearchHistoryCount(final int type);

    /**
     * 删除搜索
     *
     * @param tag
     * @param type
     */
    Observable<Boolean> delSearchHistoryBy(final String tag, final int type);

    /**
     * <p>添加搜索历史</p>
     *
     * @param tag  标签
     * @param type 哪一块的
     */
    Observable<Boolean> appendSearchHistory(final String tag, final int type);
}
