/*
 * Pages through search results for the keyword, channel and type taken from the intent.
 * load(cursor) asks SearchApi for PAGE_COUNT rows starting at cursor. A pull to refresh calls
 * load(0), and scrolling to the end calls load with the current row count. mLoadSeq drops answers
 * to loads that a newer load has replaced. MoreAdapter turns each result into a program card or an
 * album card.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * All program and album results for a keyword, paged: type 0 those inside the channel, type 1 those
 * outside it (the "more" of the two sections of SearchMicroResultFragment).
 */
public class ProgramMoreActivity extends ActionBarBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent to the server on each call.
     */
    private static final int PAGE_COUNT = 20;

    private RecyclerView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager mLayoutManager;
    private final List<DataType> mList = new ArrayList<>();
    private final MoreAdapter mAdapter = new MoreAdapter();
    private String keyword;
    private String channel;
    private int type;
    /**
     * The server's result count from the latest page; starting at 0 keeps scroll loads off until a
     * page arrives.
     */
    private int totalCount;
    /**
     * Set for the span of the newest load, it keeps the scroll listener from asking for the same
     * page twice.
     */
    private boolean mIsLoading;
    /**
     * Bumped by each load; a callback whose number differs is stale and ignored. Example: a page
     * at cursor 20 gets 4, a refresh then gets 5, and the late answer of 4 no longer appends its
     * rows.
     */
    private int mLoadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_new);
        keyword = getIntent().getStringExtra("keyword");
        channel = getIntent().getStringExtra("channel");
        type = getIntent().getIntExtra("type", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(keyword);
        }

        mListView = (RecyclerView) findViewById(R.id.search_list_view);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last row is in view and more are on the
                // server.
                if (dy > 0 && !mIsLoading && mList.size() < totalCount
                        && mLayoutManager.findLastVisibleItemPosition() >= mList.size() - 1) {
                    // With 20 rows shown, the next request starts at cursor 20.
                    load(mList.size());
                }
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    private void load(final int cursor) {
        if (TextUtils.isEmpty(keyword)) {
            mSwipeLayout.setRefreshing(false);
            return;
        }
        // Leaves mIsLoading as it was; only the spinner stops.
        if (!NetworkUtil.isNetConnecting()) {
            mSwipeLayout.setRefreshing(false);
            NoWebConfig.noWebToast();
            return;
        }
        mIsLoading = true;
        final int seq = ++mLoadSeq;
        // The channel fills exactly one filter: type 0 keeps results inside it, and any other type
        // keeps those outside it.
        String inChannel = type == 0 ? channel : null;
        String notInChannel = type == 0 ? null : channel;
        SearchApi.searchMultiExpl(keyword, PAGE_COUNT, cursor, inChannel, notInChannel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<DataTypeWrapper>() {
                    @Override
                    public void doOnNext(DataTypeWrapper item) {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        // A first-page answer replaces the rows; later pages append.
                        if (cursor == 0) {
                            mList.clear();
                        }
                        // A null answer or null list keeps the rows and count as they were, yet
                        // still redraws.
                        if (item != null && item.list != null) {
                            totalCount = item.count;
                            mList.addAll(item.list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doOnCompleted() {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        // Only the newest load clears the flag, so a stale finish cannot reopen
                        // paging while a newer load runs.
                        mIsLoading = false;
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The base class's error handling runs even for a stale load; only the
                        // state reset is skipped.
                        super.doOnError(e);
                        if (seq != mLoadSeq) {
                            return;
                        }
                        mIsLoading = false;
                        mSwipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Reuses SearchMicroResultFragment's row holder and item layout, with the more button kept
     * hidden.
     */
    private class MoreAdapter extends RecyclerView.Adapter<SearchMicroResultFragment.ItemViewHodler> {

        @Override
        public SearchMicroResultFragment.ItemViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_micro_item, parent, false);
            return new SearchMicroResultFragment.ItemViewHodler(itemView);
        }

        @Override
        public void onBindViewHolder(SearchMicroResultFragment.ItemViewHodler holder, int position) {
            // Holders are recycled, so all three parts are hidden first and only the one that fits
            // is shown again.
            holder.mBtnMore.setVisibility(View.GONE);
            holder.mAlbumCard.setVisibility(View.GONE);
            holder.mProgramCard.setVisibility(View.GONE);
            DataType item = mList.get(position);
            if (item == null || item.data == null) {
                return;
            }
            // The type picks the model the JSON is parsed into, on every bind; any other type
            // leaves a blank row.
            if ("expl".equals(item.type)) {
                Program program = Api.apiGson().fromJson(item.data, Program.class);
                if (program != null) {
                    holder.mProgramCard.setVisibility(View.VISIBLE);
                    holder.mProgramCard.setData(program, true);
                }
            } else if ("album".equals(item.type)) {
                Album album = Api.apiGson().fromJson(item.data, Album.class);
                if (album != null) {
                    holder.mAlbumCard.setVisibility(View.VISIBLE);
                    holder.mAlbumCard.setData(album);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
