/*
 * Shows a paged list of a user's works in a pull-to-refresh list. It fetches pages from
 * MicroBlogApi by page size and cursor and passes load and scroll events to an EventListener. The
 * constructor inflates the layout and binds the list, and setAdapter() then attaches any header or
 * footer, installs the listeners and starts the first fetch. The refresh, last-item and fetch
 * paths share mCursor, isloading and details: pull-down resets the cursor and clears the rows,
 * reaching the last row advances by one page, and a failed fetch steps back one page.
 */
package com.gallabex.me.ui.personal.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogWrapper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.midetia.widget.PullToRefreshListViewExtend;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class PersonalWorkListView implements PersonalWorkListAdapter.EventListener {
    /**
     * Assigned from the inflated layout by PersonalWorkListView_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    PullToRefreshListViewExtend mMofunshowList;
    private View mViewRoot;
    public PersonalWorkListAdapter adapter;
    private List<MicroBlogDetail> details;
    private EventListener mEventListener;
    private Context context;
    private boolean mIsShowThumbnail = false;
    /**
     * Page size requested from the server; 0 means unset, and getCount() then falls back to
     * MAX_SHOW_COUNT.
     */
    private int mCount;
    /**
     * True while a request is outstanding, so reaching the last row again does not start a second
     * page load.
     */
    private boolean isloading = false;
    private static final int MAX_SHOW_COUNT = 20;
    /**
     * Passed unchanged to MicroBlogApi.getMyMofunshow with every request.
     */
    private boolean showAll = false;
    // 获取作业列表的接口游标
    private int mCursor = 0;
    // 作业列表的滚动标头
    private View header;
    // 作业列表的滚动底部（如较少的单元）
    private View footer;
    // 作业列表所属用户的Id
    private long mUserId;
    // 章节的Id
    private long mSectionId;
    // 章节的对话Id
    private long mDialogId;
    // 作业列表的接口URL
    private String url;
    // 作业总数
    private int total = 0;
    // 音频，视频播放的当前位置
    private int mSelectedItemPosition = -1;
    // 各个教学章节单元的View集合
    private HashMap<Long, WeakReference<View>> sectionWeakViewMap;

    public PersonalWorkListView(Context context, long mUserId, String url,
            boolean isShowThumbnail, long mSectionId, long dialogId,
            boolean showAll) {
        this.context = context;
        this.mUserId = mUserId;
        this.url = url;
        this.mSectionId = mSectionId;
        this.mDialogId = dialogId;
        mIsShowThumbnail = isShowThumbnail;
        this.showAll = showAll;
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.personal_works_listview, null);
        ButterKnife.bind(this, mViewRoot);
    }

    /**
     * Reads the map held by the adapter rather than the sectionWeakViewMap field, and returns null
     * until an adapter exists.
     */
    public HashMap<Long, WeakReference<View>> getSectionWeakViewMap() {
        if (null != adapter) {
            return adapter.getSectionWeakViewMap();
        }
        return null;
    }

    public void setSectionWeakViewMap(
            HashMap<Long, WeakReference<View>> sectionWeakViewMap) {
        this.sectionWeakViewMap = sectionWeakViewMap;
    }

    public PersonalWorkListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PersonalWorkListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Page size used both for requests and for cursor steps, e.g. setCount(10) gives 10, while the
     * default count of 0 gives 20.
     */
    public int getCount() {
        if (mCount == 0) {
            return MAX_SHOW_COUNT;
        }
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public PullToRefreshListViewExtend getListView() {
        return mMofunshowList;
    }

    /**
     * Only stores the view; it is added to the list inside setAdapter(), so it must be set before
     * that call.
     */
    public void addListViewHeader(View header) {
        this.header = header;
    }

    public void addlistViewFooter(View footer) {
        this.footer = footer;
    }

    /**
     * Builds a fresh details list and adapter and registers this object as the adapter's listener,
     * so clicked positions arrive in setOnClickItem. Header and footer are added before the
     * adapter is set on the list, as older ListView versions require.
     */
    public void setAdapter() {
        details = new ArrayList<>();
        adapter = new PersonalWorkListAdapter(context, details,
                mIsShowThumbnail);
        adapter.setEventListener(this);
        if (header != null) {
            mMofunshowList.getRefreshableView().addHeaderView(header);
        }
        if (footer != null) {
            mMofunshowList.getRefreshableView().addFooterView(footer);
        }
        if (adapter != null) {
            mMofunshowList.setAdapter(adapter);
        }
        // Pull gestures are off, so rows come from the first fetch and from last-item paging.
        mMofunshowList.setMode(PullToRefreshBase.Mode.DISABLED);
        // 滚动（动作+视图层次的更改），获得列表应该停止视频
        mMofunshowList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != getEventListener()) {
                    getEventListener().OnScrollChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                if (null != getEventListener()) {
                    getEventListener().OnScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
                // Stops playback once the selected row leaves a window around the visible rows,
                // e.g. firstVisibleItem 10 and visibleItemCount 5 stop it when the selection is
                // below 8 or at 14 or above.
                if (mSelectedItemPosition < firstVisibleItem - 2
                        || mSelectedItemPosition >= firstVisibleItem
                        + visibleItemCount - 1) {
                   // 应该停止视频
                    adapter.stopVideo();
                }

            }
        });
        // 滚动监听（下拉和上拉）
        mMofunshowList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page and empties the rows before fetching, so the new first
                // page is not appended to old data.
                mMofunshowList.setRefreshing(true);
                mCursor = 0;
                details.clear();
                adapter.notifyDataSetChanged();
                fetchWorksData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // 下拉到翻页底部
        mMofunshowList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Guards against repeated requests while the last row stays visible; isloading is
                // cleared again in onCompleted or onError.
                if (!isloading) {
                    // Advances one page before fetching, e.g. cursor 0 with page size 20 becomes
                    // 20.
                    mCursor += getCount();
                    getEventListener().OnLoadNextPage();
                    fetchWorksData();
                    isloading = true;
                }
            }
        });
        // 加载第一个数据
        fetchWorksData();
    }

    @Override
    public void setOnClickItem(int position) {
        // Remembers the tapped row so the scroll listener can tell when it scrolls away.
        mSelectedItemPosition = position;
    }

    /**
     * The load callbacks run on the main thread because the request is observed there, and the
     * scroll callbacks come from the list's own listener.
     */
    public interface EventListener {

        // 作业列表的开始加载
        void OnLoadWorksStart();

        // 作业列表加载完成后调用
        void OnLoadWorksComplete(int count, int showCount);

        // 加载作业列表失败的阶段调用
        void OnLoadWorksError(MEException.MEUserFriendlyException e);

        // 下拉到页面底部调用
        void OnLoadNextPage();

        //列表滚动状态改变时调用
        void OnScrollChanged(AbsListView view, int scrollState);

        // 列表滚动时调用
        void OnScroll(AbsListView view, int scrollState, int visibleItemCount,
                      int totalItemCount);

    }

    /**
     * Notifies the start, marks loading, then requests getCount() items from mCursor, observed on
     * the main thread so the list and adapter are touched only on the UI thread.
     */
    private void fetchWorksData() {

        if (null != getEventListener()) {
            getEventListener().OnLoadWorksStart();
        }
        isloading = true;
        MicroBlogApi.getMyMofunshow(getCount(), mCursor, mUserId,
                mSectionId, mDialogId, url, showAll).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MicroBlogWrapper>() {
            @Override
            public void onCompleted() {
                // 刷新完成方式拉
                mMofunshowList.onRefreshComplete();
                // Clears the loading flag so the next last-item event may request another page.
                isloading = false;
            }

            @Override
            public void onError(Throwable e) {
                getEventListener().OnLoadWorksError(new MEException.MEUserFriendlyException(e.getMessage()));
                // Moves the cursor back one page so a retry asks for the same page, clamped at 0,
                // e.g. 20 becomes 0 and 0 stays 0.
                mCursor = Math.max(0, mCursor - getCount());
                isloading = false;
            }

            @Override
            public void onNext(MicroBlogWrapper microBlogWrapper) {
                if (null != microBlogWrapper) {
                    // Appends the page to the shared details list that backs the adapter.
                    details.addAll(microBlogWrapper.list);
                    adapter.notifyDataSetChanged();
                    // Keeps the last positive total, so a response with count 0 leaves the earlier
                    // total in place.
                    if (microBlogWrapper.count > 0) {
                        total = microBlogWrapper.count;
                    }
                    // Reports the server total and the number of rows the adapter now shows.
                    getEventListener().OnLoadWorksComplete(total, adapter.getCount());
                }
            }
        });

    }

    // 停止视频播放录制的视频
    public void stopVideo() {
        // Delegates to the adapter, so setAdapter() must have run first.
        adapter.stopVideo();
    }

    // 停止音频播放器录制音频
    public void stopAudio() {
        adapter.stopAudio();
    }
}
