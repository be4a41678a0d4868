/*
 * Shows a grid of album cards in the discovery section. bindFragment registers this class as the
 * view binder and subscribes an SRxSubscriber that checks the network each time a load starts and
 * picks the content or no-network layout. Only the first page, at cursor 0, asks AlbumApi for
 * albums; later pages get an empty list, so the grid ends after one page. Each card receives its
 * album and a click event that logs analytics.
 */
package com.gallabex.me.ui.discovery;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.ui.card.AlbumCard_8_0;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxSGridUtilFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;

import java.util.ArrayList;

import rx.Observable;

public class DAlbumFragment extends RxSGridUtilFragment implements RxAdapterBindView<Album> {


    private static final String TAG = "DAlbumFragment";
    /**
     * Both wrappers come from d_album_fragment; tapping the no-network wrapper calls click.
     */
    @BindView(R.id.no_web_wrapper)
    View mNoWebWrapper;
    @BindView(R.id.content_wrapper)
    View mContentWrapper;



    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Album>(mFragment) {


            @Override
            public void onStart() {
                LogUtil.dWhenDebug(TAG, "onStart: ");
                // Runs before each request so that the layout matches the connection state.
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                } else {
                    changeNoWeb();
                }

            }

            @Override
            public Observable<RxBaseData<Album>> bindData() {

                // The list background is set to white on every data request.
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // AlbumApi is called only at cursor 0, with PAGE_COUNT as page size; any other
                // cursor gets an empty list, which stops further paging.
                if (mFragment.getAction().cursor== 0) {
                    return AlbumApi.getAlbumList(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                } else {
                    RxBaseData data = new RxBaseData();
                    data.list = new ArrayList<>();
                    return Observable.just(data);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
                // The casts rely on bindView creating an AlbumCard_8_0 inside an
                // RxSimpleViewHolder for every position.
                RxSimpleViewHolder dvh = (RxSimpleViewHolder) holder;
                ((AlbumCard_8_0) dvh.view).setData(item);
                ((AlbumCard_8_0) dvh.view).setEvent(new AlbumCard_8_0.Event() {
                    @Override
                    public void onCardOnClick() {
                        // The callback only logs an analytics event.
                        AppEvent.onEvent("discovery_page_article_collection_tab_article_collection_8_0");
                    }
                });
            }


        });
    }


    @OnClick(R.id.no_web_wrapper)
    public void click() {
        noWebclick();
    }

    /**
     * Every position gets a new AlbumCard_8_0, whatever viewType is passed.
     */
    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        AlbumCard_8_0 view = new AlbumCard_8_0(getActivity());
        return new RxSimpleViewHolder(view);
    }

    @Override
    public int getContentView() {
        return R.layout.d_album_fragment;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    /**
     * A single view type, 0, for all items, matching bindView.
     */
    @Override
    public int getItemViewType(Album data, int position) {
        return 0;
    }


}
