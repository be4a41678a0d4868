/*
 * Shows the signed-in user's favorites as one of six list types (sections, dubbing shows and
 * explanations, each with an old and a new style), fetching pages of 20 from MyFavoritiesApi into
 * mList. setAdapter builds the adapter that matches mShowType over mList and installs the touch
 * and scroll listeners. doWhat tells ExplainShowDataSubscriber how to apply each response: 0
 * replaces the list and rebuilds the adapter, 1 replaces it in place after a pull-to-refresh, and
 * 2 appends a load-more page. Returning from another screen re-reads the item at mPrePosition and
 * drops it if it is no longer a favorite; pausing or destroying the fragment stops any playing
 * video or audio.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.dao.MyFavoriteWrapper;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.common.FileInfo;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.section.SectionBySortAdapter;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.midetia.rx.SubscriberWithWeakHost;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我收藏的界面
 */
public class ShowContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecordPositionEvent,
        MyfavoriteSectionsAdapter.EventListener, DubShowAdapter.EventListener {

    /**
     * The display types that mShowType is matched against. Each pair of old and new values fetches
     * from the same API call but is shown by its own adapter class or style.
     */
    public static final int SECTIONTYPE = 0;
    public static final int DUBSHOWTYPE = 1;
    public static final int EXPLAINTYPE = 2;
    public static final int NEW_DUBSHOWTYPE = 3;
    public static final int NEW_SECTIONTYPE = 4;
    public static final int NEW_EXPLAINTYPE = 5;


    /**
     * Read by almost every method here. Change it only through setmShowType, followed by a load
     * with doWhat 0 (as click does), so that a matching adapter gets built.
     */
    public int mShowType = SECTIONTYPE;
    @Bind(R.id.recycler_view)
    RecyclerView mSquareHomeRecommend;
    @Bind(R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    private EventListener mEventListener;
    /**
     * The favorites loaded so far, in server order. The old-type adapters are built over this
     * list, and each change to it is followed by notifyDataSetChanged on the current adapter.
     */
    List<MyFavorite> mList = new ArrayList<>();

    public MyfavoriteSectionsAdapter sectionsAdapter;
    public SectionBySortAdapter newSectionAdapter;
    public DubShowAdapter dubShowAdapter;
    public MicroblogShowAdapter microblogShowAdapter;
    private LinearLayoutManager layoutManager;

    private long userId;
    /**
     * Set when a load-more request starts. It is cleared when that response or its error arrives,
     * so only one page is requested at a time.
     */
    private boolean mIsLoadingMore = false;

    /**
     * These values match cases 1 and 2 of the switch in ExplainShowDataSubscriber.doOnNext.
     */
    private int isRefresh = 1;
    private int isLoadMore = 2;

    /**
     * 0 is a first load or type switch, 1 is a pull-to-refresh and 2 is a load-more. The
     * subscriber sets it back to 0 after handling 1 or 2.
     */
    private int doWhat = 0;

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.rl_contentview)
    RelativeLayout mContentView;
    @Bind(R.id.rl_no_data)
    FrameLayout mNoData;
    @Bind(R.id.iv_no_data)
    ImageView mNoDataImage;


    private int mTotalCount;

    private String mReferer;
    /**
     * Set from the adapter's click callback. The scroll listener uses it as the item id of the
     * holder whose video it watches.
     */
    private int mSelectedItemPosition;
    /**
     * Stores one less than the position reported through recordPosition. The refresh methods use
     * it as an index into mList.
     */
    private int mPrePosition;
    private CustomAudioPlayer audioPlayer;


    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.myfavorities_content_fragment);

        return getFragmentViewRoot();
    }

    /**
     * Shows the loading dialog for 200 ms, then reloads from offset 0 with doWhat 0. That makes
     * the response rebuild the adapter, which a new mShowType needs.
     */
    public void click(View view){
        showLoadingDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                //修改显示类型
            doWhat = 0;
            loadData(0);
            }
        },200);
    }

    /**
     * Runs for every returned result, whatever the request or result code. Only the old section,
     * dubbing and explanation types are re-checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the upper bound is checked before mList.get(mPrePosition) in the refresh methods.
        if(mList!=null&&mPrePosition<mList.size()){
            switch(mShowType){
                case SECTIONTYPE:
                    doRefreshSection();
                    break;
                case DUBSHOWTYPE:
                case EXPLAINTYPE:
                    doRefreshMicroBlog();
                    break;
            }
        }

    }

    /**
     * Re-reads the favorite's micro-blog detail on the main thread. If the item is no longer
     * favorited, it is removed from mList.
     */
    private void doRefreshMicroBlog() {
        final MyFavorite fav = mList.get(mPrePosition);
        Observable ob = MicroBlogApi.getMicroBlogDetail(fav.msg_id);
        ob.observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<MicroBlogDetail>() {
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
                // is_fav 0 means not favorited. remove returns false if the item already left
                // mList, for example after a refresh, and then no adapter is notified.
                if(item!=null&&item.rel_status!=null&&item.rel_status.is_fav==0&&mList.remove(fav)){
                    //已经取消收藏，那么删除列表里的数据
                    if (mShowType == DUBSHOWTYPE)
                        dubShowAdapter.notifyDataSetChanged();
                    else if (mShowType == EXPLAINTYPE)
                        microblogShowAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Same check as doRefreshMicroBlog for a section, by section_id. Only sectionsAdapter is
     * notified, since only SECTIONTYPE reaches here.
     */
    private void doRefreshSection() {
        //这里要请求详情，如果取消了收藏，解释课程列表里删掉
        final MyFavorite fav = mList.get(mPrePosition);
        CourseApi.getSectionDetail(fav.section_id, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<SectionDetail>() {
            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }
            @Override
            public void doOnNext(SectionDetail item) {
                // rel_status.is_fav is a boolean here, unlike the int flag of the micro-blog
                // detail.
                if (item != null) if (!item.rel_status.is_fav && mList.remove(fav)) {
                    sectionsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does not reload or rebuild anything by itself; see click.
     */
    public void setmShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }


    /**
     * Binds the views and prepares the list and audio player once the layout exists. It must run
     * before onFragmentDataBind, which uses the bound views.
     */
    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        //网络判断
        if (NetworkUtil.isNetConnecting()) {
            // The refresh listener is attached only if the network is up at this moment. If the
            // fragment starts offline, pulling down never calls onRefresh.
            mSwipeLayout.setOnRefreshListener(this);
        }
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Makes the spinner stop 200 pixels from the top, without scaling.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        layoutManager = new LinearLayoutManager(getActivity());
        mSquareHomeRecommend.setLayoutManager(layoutManager);
        audioPlayer = new CustomAudioPlayer(getActivity());

    }

    /**
     * With no auth info nothing loads and userId stays 0. Offline, the no-network image replaces
     * the list.
     */
    @Override
    protected void onFragmentDataBind() {
        //获取令牌
        UserAuthInfo auth = Personalization.get().getUserAuthInfo();
        if (auth != null) {
            userId = auth.getId();
            //网络判断
            if (NetworkUtil.isNetConnecting()) {
                loadData(0);
            } else {
                NoWebConfig.noWebToast();
                mContentView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
            }
        }
    }

    /**
     * Called whenever the list must be rebuilt for mShowType. Videos in the previous adapters are
     * stopped first, so nothing keeps playing from a detached adapter.
     */
    private void setAdapter() {
        if (dubShowAdapter != null)
            dubShowAdapter.stopVideo();
        if (sectionsAdapter != null)
            sectionsAdapter.stopVideo();
        switch (mShowType) {
            case SECTIONTYPE:
                // Old-type adapters get the host activity's delete state, so the host must be a
                // MyFavoritesActivity or this cast throws.
                sectionsAdapter = new MyfavoriteSectionsAdapter(mList, this, ((MyFavoritesActivity) getActivity()).isDeleteState);
                sectionsAdapter.setEventListener(this);
                sectionsAdapter.setEvent(this);
                mSquareHomeRecommend.setAdapter(sectionsAdapter);

                break;
            case NEW_DUBSHOWTYPE:
            case DUBSHOWTYPE:
                dubShowAdapter = new DubShowAdapter(mList, this, ((MyFavoritesActivity) getActivity()).isDeleteState, mShowType == NEW_DUBSHOWTYPE);
                dubShowAdapter.setEvent(this);
                dubShowAdapter.setEventListener(this);
                mSquareHomeRecommend.setAdapter(dubShowAdapter);

                break;
            case NEW_EXPLAINTYPE:
            case EXPLAINTYPE:
                microblogShowAdapter = new MicroblogShowAdapter(mList, this, ((MyFavoritesActivity) getActivity()).isDeleteState, audioPlayer, mShowType == NEW_EXPLAINTYPE);
                microblogShowAdapter.setEvent(this);
                mSquareHomeRecommend.setAdapter(microblogShowAdapter);
                break;
            // SectionBySortAdapter takes Section objects, so each favorite is converted into a new
            // list. Later changes to mList are shown only after setAdapter runs again, as the
            // subscriber does for this type.
            case NEW_SECTIONTYPE:
                //匹配成SectionBySortAdapter适配器
                List<Section> section_list = new ArrayList<>();
                for (MyFavorite myFavorite : mList) {
                    // Favorites without section_info are skipped. section_list can therefore be
                    // shorter than mList, for example 18 entries from a page of 20.
                    if (myFavorite.section_info != null) {
                        Section section = new Section();
                        section.id = myFavorite.section_id;
                        section.movie_name = myFavorite.section_info.movie_name;
                        FileInfo infoclass = new FileInfo();
                        infoclass.file = myFavorite.section_info.video;
                        // The time length is narrowed to int, for example 95.7 becomes 95.
                        infoclass.time_length = (int) myFavorite.section_info.time_length;
                        section.video_mp4 = infoclass;
                        section.tags = myFavorite.section_info.tags;
                        section.has_bg_audio = myFavorite.section_info.has_bg_audio;
                        section.has_multi_role = myFavorite.section_info.has_multi_role;
                        section.name = myFavorite.section_info.name;
                        section.thumbnail = myFavorite.section_info.thumbnail;
                        section.difficulty_level = myFavorite.section_info.difficulty_level;
                        section_list.add(section);
                    }
                }
                //头视图，脚视图封装

                newSectionAdapter = new SectionBySortAdapter(getActivity(), section_list);
                View liveHead = LayoutInflater.from(getActivity()).inflate(R.layout.myfavorities_top_item, mSquareHomeRecommend, false);
                View liveFoot = LayoutInflater.from(getActivity()).inflate(R.layout.myfavorities_end_item, mSquareHomeRecommend, false);
                newSectionAdapter.addHeader(liveHead);
                newSectionAdapter.addFooter(liveFoot);
                mSquareHomeRecommend.setAdapter(newSectionAdapter);
                // The notify is posted so that it runs after the adapter has been attached to the
                // RecyclerView.
                mSquareHomeRecommend.post(new Runnable() {
                    @Override
                    public void run() {
                        newSectionAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
        // Load-more is checked when the finger lifts rather than on every scroll. The check fires
        // only if the last adapter item is visible at that moment.
        mSquareHomeRecommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The index of the last item the adapter reports, for example 19 for 20 items.
                    // Any header or footer the adapter counts is included.
                    int total = mSquareHomeRecommend.getAdapter().getItemCount() - 1;
                    // Despite its name, this holds the last visible position. Load-more starts
                    // only when it equals total.
                    int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                    //网络判断
                    if (NetworkUtil.isNetConnecting()) {
                        switch (mShowType) {
                            case SECTIONTYPE:
                                if (firstVisibleItem == total
                                        && !mIsLoadingMore
                                        && !sectionsAdapter.isLastPage()) {
                                    mIsLoadingMore = true;
                                    //修改显示类型
                                    doWhat = isLoadMore;
                                    mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                    // The offset for the next page is the count already loaded,
                                    // for example 40 after two full pages of 20.
                                    loadData(mList.size());
                                }
                                break;
                            case DUBSHOWTYPE:
                            case NEW_DUBSHOWTYPE:
                                if (firstVisibleItem == total
                                        && !mIsLoadingMore
                                        && !dubShowAdapter.isLastPage()) {
                                    mIsLoadingMore = true;
                                    //修改显示类型
                                    doWhat = isLoadMore;
                                    mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                    loadData(mList.size());
                                }
                                break;
                            case EXPLAINTYPE:
                            case NEW_EXPLAINTYPE:
                                if (firstVisibleItem == total
                                        && !mIsLoadingMore
                                        && !microblogShowAdapter.isLastPage()) {
                                    mIsLoadingMore = true;
                                    //修改显示类型
                                    doWhat = isLoadMore;
                                    mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                    loadData(mList.size());
                                }
                                break;
                            case NEW_SECTIONTYPE:
                                if (firstVisibleItem == total
                                        && !mIsLoadingMore
                                        && !newSectionAdapter.isLastPage()) {
                                    mIsLoadingMore = true;
                                    //修改显示类型
                                    doWhat = isLoadMore;
                                    mLoadMoreIndicator.setVisibility(View.VISIBLE);
                                    loadData(mList.size());
                                }
                                break;
                        }
                    } else {
                        NoWebConfig.noWebToast();
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });
        // While the list scrolls, stops the video of the selected item once too little of its mask
        // stays on screen. Only the old section and dubbing types are checked.
        mSquareHomeRecommend.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findViewHolderForItemId returns null when no bound holder has that id. Both
                // checks below then do nothing.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForItemId(mSelectedItemPosition);
                if (mShowType == SECTIONTYPE && vh != null && vh instanceof MyfavoriteSectionsAdapter.ViewHolder) {
                    MyfavoriteSectionsAdapter.ViewHolder holder = (MyfavoriteSectionsAdapter.ViewHolder) vh;
                    if (isViewCovered(holder.mMfsVideoMask, sectionsAdapter.height))
                        stopVideo();
                }
                if (mShowType == DUBSHOWTYPE && vh != null && vh instanceof DubShowAdapter.DubShowViewHolder) {
                    DubShowAdapter.DubShowViewHolder holder = (DubShowAdapter.DubShowViewHolder) vh;
                    if (isViewCovered(holder.mItemMfsVideoMask, DubShowAdapter.height))
                        stopVideo();
                }

            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * Pull-to-refresh reloads from offset 0. Case 1 of the subscriber replaces mList and stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        //切换显示状态
        doWhat = isRefresh;
        loadData(0);
    }

    /**
     * The argument is the offset sent to the API: 0 for a first load or refresh, mList.size() for
     * load-more. Each request asks for 20 items. Results go through ExplainShowDataSubscriber,
     * whose handling depends on doWhat at arrival.
     */
    public void loadData(int lastcursor) {
        //网络判断
        if (NetworkUtil.isNetConnecting()) {
            // Old and new styles of a type share one request; only the adapter that shows the data
            // differs.
            if (mShowType == SECTIONTYPE || mShowType == NEW_SECTIONTYPE)
                MyFavoritiesApi.getNewSectionList(userId, 20, lastcursor)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ExplainShowDataSubscriber(this));
            if (mShowType == EXPLAINTYPE || mShowType == NEW_EXPLAINTYPE)
                MyFavoritiesApi.getFavExplList(userId, 20, lastcursor)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ExplainShowDataSubscriber(this));
            if (mShowType == DUBSHOWTYPE || mShowType == NEW_DUBSHOWTYPE)
                MyFavoritiesApi.getFavDubList(userId, 20, lastcursor)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ExplainShowDataSubscriber(this));
        } else {
            noNet();
        }
    }

    /**
     * Saves the clicked position for the scroll listener's video check.
     */
    @Override
    public void setOnClickItem(int position) {
        mSelectedItemPosition = position;
    }

    /**
     * 回调接口，实现分享功能
     */
    @Override
    public void share(SectionItem sec) {
        if (getEventListener() != null)
            getEventListener().share(sec);
    }

    /**
     * Called from the adapters before the user leaves for another screen. onActivityResult then
     * re-checks the stored index on return.
     */
    @Override
    public void recordPosition(int position) {
        mPrePosition = position-1;
    }

    /**
     * Applies one page of favorites to the host fragment on the main thread. The switch on doWhat
     * chooses between replacing the list and rebuilding the adapter (0), replacing it in place (1)
     * and appending (2). It holds the fragment only through SubscriberWithWeakHost, and doOnError
     * checks for a null host before using it.
     */
    static class ExplainShowDataSubscriber extends SubscriberWithWeakHost<MyFavoriteWrapper, ShowContentFragment> {
        public ExplainShowDataSubscriber(ShowContentFragment host) {
            super(host);
        }
        @Override
        public void doOnNext(MyFavoriteWrapper wrapper) {
            List<MyFavorite> list = null;
            if (wrapper != null) {
                list = wrapper.list;
            }
            // The server's total number of favorites. Load-more compares mList.size() with it to
            // mark the last page.
            getHost().mTotalCount = wrapper.count;
            //判断刷新的类型
            switch (getHost().doWhat) {
                // A first load or type switch sets the empty view, fills mList and builds a new
                // adapter for the current type.
                case 0:
                    getHost().switchNoDataContent(list);
                    getHost().mList.clear();
                    getHost().mList.addAll(list);
                    //重置Adapter
                    getHost().setAdapter();
                    break;
                // After a refresh, the same adapter is kept and notified, except for
                // NEW_SECTIONTYPE, whose converted list must be rebuilt.
                case 1:
                    getHost().mList.clear();
                    getHost().mList.addAll(list);
                    //判断是否有数据展示
                    getHost().switchNoDataContent(list);
                    if (getHost().mShowType == SECTIONTYPE)
                        getHost().sectionsAdapter.notifyDataSetChanged();
                    if (getHost().mShowType == EXPLAINTYPE || getHost().mShowType == NEW_EXPLAINTYPE)
                        getHost().microblogShowAdapter.notifyDataSetChanged();
                    if (getHost().mShowType == DUBSHOWTYPE || getHost().mShowType == NEW_DUBSHOWTYPE)
                        getHost().dubShowAdapter.notifyDataSetChanged();
                    // newSectionAdapter shows a copy made from mList, so it is made again.
                    if (getHost().mShowType == NEW_SECTIONTYPE)
                        getHost().setAdapter();

                    //刷新完成，消除刷新进度
                    getHost().mSwipeLayout.setRefreshing(false);
                    //切换显示状态
                    getHost().doWhat = 0;
                    break;
                // Appends the page only when some returned item is not yet in mList, so a page
                // that arrives twice is not added again.
                case 2:
                    //是否有更多数据
                    if (!getHost().mList.containsAll(list))
                        getHost().mList.addAll(list);
                    if (list != null) {
                        // The last page is reached when mList holds the server's count. For
                        // example, count 45 is reached after pages of 20, 20 and 5, and later
                        // touches stop requesting.
                        if (getHost().mShowType == SECTIONTYPE) {
                            //分页结束
                            if (getHost().mList.size() == wrapper.count)
                                getHost().sectionsAdapter.setLastPage(true);
                            getHost().sectionsAdapter.notifyDataSetChanged();
                        }
                        // setAdapter rebuilds the converted list, which resets the scroll
                        // position. The layout manager's state is saved before and restored after,
                        // so the view stays where the user was.
                        if (getHost().mShowType == NEW_SECTIONTYPE) {
                            // The copy is made again from mList, where the list stood.
                            Parcelable state = getHost().layoutManager.onSaveInstanceState();
                            getHost().setAdapter();
                            getHost().layoutManager.onRestoreInstanceState(state);
                            //分页结束
                            if (getHost().mList.size() == wrapper.count)
                                getHost().newSectionAdapter.setLastPage(true);
                        }
                        if (getHost().mShowType == EXPLAINTYPE || getHost().mShowType == NEW_EXPLAINTYPE) {
                            //分页结束
                            if (getHost().mList.size() == wrapper.count)
                                getHost().microblogShowAdapter.setLastPage(true);
                            getHost().microblogShowAdapter.notifyDataSetChanged();
                        }
                        if (getHost().mShowType == DUBSHOWTYPE || getHost().mShowType == NEW_DUBSHOWTYPE) {
                            //分页结束
                            if (getHost().mList.size() == wrapper.count)
                                getHost().dubShowAdapter.setLastPage(true);
                            getHost().dubShowAdapter.notifyDataSetChanged();
                        }

                    }
                    // An empty or null page means nothing more came back, and the user is told.
                    if (list == null || list.size() == 0) {
                        ToastUtils.show(getHost().getString(R.string.no_more_toast),0);
                    }
                    //切换显示状态
                    getHost().doWhat = 0;
                    //加载进度条消除
                    getHost().mLoadMoreIndicator.setVisibility(View.GONE);
                    // Clearing the flag here lets the next touch request another page.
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
            // getHost() can be null here, so it returns before touching the fragment. Clearing
            // mIsLoadingMore lets a later touch try the load-more again.
            if (getHost() == null) return;
            ExceptionUtil.handleException(getHost().getActivity(), e);
            getHost().mIsLoadingMore = false;
        }
    }

    /**
     * Stops playback and empties mList, the list the adapters were built over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVideo();
        if(mList!=null)mList.clear();
    }

    /**
     * Releases the wake lock taken in onResume and stops all video and audio before leaving the
     * screen.
     */
    @Override
    public void onPause() {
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

    /**
     * Safe to call before any adapter exists, since each one is checked for null. The explanation
     * type has no video stop of its own; only the shared audio player is stopped.
     */
    public void stopVideo() {
        if (dubShowAdapter != null)
            dubShowAdapter.stopVideo();
        if (sectionsAdapter != null)
            sectionsAdapter.stopVideo();
        if (audioPlayer != null)
            audioPlayer.stop();
    }

    /**
     * Lets the host re-apply its delete state to the current adapter and redraw it. Only the old
     * dubbing, explanation and section types are handled; the new types are left as they are.
     */
    public void notifyDataSetChanged() {
        if (NetworkUtil.isNetConnecting()) {
            switchNoDataContent(mList);
            switch (mShowType) {
                case DUBSHOWTYPE:
                    if (dubShowAdapter != null) {
                        dubShowAdapter.setDeleteState(((MyFavoritesActivity) getActivity()).isDeleteState);
                        dubShowAdapter.notifyDataSetChanged();
                    }
                    break;
                case EXPLAINTYPE:
                    if (microblogShowAdapter != null) {
                        microblogShowAdapter.setDeleteState(((MyFavoritesActivity) getActivity()).isDeleteState);
                        microblogShowAdapter.notifyDataSetChanged();
                    }
                    break;
                case SECTIONTYPE:
                    if (sectionsAdapter != null) {
                        sectionsAdapter.setDeleteState(((MyFavoritesActivity) getActivity()).isDeleteState);
                        sectionsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            noNet();
        }
    }


    /**
     * A null or empty list hides the content and shows the no-favorites image for the current
     * type. Otherwise it shows the content. Offline it shows the no-network view instead, whatever
     * the list holds.
     */
    public void switchNoDataContent(List<MyFavorite> list) {
        //网络判断
        if (NetworkUtil.isNetConnecting()) {
            if (list == null || list.size() == 0) {
                mContentView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
                switch (mShowType) {
                    case SECTIONTYPE:
                    case NEW_SECTIONTYPE:
                        mNoDataImage.setBackgroundResource(R.drawable.pic_collect_nosection);
                        break;
                    case NEW_DUBSHOWTYPE:
                    case DUBSHOWTYPE:
                        mNoDataImage.setBackgroundResource(R.drawable.pic_collect_nodubbingshow);
                        break;
                    case NEW_EXPLAINTYPE:
                    case EXPLAINTYPE:
                        mNoDataImage.setBackgroundResource(R.drawable.pic_collect_noprogram);
                        break;
                }
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
            }
        } else {
            noNet();
        }
    }

    /**
     * Shows the no-network toast and image in place of the list.
     */
    private void noNet() {
        NoWebConfig.noWebToast();
        mContentView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImage.setBackgroundResource(R.drawable.pic_noweb);
    }

    /**
     * Returns true when the view's visible on-screen height is below the given height. For
     * example, a rect from top 100 to bottom 250 gives 150, so with height 300 the view counts as
     * covered.
     */
    public boolean isViewCovered(final View view, int height) {
        Rect currentViewRect = new Rect();
        view.getGlobalVisibleRect(currentViewRect);
        if ((float) (currentViewRect.bottom - currentViewRect.top) < height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 回调接口，传递share含有对象
     */
    public interface EventListener {
        /**
         * Receives the SectionItem that share() forwards. Nothing is sent when no listener has
         * been set.
         */
        public void share(SectionItem sec);
    }

}
