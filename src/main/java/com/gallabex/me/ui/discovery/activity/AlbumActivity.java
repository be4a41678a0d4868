/*
 * Shows albums in a grid and lets the user switch between a hot list and a classic list. The
 * choice is held only in the selected state of the mHot and mClassic text views, which
 * AlbumActivity_ViewBinding assigns and wires to changeHot and changeClassic. bindDubFragment
 * attaches a subscriber to the list fragment. Its bindData reads that flag, together with the
 * fragment's cursor and PAGE_COUNT, to pick the request. Switching lists sets the new flag, resets
 * the cursor to 0, clears the adapter and refreshes, so the next bindData call loads page one of
 * the new list.
 */
package com.gallabex.me.ui.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.ui.card.AlbumCard_8_0;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxSGridActivity;

import rx.Observable;

public class AlbumActivity extends RxSGridActivity implements RxAdapterBindView {

    TextView mHot;
    TextView mClassic;
    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 5 dp to pixels and applies it as left and right padding only; top and bottom
        // stay 0.
        margin = DisplayAdapter.dip2px( 5);
        mFragment.setPadding(margin,0,margin,0);
        // Makes hot the default list; mHot must already be bound at this point, because bindData
        // reads this flag to choose the request.
        mHot.setSelected(true);

    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Album>(mFragment) {
            @Override
            public Observable<RxBaseData<Album>> bindData() {
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // The selected flag picks the endpoint, while the cursor and PAGE_COUNT from the
                // fragment's action control paging for either list.
                if (mHot.isSelected()) {
                    return AlbumApi.getAlbumHotList(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                } else {
                    return AlbumApi.getAlbumClassicList(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                }
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
                // A null item is skipped, so a recycled card keeps whatever album it showed
                // before.
                if (item != null)
                    ((AlbumCard_8_0) holder.itemView).setData(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Ignores parent and viewType and builds the same card for every row, which matches
        // getItemViewType always returning 0.
        AlbumCard_8_0 album = new AlbumCard_8_0(this);
                return new RxSimpleViewHolder(album);

    }



    /**
     * Clears the classic flag, then reloads only if hot was not already selected, so tapping the
     * active tab does nothing. The flag is set before refresh so that bindData sees the new
     * choice.
     */
    public void changeHot( ) {
        if (mClassic.isSelected()) {
            mClassic.setSelected(false);
        }
        if (!mHot.isSelected()) {
            mHot.setSelected(true);
            // Resetting the cursor makes the next request start at the first page instead of
            // continuing from the other list's position.
            mFragment.getAction().cursor = 0;
            mFragment.adapter.clear();
            mFragment.refresh(new Bundle());
        }
    }


    public void changeClassic( ) {
        // Logs an analytics event on every tap, even when classic is already selected; changeHot
        // logs nothing.
        AppEvent.onEvent("discovery_album_list_classical_album_button_click_9_0");
        if (mHot.isSelected()) {
            mHot.setSelected(false);
        }
        if (!mClassic.isSelected()) {
            mClassic.setSelected(true);
            mFragment.getAction().cursor = 0;
            mFragment.adapter.clear();
            mFragment.refresh( new Bundle());
        }
    }



    @Override
    public int getItemViewType(Object o, int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public int Rid() {
        return R.layout.d_album_list;
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        context.startActivity(intent);
    }

}
