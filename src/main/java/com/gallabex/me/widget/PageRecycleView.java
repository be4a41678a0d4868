/*
 * Wraps a RecyclerView in a SwipeRefreshLayout with a floating back-to-top image and drives paged
 * loading through the CallBack. Each request (first load, pull-down refresh, or scrolling near the
 * end) sets mLoading and decides whether the next data replaces the rows or appends to them. The
 * caller answers with initData, which counts loaded pages, clears mLoading and stops the refresh
 * spinner. HasNextPage decides whether further scrolling asks for another page and whether the
 * footer shows. PageAdapter builds rows from mItems through the AdapterCallBack, with the optional
 * header in front and the footer behind.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged RecyclerView: it asks its CallBack for the first page once set up, for the next page
 * when scrolled near the end while HasNextPage(true), and for a fresh first page on pull-down
 * (when refresh is on). Rows are built through the AdapterCallBack; an optional header and footer
 * come from the HeadOrFooterCallBack. The optional top button scrolls back to the start.
 */
public class PageRecycleView extends FrameLayout {

    /**
     * The caller's loader. Each load request should end in a call to initData, because mLoading
     * stays true until then and blocks further next-page requests.
     */
    public interface CallBack {
        void initRecyclerView(RecyclerView recyclerView);

        void firstLoadData(int pageSize);

        void refreshData(int pageSize);

        /** @param cursor offset of the next page: pages loaded so far times the page size */
        void lodeNextPage(int cursor, int pageSize);

        void onRecyclerViewScrolled();

        void onRecyclerViewScrollStateChanged();
    }

    /**
     * Row factory for data items. Positions passed in index into getItems with the header already
     * subtracted, and view types must differ from Integer.MIN_VALUE and MIN_VALUE + 1, which the
     * header and footer use.
     */
    public interface AdapterCallBack {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        int getItemViewType(int position);
    }

    /**
     * Both views are fetched once, in setHeadOrFooterCallBack. Either may be null to leave it out.
     */
    public interface HeadOrFooterCallBack {
        View addFooter();

        View addHeader();
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final ImageView mTopButton;
    /**
     * The raw row list, shared with callers through getItems and filled by initData.
     */
    private final List mItems = new ArrayList();
    private final PageAdapter mAdapter = new PageAdapter();
    private CallBack mCallBack;
    private AdapterCallBack mAdapterCallBack;
    private View mHeader;
    private View mFooter;
    /**
     * Passed to every load request. It is also the item position past which the top button
     * appears.
     */
    private int mPageSize = 20;
    /**
     * Pages received since the last replace. The next-page cursor is this count times mPageSize.
     */
    private int mPagesLoaded;
    private boolean mHasNextPage;
    /**
     * True from a request until initData arrives. It stops a second next-page request while one is
     * pending.
     */
    private boolean mLoading;
    /**
     * Starts true so that the first data received replaces the list.
     */
    private boolean mReplaceOnNextData = true;
    private boolean mNeedTopButton = true;

    public PageRecycleView(Context context) {
        this(context, null);
    }

