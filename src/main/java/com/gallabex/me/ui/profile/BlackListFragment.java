/*
 * Shows the blacklist with swipe-to-refresh, and loads more entries when scrolling nears the end.
 * Both paths go through loadData, and doWhat records whether the response replaces the list (0) or
 * is appended to it (1). The total_count from each response limits further loads. Responses arrive
 * in the static Subscriber, which holds the fragment through a weak host and updates the adapter,
 * footer and progress flags. Tapping a row opens that user's profile.
 */
package com.gallabex.me.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.BlackUserWrapper;
import com.gallabex.me.server.api3.BlackListApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.ListFooter;
import com.midetia.rx.SubscriberWithWeakHost;

import rx.android.schedulers.AndroidSchedulers;

public class BlackListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BlackListAdapter.EventListener {
    RecyclerView mCourseList;
    SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager mLayoutManager;
    public BlackListAdapter mAdapter;

    /**
     * These are the two values doWhat takes. doOnNext switches on the literals 0 and 1, so these
     * fields must keep those values.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;
    private int doWhat = 0;//刷新
    private int total_count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.content_fragment_gray_no_padding);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        mLayoutManager = new LinearLayoutManager(this.getActivity());
        mCourseList.setLayoutManager(mLayoutManager);

        mAdapter = new BlackListAdapter(getActivity());
        // Creates the footer once per view; onDestroyView clears it so the next layout adds a new
        // one.
        if (footer == null) {
            footer = new ListFooter(getActivity());
            mAdapter.addFooter(footer);
        }
        mAdapter.setListener(this);
        mCourseList.setAdapter(mAdapter);
        mCourseList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when scrolling down, with the last visible position within four
                // of the last adapter item, no load pending, and fewer users held than
                // total_count. For example, with 21 adapter items and 20 users, reaching position
                // 17 gives 20 < 21 and loads from offset 20.
                if (mCourseList.getAdapter().getItemCount() - 1 < mLayoutManager.findLastVisibleItemPosition() + 4
                        && !mIsLoadingMore && dy > 0 && mAdapter.getmList().size() < total_count) {
                    mIsLoadingMore = true;
                    doWhat = isLoadMore;
                    loadData(mAdapter.getmList().size());
                }
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {
        // The loading dialog is hidden right here when offline; otherwise the subscriber hides it
        // when the request completes or fails.
        showLoadingDialog();
        if (NetworkUtil.isNetConnecting()) {
            loadData(0);
        } else {
            NoWebConfig.noWebToast();
            hideLoadingDialog();
        }
    }

    /**
     * Requests the page that starts at corsur. When offline, it only shows a toast and resets the
     * refresh and load-more flags, so no subscriber runs.
     */
    public void loadData(int corsur) {
        if (!NetworkUtil.isNetConnecting()) {//判断网络状态
            NoWebConfig.noWebToast();
            mSwipeLayout.setRefreshing(false);
            mIsLoadingMore = false;
            return;
        }
        BlackListApi.list(corsur).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber(this));
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from offset 0, and its result replaces the whole list.
        doWhat = isRefresh;
        loadData(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    ListFooter footer;
    boolean mIsLoadingMore = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        footer = null;
    }

    static class Subscriber extends SubscriberWithWeakHost<BlackUserWrapper, BlackListFragment> {

        public Subscriber(BlackListFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            // After each successful load, the footer is hidden when the list is empty and shown
            // otherwise.
            getHost().hideLoadingDialog();
            if (getHost().mAdapter.getmList().size() == 0) {
                getHost().mAdapter.getFooter(0).setVisibility(View.GONE);
            } else {
                getHost().mAdapter.getFooter(0).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void doOnError(Throwable e) {
            // Runs only while both the fragment and its activity exist. It resets both progress
            // flags and the dialog so that a later load can start.
            if (getHost() != null && getHost().getActivity() != null) {
                ExceptionUtil.handleException(getHost().getActivity(), e);
                getHost().mIsLoadingMore = false;
                getHost().mSwipeLayout.setRefreshing(false);
                getHost().hideLoadingDialog();
            }
        }

        @Override
        public void doOnNext(BlackUserWrapper blackUserWrapper) {
            getHost().total_count = blackUserWrapper.count;
            switch (getHost().doWhat) {
                case 0:
                    getHost().mAdapter.getmList().clear();
                    getHost().mAdapter.getmList().addAll(blackUserWrapper.list);
                    getHost().mAdapter.notifyDataSetChanged();
                    getHost().mSwipeLayout.setRefreshing(false);
                    getHost().doWhat = 0;
                    getHost().mCourseList.scrollToPosition(0);
                    break;
                case 1:
                    // Appends only if the page is not already fully held, so a page delivered
                    // twice adds no duplicates. doWhat then returns to replace mode.
                    if (!getHost().mAdapter.getmList().containsAll(blackUserWrapper.list)) {
                        getHost().mAdapter.getmList().addAll(blackUserWrapper.list);
                    }
                    getHost().mAdapter.notifyDataSetChanged();
                    getHost().doWhat = 0;
                    getHost().mIsLoadingMore = false;
                    break;
            }
        }
    }

    @Override
    public void onItemClick(long user_id) {
        UserProfileActivity.start(getActivity(), user_id);
    }
}
