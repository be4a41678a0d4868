/*
 * Lists the signed-in user's favorited dubbing shows in a RecyclerView with pull-to-refresh and
 * load-more, fetching 20 items per page by offset through MyFavoritiesApi. Every load goes through
 * loadData, and its one subscriber reads doWhat to decide how to apply the page: 0 replaces the
 * list and builds a new MFDubAdapter_7_2, 1 replaces the list in place, and 2 appends. mList is
 * the data the adapter is built from and notified about. The adapter reports clicked and recorded
 * positions back, and onActivityResult and the scroll listener use them to replay, stop or
 * re-check a row. The wake lock and video playback follow onResume and onPause.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.dao.MyFavoriteWrapper;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.midetia.rx.SubscriberWithWeakHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 收藏 配音秀
 */
public class MFDubFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                           RecordPositionEvent, MFDubAdapter_7_2.EventListener {
    /**
     * Request code that makes onActivityResult re-fetch the recorded item's detail and drop the
     * item from the list if it is no longer a favorite.
     */
    public static final int REFRESH_CODE = 16;
    RelativeLayout mContentView;
    ImageView mNoDataImage;
    RelativeLayout mLoadMoreIndicator;
    SwipeRefreshLayout mSwipeLayout;
    FrameLayout mNoData;
    RecyclerView mSquareHomeRecommend;

    public MFDubAdapter_7_2 dubShowAdapter;
    /**
     * Page data passed to the adapter's constructor. The response subscriber clears or extends it
     * in place and then notifies the adapter; the field itself is never reassigned.
     */
    List<MyFavorite> mList = new ArrayList<>();
    /**
     * Set by the adapter's setOnClickItem callback. Being a long, it boxes to a Long, so it
     * matches the keys of the adapter's HashMap<Long, ...> view map in onActivityResult.
     */
    private long mSelectedItemPosition;
    /**
     * True from the moment a load-more request is sent until its response or error arrives; while
     * it is set, the touch listener refuses to start another load-more.
     */
    private boolean mIsLoadingMore = false;
    private long userId;
    /**
     * Position recorded by the adapter's recordPosition callback; doRefreshMicroBlog reads the
     * item at this index.
     */
    private int mPrePosition;

