/*
 * Wires an RxList's views to refresh and paging: initView sets refresh colors and a
 * pull-to-refresh handler, installs the layout manager and a scroll listener, then attaches
 * mAdpter if one was set. Pull-to-refresh and scrolling near the end both call fetchData, which
 * forwards to the RxListEvent. setAdpter has to be called before initView for the adapter to be
 * attached. mIsLoadingMore gates scroll-triggered loads, and nothing in this class sets it back to
 * true.
 */
package com.gallabex.me.ui.rx.core.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.gallabex.me.ui.rx.core.ILayoutManager;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.util.LogUtil;

public class RxListAction {


    public int PAGE_COUNT = 20;

    public int TOTAL_COUNT = 0;

    /**
     * Set back to 0 on pull-to-refresh, just before fetchData runs.
     */
    public int cursor = 0;

    public ILayoutManager mLayoutManager;
    /**
     * While true, a downward scroll near the end may fetch; it is cleared right after such a
     * fetch, so only one fetch fires until other code sets it true again.
     */
    public boolean mIsLoadingMore = true;

    /**
     * Optional listener that is handed each scroll event after this class's own handling.
     */
    OnScrollListener mScrollListener;
    private RxAdapterAble mAdpter;
    private RxListEvent mEvent;

    public RxAdapterAble getAdpter() {
        return mAdpter;
    }

    public void setAdpter(RxAdapterAble mAdpter) {
        this.mAdpter = mAdpter;
    }

    public void initView(final RxList rxList) {
        if (rxList.getSwipeRefreshLayout() != null) {
            rxList.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            rxList.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Cursor is reset before the fetch, and the spinner is shown explicitly, so
                    // the refresh starts from the beginning.
                    cursor = 0;
                    rxList.getSwipeRefreshLayout().setRefreshing(true);
                    fetchData();
                }
            });
        }

        mLayoutManager = rxList.getLayoutManager();
        if (rxList.getRecyclerView() != null) {
            // Requires rxList.getLayoutManager() to be non-null whenever a RecyclerView exists,
            // since it is dereferenced here and in onScrolled.
            rxList.getRecyclerView().setLayoutManager(mLayoutManager.getLayoutManager());
            rxList.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int last = mLayoutManager.findLastVisiblePosition();
                    // Load-more threshold. With 30 items, total is 26, so a downward scroll that
                    // shows position 26 or later triggers fetchData.
                    int total = mLayoutManager.getLayoutManager().getItemCount() - 4;
                    LogUtil.dWhenDebug("rxlist", "last===" + last + ",total-4==" + total);
                    LogUtil.dWhenDebug("rxlist", "mIsLoadingMore ==== " + mIsLoadingMore);
                    // dy > 0 limits loading to downward scrolls, and the flag stops every scroll
                    // frame past the threshold from firing another fetch.
                    if (last >= total
                            && dy > 0 && mIsLoadingMore) {
                        fetchData();
                        mIsLoadingMore = false;
                    }

                    if (mScrollListener != null) {
                        mScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
        }
        // The adapter is cast to RecyclerView.Adapter, so the RxAdapterAble implementation must
        // extend it or this throws ClassCastException.
        if (mAdpter != null)
            rxList.getRecyclerView().setAdapter((RecyclerView.Adapter) mAdpter);

    }

    public void setEvent(RxListEvent event) {
        mEvent = event;

    }

    public RxListEvent getEvent() {
        return mEvent;
    }

    /**
     * Does nothing while no RxListEvent is set.
     */
    public void fetchData() {
        if (mEvent != null)
            mEvent.next();
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * Lets callers observe scrolling without replacing the internal listener that drives
     * load-more.
     */
    public interface OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState);

        public void onScrolled(RecyclerView recyclerView, final int dx, int dy);
    }
}
