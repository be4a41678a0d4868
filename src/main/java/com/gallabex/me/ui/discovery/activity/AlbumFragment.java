/*
 * Shows the same album grid as AlbumActivity, but as a fragment whose hot and classic tabs are
 * LinearLayouts. AlbumFragment_ViewBinding sends clicks on both tabs to changeHotOrClassic, which
 * branches on the view id. When hot is selected, the request goes to getAlbumLastList rather than
 * getAlbumHotList. onCreateView relies on super to inflate the layout and set mFragment and the
 * tab fields before it applies padding and selects the default tab.
 */
package com.gallabex.me.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.ui.card.AlbumCard_8_0;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxSGridUtilFragment;

import rx.Observable;

public class AlbumFragment extends RxSGridUtilFragment implements RxAdapterBindView {

    LinearLayout mHot;
    LinearLayout mClassic;

    private int margin = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because mFragment and mHot are used immediately afterwards.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);

        // 5 dp in pixels, used as left and right padding.
        margin = DisplayAdapter.dip2px(5);
        mFragment.setPadding(margin, 0, margin, 0);

        // Hot is the default tab; bindData checks only this flag.
        mHot.setSelected(true);
        return inflate;
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Album>(mFragment) {
            @Override
            public Observable<RxBaseData<Album>> bindData() {
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                if (mHot.isSelected()) {
                    // The hot tab here maps to the "last" album list, unlike the activity, which
                    // calls getAlbumHotList.
                    return AlbumApi.getAlbumLastList(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                } else {
                    return AlbumApi.getAlbumClassicList(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                }
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
                // Null items leave the recycled card unchanged.
                if (item != null)
                    ((AlbumCard_8_0) holder.itemView).setData(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Cards are built with the host activity as their context.
        AlbumCard_8_0 album = new AlbumCard_8_0(getActivity());
        return new RxSimpleViewHolder(album);

    }


    /**
     * Example: with hot active, tapping classic selects classic, clears hot, sets cursor to 0,
     * clears the adapter and refreshes; the later mHot check then finds it already false. Tapping
     * the tab that is already active triggers no reload.
     */
    public void changeHotOrClassic(View view) {
        switch (view.getId()) {
            case R.id.hot:
                if (!mHot.isSelected()) {
                    mHot.setSelected(true);
                    mFragment.getAction().cursor = 0;
                    mFragment.adapter.clear();
                    // In this branch classic is deselected only after refresh, which works because
                    // bindData reads only mHot.
                    mFragment.refresh(new Bundle());
                }
                if (mClassic.isSelected()) {
                    mClassic.setSelected(false);
                }
                break;
            case R.id.classic:
                if (!mClassic.isSelected()) {
                    mClassic.setSelected(true);
                    // Hot must be cleared before refresh, or bindData would still request the last
                    // list.
                    mHot.setSelected(false);
                    mFragment.getAction().cursor = 0;
                    mFragment.adapter.clear();
                    mFragment.refresh(new Bundle());
                }
                if (mHot.isSelected()) {
                    mHot.setSelected(false);
                }
                break;
        }

    }


    @Override
    public int getItemViewType(Object o, int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public int getContentView() {
        return R.layout.d_album_list;
    }

    @Override
    public int getRxFragmentId() {
        // Supplies the container id that the base class uses for the list fragment.
        return R.id.content_wrapper;
    }
}