    /*刷新状态*/
    private int isRefresh = 1;
    private int isLoadMore = 2;
    /**
     * Tells the subscriber which kind of load the next response belongs to. It is set back to 0
     * after a refresh, after a load-more, on error, and by noNet.
     */
    private int doWhat = 0;//0默认状态  1refresh 2loadmore
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.myfavorities_content_fragment);
        return getFragmentViewRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REFRESH_CODE){
            // The bound check keeps mList.get in doRefreshMicroBlog from throwing when the list
            // has shrunk since the position was recorded, e.g. after a refresh that returned fewer
            // items.
            if(mList != null && mPrePosition < mList.size()){
                doRefreshMicroBlog();
            }
        }else if(requestCode == 1){
            HashMap<Long, WeakReference<MFDubAdapter_7_2.DubShowViewHolder>> sectionWeakViewMap = dubShowAdapter.getSectionWeakViewMap();
            if(sectionWeakViewMap == null || sectionWeakViewMap.get(mSelectedItemPosition) == null){
                return;
            }
            MFDubAdapter_7_2.DubShowViewHolder holder = sectionWeakViewMap.get(mSelectedItemPosition).get();
            if(holder != null){
                holder.mItemVideoPlayBtn.performClick();
            }
        }
    }

    /**
     * Re-reads the detail of the favorite at mPrePosition on the main thread and removes it only
     * when the server reports is_fav == 0. mList.remove returns false if fav is no longer in the
     * list, and then the adapter is not notified.
     */
    private void doRefreshMicroBlog() {
        final MyFavorite fav = mList.get(mPrePosition);
        MicroBlogApi.getMicroBlogDetail(fav.msg_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<MicroBlogDetail>(){
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(MicroBlogDetail item) {
                        super.doOnNext(item);
                        if(item != null && item.rel_status != null){
                            if(item.rel_status.is_fav == 0 && mList.remove(fav)){
                                dubShowAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // The refresh listener is attached only when the network is up at layout time, so a
        // fragment laid out offline does not respond to pull-to-refresh.
        if(NetworkUtil.isNetConnecting()){
            mSwipeLayout.setOnRefreshListener(this);
        }

        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //false:让进度条一开始不显示在顶端，保持Y轴的居中 200：最大移动距离
        mSwipeLayout.setProgressViewEndTarget(false, 200);


        layoutManager = new LinearLayoutManager(getActivity());
        mSquareHomeRecommend.setLayoutManager(layoutManager);
    }

    @Override
    protected void onFragmentDataBind() {
        // Without a signed-in user nothing is loaded and userId stays 0. When online, loadData(0)
        // runs with doWhat still 0, so the first response builds the adapter.
        UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
        if(userAuthInfo != null){
            userId = userAuthInfo.getId();
            if(NetworkUtil.isNetConnecting()){
                loadData(0);
            }else{
                NoWebConfig.noWebToast();
                mContentView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
            }
        }
    }

    /**
     * Builds a new adapter over mList, stopping the previous adapter's video first so it does not
     * keep playing after being replaced. getActivity() must be an MFActivity_7_2, whose
     * isDeleteState sets the adapter's starting mode. It also installs the load-more touch
     * listener and the scroll listener that stops playback.
     */
    private void setAdapter() {
        if(dubShowAdapter != null){
            dubShowAdapter.stopVideo();
        }
        dubShowAdapter = new MFDubAdapter_7_2((ActionBarBaseActivity)getActivity(), mList,
                                                     ((MFActivity_7_2) getActivity()).isDeleteState);
        dubShowAdapter.setEvent(this);
        dubShowAdapter.setEventListener(this);
        mSquareHomeRecommend.setAdapter(dubShowAdapter);
        mSquareHomeRecommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int after = event.getAction();
                // Load-more fires on finger-up when the last adapter position is visible. E.g.
                // with 20 rows lastItemPosition is 19; if row 19 is on screen, no load is pending
                // and the adapter is not on its last page, loadData(20) asks for the page starting
                // at offset 20.
                if(after == MotionEvent.ACTION_UP){ // 手指从超出屏幕底部向上拖动时触发，可异步加载更多列表数据
                    int lastItemPosition = mSquareHomeRecommend.getAdapter().getItemCount() - 1;// 列表最后一项的ID
                    int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if(NetworkUtil.isNetConnecting()){
                        if(findLastVisibleItemPosition == lastItemPosition && !mIsLoadingMore){
                            if(!dubShowAdapter.isLastPage()){
                                mIsLoadingMore = true;
                                doWhat = isLoadMore;
                                mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                loadData(mList.size());
                            }
                        }
                    }else{
                        NoWebConfig.noWebToast();
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works
                // normally.
                return false;
            }
        });


        // 配音秀视频滑动播放  开始
        mSquareHomeRecommend.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.ViewHolder holder =
                        recyclerView.findViewHolderForItemId(mSelectedItemPosition);

                if(holder != null && holder instanceof DubShowAdapter.DubShowViewHolder){
                    DubShowAdapter.DubShowViewHolder viewHolder = (DubShowAdapter.DubShowViewHolder)holder;

                    // Stops playback once the selected row's video mask shows less than
                    // MFDubAdapter_7_2.height pixels on screen, i.e. once it is partly scrolled
                    // out of view.
                    if(isViewCovered(viewHolder.mItemMfsVideoMask, MFDubAdapter_7_2.height)){
                        stopVideo();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // 配音秀视频滑动播放  结束
    }

    @Override
    public void onRefresh() {
        // Case 1 uses the existing dubShowAdapter, or builds it if the first load has not.
        doWhat = isRefresh;
        loadData(0);
    }

    /**
     * corsur is the offset of the first item wanted and 20 is the page size. Offline, this only
     * shows the no-network state. The subscriber reaches this fragment through its host reference
     * rather than a strong capture.
     */
    public void loadData(int corsur) {
        if(NetworkUtil.isNetConnecting()){
            MyFavoritiesApi.getFavDubList(userId, 20, corsur)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExplainShowDataSubscriber(this));
        }else{
            noNet();
        }
    }

    @Override
    public void setOnClickItem(int position) {
        // Adapter callback for a clicked row; the stored value is later the key used to find that
        // row's holder.
        mSelectedItemPosition = position;
    }

    @Override
    public void recordPosition(int position) {
        mPrePosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVideo();
        if(mList != null){
            mList.clear();
        }
    }

    @Override
    public void onPause() {
        // Pairs with onResume: the wake lock taken there is released here, any playing video is
        // stopped, and the app-wide video values are reset.
        super.onPause();
        DisplayAdapter.releaseWakeLock(getActivity());
        stopVideo();
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(getActivity());
    }

    public void stopVideo() {
        if(dubShowAdapter != null){
            dubShowAdapter.stopVideo();
        }
    }

    /**
     * Re-reads isDeleteState from the host MFActivity_7_2 before redrawing, so rows pick up a
     * changed delete mode; offline it shows the no-network state instead.
     */
    public void notifyDataSetChanged() {
        if(NetworkUtil.isNetConnecting()){
            switchNoDataContent(mList);
            if(dubShowAdapter != null){
                dubShowAdapter.setDeleteState(((MFActivity_7_2) getActivity()).isDeleteState);
                dubShowAdapter.notifyDataSetChanged();
            }
        }else{
            noNet();
        }
    }

    /**
     * Chooses between the list and the empty-favorites picture by list size, treating null like an
     * empty list. The picture's click listener is cleared so the empty state does nothing when
     * tapped.
     */
    public void switchNoDataContent(List<MyFavorite> list2) {
        if(NetworkUtil.isNetConnecting()){
            if(list2 == null || list2.size() == 0){
                mContentView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                mNoDataImage.setBackgroundResource(R.drawable.pic_collect_nodubbingshow);
                mNoDataImage.setOnClickListener(null);
            }else{
                mContentView.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
            }
        }else{
            noNet();
        }
    }

    /**
     * Offline state: toast, hide the list, show the no-network picture and clear doWhat, so the
     * next response is handled as a first load.
     */
    private void noNet() {
        NoWebConfig.noWebToast();
        mContentView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
        showLoadingDialog();
        hideLoadingDialog();
        doWhat = 0;//重置
    }

    /**
     * Uses the on-screen rect from getGlobalVisibleRect, whose boolean result is ignored. E.g.
     * with height 300, a view showing 120 px (bottom - top) counts as covered, while one showing
     * 300 px does not.
     */
    public boolean isViewCovered(final View view, int height) {
        Rect currentViewRect = new Rect();
        view.getGlobalVisibleRect(currentViewRect);

        boolean isViewCovered = currentViewRect.bottom - currentViewRect.top < (float)height;
        return isViewCovered;
    }

    /**
     * Receives every page response. getHost() may return null, and then the response or error is
     * ignored.
     */
    static class ExplainShowDataSubscriber
            extends SubscriberWithWeakHost<MyFavoriteWrapper, MFDubFragment> {
        public ExplainShowDataSubscriber(MFDubFragment host) {
            super(host);
        }

        @Override
        public void doOnNext(MyFavoriteWrapper item) {
            // A null wrapper is treated as an empty page.
            List<MyFavorite> list = item != null ? item.list : null;
            if(getHost() == null){
                return;
            }
            int what = getHost().doWhat;
            switch(what){
                //首次界面加载成功
                case 0:
                    // The empty-or-content choice is made from the response itself, before mList
                    // is filled.
                    getHost().switchNoDataContent(list);
                    if(getHost() == null || getHost().mList == null){
                        return;
                    }
                    getHost().mList.clear();
                    if(list != null){
                        getHost().mList.addAll(list);
                    }
                    // Each first-load response builds a new adapter, replacing any earlier one.
                    getHost().setAdapter();
                    break;
                //刷新
                case 1:
                    if(getHost() == null || getHost().mList == null){
                        return;
                    }
                    getHost().mList.clear();
                    if(list != null){
                        getHost().mList.addAll(list);
                    }
                    getHost().switchNoDataContent(list);
                    if(getHost().dubShowAdapter == null){
                        getHost().setAdapter();
                    }else{
                        getHost().dubShowAdapter.notifyDataSetChanged();
                    }
                    // Ends the pull-to-refresh spinner and returns to the default state.
                    getHost().mSwipeLayout.setRefreshing(false);
                    getHost().doWhat = 0;
                    break;

                //加载
                case 2:
                    if(getHost() == null || getHost().mList == null){
                        return;
                    }
                    // The page is skipped when every item in it is already in mList, so the same
                    // page is not appended twice; a page that only partly overlaps is appended in
                    // full.
                    if(list != null && !getHost().mList.containsAll(list)){
                        getHost().mList.addAll(list);
                    }
                    if(list != null){
                        // item is non-null here because list came from it. E.g. with count 45,
                        // pages of 20, 20 and 5 bring the list to 45, the adapter is marked as on
                        // its last page, and the touch listener stops loading more.
                        if(getHost().mList.size() == item.count){
                            // 末页
                            getHost().dubShowAdapter.setLastPage(true);
                        }
                        getHost().dubShowAdapter.notifyDataSetChanged();
                    }
                    // An empty or missing page shows the no-more toast. The indicator and loading
                    // flag are cleared in either case.
                    if(list == null || list.size() == 0){
                        ToastUtils.show(getHost().getString(R.string.no_more_toast), Toast.LENGTH_SHORT);
                    }
                    getHost().doWhat = 0;
                    getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                    getHost().mIsLoadingMore = false;
                    break;
            }
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            if(getHost() == null){
                return;
            }
            ExceptionUtil.handleException(getHost().getActivity(), e);
            // The load-more flag, doWhat and the indicators are reset, so load-more can be tried
            // again.
            getHost().mIsLoadingMore = false;
            getHost().doWhat = 0;
            getHost().mSwipeLayout.setRefreshing(false);
            getHost().mLoadMoreIndicator.setVisibility(View.GONE);
        }
    }
}
