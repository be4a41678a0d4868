package com.gallabex.me.server.impl;

import com.gallabex.me.dto.SearchHistoryWrapper;
import com.gallabex.me.dto.search.SearchResultWrapper;
import com.gallabex.me.provider.SearchCache;
import com.gallabex.me.server.ISearch;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Search on the server; the search history is kept on the device (SearchCache). Server answers
 * arrive on the main thread, as in the other server implementations: their callers update views.
 */
public class SearchImpl implements ISearch {
    public static final String API_PATH_SEARCH = "search/multi";
    public static final String API_PATH_RECOMMEND = "search/recommend";

    private final SearchCache mSearchCache = new SearchCache();

    @Override
    public Observable<HashMap> recommend(long user_id, String keywords) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(user_id));
        params.put("keywords", keywords);
        return Api.<HashMap>createSimpleApi(HashMap.class, API_PATH_RECOMMEND, Api.ReqMethodType.POST, params)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SearchResultWrapper> search(String word, int user_id, String type, int per_page, int page) {
        RequestParams params = new RequestParams();
        params.put("keyword", word);
        params.put("user_id", String.valueOf(user_id));
        params.put("type", type);
        params.put("per_page", String.valueOf(per_page));
        params.put("page", String.valueOf(page));
        return Api.<SearchResultWrapper>createSimpleApi(SearchResultWrapper.class, API_PATH_SEARCH, Api.ReqMethodType.GET, params)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> clearSearchHistory(final int type) {
        return local(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                mSearchCache.clearSearchHistory(type);
                return true;
            }
        });
    }

    /**
     * Newest first; tag filters by the words' spelling. The callers give the row to start at in
     * the third argument (the history's 更多搜索记录 gives the number of rows it shows).
     */
    @Override
    public Observable<SearchHistoryWrapper> getSearchHistory(final String tag, final int perPage, final int page, final int type) {
        return local(new Callable<SearchHistoryWrapper>() {
            @Override
            public SearchHistoryWrapper call() {
                SearchHistoryWrapper wrapper = new SearchHistoryWrapper();
                wrapper.list = mSearchCache.getSearchHistory(tag == null ? "" : tag, perPage, page, type);
                wrapper.count = mSearchCache.getCount(type);
                return wrapper;
            }
        });
    }

    @Override
    public int getSearchHistoryCount(int type) {
        return mSearchCache.getCount(type);
    }

    @Override
    public Observable<Boolean> delSearchHistoryBy(final String tag, final int type) {
        return local(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                mSearchCache.delSearchHistoryBy(tag, type);
                return true;
            }
        });
    }

    @Override
    public Observable<Boolean> appendSearchHistory(final String tag, final int type) {
        return local(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                mSearchCache.appendSearchHistory(tag, false, type);
                return true;
            }
        });
    }

    /** Runs on the subscribing thread: the history's callers update their views when it completes. */
    private static <T> Observable<T> local(Callable<T> work) {
        return Observable.fromCallable(work);
    }
}
