/*
 * Lists the current user's commented posts in a RecyclerView, loaded 20 at a time through
 * CommentApi.listCommented and delivered on the main thread to the nested Subscriber. The doWhat
 * field tells that subscriber how to apply a page: 0 rebuilds the adapter, 1 replaces the list
 * after a pull-to-refresh, and 2 appends after a load-more that fires when a touch ends at the
 * last item. Playback in the adapter stops on refresh, pause and destroy, and when the clicked
 * item scrolls out of view. The screen is kept awake between onResume and onPause.
 */
package com.gallabex.me.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CommentApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.midetia.rx.SubscriberWithWeakHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class CommentWorksActivity extends ActionBarBaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommentWorksAdpater.EventListener {

    // Bound in CommentWorksActivity_ViewBinding
    RelativeLayout mPersonalLocalBack;
    TextView mEdit;
    RelativeLayout mEditbtn;
    RelativeLayout mTop;
    View mLine;
    RecyclerView mRecyclerview;
    SwipeRefreshLayout mSwipeLayout;

    CommentWorksAdpater mAdapter;
    LinearLayoutManager linearLayoutManager;

    long userId; // 用户 id
    List<MicroBlogDetail> mList = new ArrayList<>();
    /**
     * Blocks a second load-more while one is in flight; it is cleared by the load-more result or
     * by an error.
     */
    private boolean mIsLoadingMore = false;
    private int isRefresh = 1;//刷新
    private int isLoadMore = 2;//加载更多
    private int doWhat = 0;

    private int mSelectedItemPosition;

    /**
     * On return, the holder for the app-wide selected position is looked up in the adapter's weak
     * map. If that holder is still alive, its play button is clicked to start the video again.
     * Nothing happens if the map has no entry or the holder has been collected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        HashMap<Long, WeakReference<CommentWorksAdpater.CommentViewHolder>> viewMap = mAdapter.getSectionWeakViewMap();
        long selectedPosition = MEApplication.get().gSelectedItemPosition;
        if (viewMap != null) {
            if (viewMap.get(selectedPosition) != null) {
                CommentWorksAdpater.CommentViewHolder holder = viewMap.get(selectedPosition).get();
                if (holder != null)
                    holder.mItemVideoPlayBtn.performClick();

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_comment_sections);
        ButterKnife.bind(this);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);//让屏幕一直保持第亮着
    }

    protected void init() {
        // The refresh listener is attached only if a connection is reported at this moment.
        if (NetworkUtil.isNetConnecting())
            mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // Hidden again by the subscriber, or here when no request runs.
        showLoadingDialog();

        // init userId;
        UserAuthInfo info = Personalization.get().getUserAuthInfo();
        // With no stored auth info no request starts, so the dialog is hidden here and the list
        // stays empty.
        if (info != null) {
            userId = info.getId();
            loadData(0);
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * offset is the number of items already held, so a list of 40 passes offset 40 with a page
     * size of 20. With no connection, the loading dialog is hidden and a toast is shown instead of
     * a request.
     */
    private void loadData(int offset) {
		if (NetworkUtil.isNetConnecting())
	        CommentApi.listCommented(Personalization.get().getAuthInfo().getId(), offset, 20)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber(this));
        else {
            hideLoadingDialog();
            NoWebConfig.noWebToast();
        }
    }

    static class Subscriber extends SubscriberWithWeakHost<MicroBlogList, CommentWorksActivity> {
        public Subscriber(CommentWorksActivity host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            getHost().hideLoadingDialog();
        }

        @Override
        public void doOnError(Throwable e) {
            // An error resets both the swipe spinner and the load-more flag, so the user can retry
            // either action.
            if (getHost() == null) return;
            ExceptionUtil.handleException(getHost(), e);
            getHost().hideLoadingDialog();
            getHost().mSwipeLayout.setRefreshing(false);
            getHost().mIsLoadingMore = false;
        }

        @Override
        public void doOnNext(MicroBlogList retobj) {
            super.doOnNext(retobj);
            if (retobj != null) {
                List<MicroBlogDetail> list = retobj.list;
                switch (getHost().doWhat) {
                    // Initial load: the list is replaced and setAdapter builds a fresh adapter,
                    // which marks the last page when fewer than 20 items arrived.
                    case 0:
                        getHost().mList.clear();
                        getHost().mList.addAll(list);
                        getHost().setAdapter();

                        break;
                    case 1:// 刷新
                        getHost().mList.clear();
                        getHost().mList.addAll(list);
                        getHost().mAdapter.setLastPage(list.size() < 20);
                        getHost().mAdapter.notifyDataSetChanged();
                        getHost().mSwipeLayout.setRefreshing(false);
                        getHost().doWhat = 0;
                        break;
                    case 2:// 加载更多
                        // A page already fully contained in the list is not appended again. A page
                        // shorter than 20, for example 13 items, marks the end, so later touches
                        // at the bottom request nothing more.
                        if (!getHost().mList.containsAll(list)) {
                            getHost().mList.addAll(list);
                        }
                        if (list.size() < 20) {// 没有更多数据
                            getHost().mAdapter.setLastPage(true);
                        }
                        getHost().mAdapter.notifyDataSetChanged();
                        getHost().doWhat = 0;
                        getHost().mIsLoadingMore = false;
                        break;
                }
            }

        }
    }

    /**
     * Each call replaces the adapter, so the old adapter's video is stopped first, and the touch
     * and scroll listeners are registered again.
     */
    private void setAdapter() {
        if (mAdapter != null)
            mAdapter.stopVideo();
        mAdapter = new CommentWorksAdpater(mList, this, false);

        if (mList.size() < 20)
            mAdapter.setLastPage(true);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Load-more fires only on finger lift, when the last visible position
                        // equals the adapter's final index, no load is running and the last page
                        // has not been reached. For example, with an adapter count of 20, seeing
                        // position 19 calls loadData(mList.size()). Returning false lets the
                        // RecyclerView still handle the touch.
                        int lastVisibleItem = mRecyclerview.getAdapter().getItemCount() - 1;// 最后一个position

                        int currentLastVisiblePosition = linearLayoutManager
                                .findLastVisibleItemPosition();

                        if (NetworkUtil.isNetConnecting()) {
                            if (currentLastVisiblePosition == lastVisibleItem
                                    && !mIsLoadingMore && !mAdapter.isLastPage()) {
                                mIsLoadingMore = true;
                                doWhat = isLoadMore;
                                showLoadingDialog();
                                loadData(mList.size());
                            }

                        } else {// 加载更多没网络toast 提示
                            NoWebConfig.noWebToast();
                        }
                        break;
                }
                return false;
            }
        });
        mRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                linearLayoutManager.getItemCount();
                // Example: with item 3 selected and positions 5 to 9 visible, the range check
                // fails and playback stops.
                int last = linearLayoutManager.findLastVisibleItemPosition();
                int first = linearLayoutManager.findFirstVisibleItemPosition();

                // Stop playback once the selected item leaves the visible range
                if (mSelectedItemPosition >= first && mSelectedItemPosition <= last) {

                } else {
                    stopVideo();

                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_local_back:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh stops playback and reloads from offset 0. The subscriber clears the spinner
        // and sets doWhat back to 0.
        stopVideo();
        doWhat = isRefresh;
        loadData(0);
    }

    /**
     * The adapter calls this when an item is clicked; the stored position drives the scroll check
     * that stops playback.
     */
    @Override
    public void setOnClickItem(int postion) {
        this.mSelectedItemPosition = postion;
    }

    @Override
    protected void onPause() {
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        stopVideo();
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideo();
        if (mList != null)
            mList.clear();
    }

    protected void stopVideo() {
        if (mAdapter != null)
            mAdapter.stopVideo();
    }



}
