/*
 * Shows one discovery list whose content follows a three-position tab. Positions 0 and 1 load
 * square posts of type 0 or 2 and draw them as AudioCard items, and any other position loads the
 * recommend list and draws HomeRecommendCard items. The type field is the shared state: switchTab
 * sets it, and bindData, bindView, getItemViewType and the card click callback all read it.
 * bindFragment registers this class as the holder factory, then subscribes a loader whose bindData
 * rewraps either typed response into one RxBaseData<Object> stream. A tab change resets the
 * cursor, clears the adapter and refreshes, so the next load and any new holders match the new
 * type.
 */
package com.gallabex.me.ui.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallabex.me.R;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.square.RecommendMsgInfoItem;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.SquareApi;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.card.HomeRecommendCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.tab.Switch3Tab;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class DListFragment extends RxListUtilFragment implements RxAdapterBindView<Object>, Switch3Tab.Event {
    private static final String TAG = "DListFragment";

    /**
     * These values serve both as the type argument sent to getSquareDetailRx and as the
     * RecyclerView view type; TYPE_Rec is never sent and only selects the recommend branch.
     */
    private static int TYPE_HOT = 0;
    private static int TYPE_COO = 2;
    private static int TYPE_Rec = 3;
    /**
     * Starts at 0, equal to TYPE_HOT, so a load before any tab switch fetches the hot feed with
     * AudioCard holders.
     */
    private int type;

    /**
     * Filled from the layout by DListFragment_ViewBinding.
     */
    Switch3Tab       mTab;
    View   mContentWrapper;
    View   mNoWebWrapper;

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // Tab selections arrive in switchTab.
        mTab.setEvent(this);
        // These fields shadow same-named fields in RxListUtilFragment, so the bound views are
        // copied up explicitly for the parent to use.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    @Override
    public void bindFragment() {
        // The cast picks the RxAdapterBindView<Object> overload, so this class supplies bindView
        // and getItemViewType for the list adapter.
        SRxListFragmentBind.bindView((RxAdapterBindView<Object>) this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void onStart() {
                        LogUtil.dWhenDebug(TAG, "onStart: ");
                        // Chooses the normal or the no-network layout from current connectivity
                        // each time a load starts.
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        } else {
                            changeNoWeb();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Hiding the loading animation on both completion and error keeps it from
                        // staying on screen after a failed request.
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                        if (type == TYPE_HOT || type == TYPE_COO) {
                            // Hot and co-dub share one endpoint and differ only by the type value,
                            // 0 or 2; page size and cursor come from the list fragment's action.
                            return SquareApi.getSquareDetailRx(type, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor)
                                    .flatMap(new Func1<RxBaseData<MicroBlogDetail>, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(RxBaseData<MicroBlogDetail> data) {
                                            // Rewraps the typed page as Object items so both feeds
                                            // reach one subscriber type; a null response becomes
                                            // an empty list with count left at its default.
                                            RxBaseData<Object> rxBaseData = new RxBaseData<>();
                                            rxBaseData.list = new ArrayList<Object>();
                                            if (data != null) {
                                                rxBaseData.count = data.count;
                                                rxBaseData.list.addAll(data.list);
                                            }
                                            return Observable.just(rxBaseData);
                                        }
                                    })
                                    ;
                        } else {
                            // The recommend endpoint takes no type, only page size and cursor.
                            return SquareApi.getSquareRecommendListRx(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor)
                                    .flatMap(new Func1<RxBaseData<RecommendMsgInfoItem>, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(RxBaseData<RecommendMsgInfoItem> data) {
                                            // Same rewrapping as the square branch, for
                                            // RecommendMsgInfoItem pages.
                                            RxBaseData<Object> rxBaseData = new RxBaseData<>();
                                            rxBaseData.list = new ArrayList<Object>();
                                            if (data != null) {
                                                rxBaseData.count = data.count;
                                                rxBaseData.list.addAll(data.list);
                                            }
                                            return Observable.just(rxBaseData);
                                        }
                                    })
                                    ;
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                        // The cast holds because bindView returns an RxSimpleViewHolder for every
                        // view type.
                        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                        // The item class and the card class must both match; if they disagree,
                        // e.g. an item from one feed meets a holder built for another, the holder
                        // is left as it was.
                        if (item instanceof MicroBlogDetail && viewHolder.view instanceof AudioCard) {
                            // The hot number is the 1-based row, so position 0 shows 1 and
                            // position 9 shows 10; the listener is reset at every bind so a
                            // recycled card reports the current type.
                            if (item != null) {
                                ((AudioCard) viewHolder.view).setData((MicroBlogDetail) item);
                                ((AudioCard) viewHolder.view).setHotNum(position + 1);
                                ((AudioCard) viewHolder.view).setEventListener(new AudioCard.EventListener() {

                                    @Override
                                    public void onClickCallBack() {
                                        // Logs a tab-specific analytics event on card click; the
                                        // recommend type logs nothing here.
                                        if (type == TYPE_HOT) {
                                            AppEvent.onEvent("discovery_page_show_tab_top_show_list_8_0");//发现页：全部达人作品-精选作品列表展示
                                        } else if (type == TYPE_COO) {
                                            AppEvent.onEvent("discovery_page_show_tab_co_dub_show_8_0");//发现页：全部达人作品-配音作品列表展示
                                        }
                                    }
                                });
                            }
                        }
                        // Recommend items bind only onto HomeRecommendCard holders.
                        if (item instanceof RecommendMsgInfoItem && viewHolder.view instanceof HomeRecommendCard) {
                            if (item != null) {
                                ((HomeRecommendCard)viewHolder.view).setData((RecommendMsgInfoItem) item);
                            }
                        }
                    }
                });
    }

    @Override
    public int getItemViewType(Object o, int position) {
        // The view type follows the current feed, so cards built for one feed are not reused for
        // another. The card class depends on type at the moment bindView runs, not on the item.
        return type;
    }

    @Override
    public int getContentView() {
        return R.layout.d_list_fragment;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    /**
     * Click handler for the no-network wrapper, wired by DListFragment_ViewBinding; the reload is
     * left to noWebclick.
     */
    public void click() {
        noWebclick();
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // TYPE_HOT and TYPE_COO both build an AudioCard with different style constants; every
        // other type builds a HomeRecommendCard.
        FrameLayout frameLayout;
        if (type == TYPE_HOT) {
            frameLayout = new AudioCard(getActivity(), AudioCard.NO_CLIP_NO_MENU_FLAT);
        } else if (type == TYPE_COO) {
            frameLayout = new AudioCard(getActivity(), AudioCard.NO_PRAISE_CO);
        } else {
            frameLayout = new HomeRecommendCard(getActivity(), HomeRecommendCard.LINE);
        }
        return new RxSimpleViewHolder(frameLayout);
    }

    @Override
    public void switchTab(int position) {
        // Paging restarts at cursor 0 for the new feed.
        mFragment.getAction().cursor= 0;
        // Position 0 maps to TYPE_HOT (0) and 1 to TYPE_COO (2); any other position, e.g. 2, maps
        // to TYPE_Rec (3) and also logs the recommend-tab show event.
        if (position == 0) {
            type = TYPE_HOT;
        } else if (position == 1) {
            type = TYPE_COO;
        } else {
            type = TYPE_Rec;
            AppEvent.onEvent("discovery_page_show_tab_teacher_recommended_show_8_0");//发现页：全部达人作品-导师推荐展示
        }
        mFragment.getAction().cursor = 0;
        // Clearing before the refresh keeps items of the old feed from being bound while the new
        // page loads; refresh gets an empty Bundle.
        mFragment.adapter.clear();
        mFragment.refresh(new Bundle());
    }
}