    public PageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // The default layout manager. setLayoutManager may swap it, and lastVisiblePosition
        // understands only LinearLayoutManager and its subclasses plus StaggeredGridLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTopButton = new ImageView(context);
        mTopButton.setImageResource(android.R.drawable.arrow_up_float);
        mTopButton.setVisibility(GONE);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(margin, margin, margin, margin);
        addView(mTopButton, lp);
        mTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                mTopButton.setVisibility(GONE);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no loader set, the pull gesture is cancelled at once so the spinner does
                // not stay up.
                if (mCallBack == null) {
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                // Refresh results replace the rows, and initData resets the page count.
                mReplaceOnNextData = true;
                mLoading = true;
                mCallBack.refreshData(mPageSize);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mCallBack != null) {
                    mCallBack.onRecyclerViewScrolled();
                }
                int last = lastVisiblePosition();
                // The top button shows once the last visible position passes the page size, which
                // is past 20 with the default.
                mTopButton.setVisibility(mNeedTopButton && last > mPageSize ? VISIBLE : GONE);
                // A next page is requested when the last visible position reaches the
                // second-to-last adapter row, counting the header and footer. With 41 rows that
                // means position 39 or later, and after two pages of 20 the cursor sent is 40.
                if (mCallBack != null && mHasNextPage && !mLoading && last >= mAdapter.getItemCount() - 2) {
                    mLoading = true;
                    // Next-page data is appended to the rows.
                    mReplaceOnNextData = false;
                    mCallBack.lodeNextPage(mPagesLoaded * mPageSize, mPageSize);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mCallBack != null) {
                    mCallBack.onRecyclerViewScrollStateChanged();
                }
            }
        });
    }

    private int lastVisiblePosition() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int max = -1;
            // A staggered grid reports one last position per span, and the largest one stands for
            // the list.
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Any other layout manager reports -1, so the top button never shows.
        return -1;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setIsNeedRefresh(boolean needRefresh) {
        // Disabling the SwipeRefreshLayout turns off the pull-down gesture, and with it
        // refreshData.
        mRefreshLayout.setEnabled(needRefresh);
    }

    public void setIsNeedTopBunton(boolean needTopButton) {
        mNeedTopButton = needTopButton;
        // The button is hidden here because onScrolled checks its visibility again only on the
        // next scroll.
        if (!needTopButton) {
            mTopButton.setVisibility(GONE);
        }
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /** Sets the loader and asks it for the first page. */
    public void setCallBack(final CallBack callBack) {
        mCallBack = callBack;
        // initRecyclerView runs at once, before any data is requested, so the caller can set up
        // the RecyclerView first. The first load is posted to the view's message queue, and each
        // call to setCallBack posts another first load.
        callBack.initRecyclerView(mRecyclerView);
        post(new Runnable() {
            @Override
            public void run() {
                // First-load data replaces the rows.
                mReplaceOnNextData = true;
                mLoading = true;
                callBack.firstLoadData(mPageSize);
            }
        });
    }

    public void setAdapterCallBack(AdapterCallBack adapterCallBack) {
        mAdapterCallBack = adapterCallBack;
        // Until an AdapterCallBack is set, the adapter reports zero rows, so nothing is bound
        // before the callback exists.
        mAdapter.notifyDataSetChanged();
    }

    public void setHeadOrFooterCallBack(HeadOrFooterCallBack callBack) {
        // Both views are requested at once. A null return keeps that row out.
        mHeader = callBack.addHeader();
        mFooter = callBack.addFooter();
        mAdapter.notifyDataSetChanged();
    }

    /** The rows shown; change it and call notityAdapter. */
    public List getItems() {
        // Changes made here bypass initData, so the page count and the loading flag stay as they
        // were.
        return mItems;
    }

    public void notityAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /** Whether another page can be asked for. */
    public void HasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
        // The rows are refreshed because the footer's visibility depends on this flag.
        mAdapter.notifyDataSetChanged();
    }

    /** A loaded page: replaces the rows after a first-page or refresh request, else appends. */
    @SuppressWarnings("unchecked")
    public void initData(List data) {
        // In the replace case the rows are cleared and the count is reset, so this page counts as
        // page 1.
        if (mReplaceOnNextData) {
            mItems.clear();
            mPagesLoaded = 0;
        }
        // A null page adds no rows but still counts as a loaded page and ends the load.
        if (data != null) {
            mItems.addAll(data);
        }
        // After a first load mPagesLoaded is 1, so the next request uses cursor 1 * 20 = 20 with
        // the default size.
        mPagesLoaded++;
        mLoading = false;
        // Later data is appended unless a new first load or refresh asks for a replace.
        mReplaceOnNextData = false;
        mRefreshLayout.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The two lowest int values mark the header and footer so they stay apart from the view
         * types the AdapterCallBack returns.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

        private int headerCount() {
            return mHeader == null ? 0 : 1;
        }

        private boolean showFooter() {
            // The footer shows only when there are items and no further page, as an end-of-list
            // row. It is left out while paging continues and when the list is empty.
            return mFooter != null && !mItems.isEmpty() && !mHasNextPage;
        }

        @Override
        public int getItemCount() {
            // Count = header (0 or 1) + items + footer. For example, a header, 40 items, no next
            // page and a footer give 42.
            return mAdapterCallBack == null ? 0 : headerCount() + mItems.size() + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int item = position - headerCount();
            // Positions past the items can only be the footer, because getItemCount adds at most
            // one row after them.
            return item < mItems.size() ? mAdapterCallBack.getItemViewType(item) : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? mHeader : mFooter;
                // The single header or footer view is detached from any earlier parent before it
                // goes into a new holder, because a view can have only one parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Under a staggered grid, the header and footer span all columns.
                if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.setFullSpan(true);
                    view.setLayoutParams(lp);
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return mAdapterCallBack.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int item = position - headerCount();
            // Header and footer rows get no bind call, because their views are fixed.
            if (item >= 0 && item < mItems.size()) {
                mAdapterCallBack.onBindViewHolder(holder, item);
            }
        }
    }
}
