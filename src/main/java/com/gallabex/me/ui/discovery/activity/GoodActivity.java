/*
 * Lists recommended boutiques as GoodCardFrameCard rows in the base list activity. bindDubFragment
 * wires a subscriber whose bindData sets a white background and requests
 * DiscoveryApi.discoveryRecommendBoutique with the fragment's page count and cursor.
 * onBindViewHolder hands each Boutiques item to its card.
 */
package com.gallabex.me.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.home.Boutiques;
import com.gallabex.me.server.api3.DiscoveryApi;
import com.gallabex.me.ui.card.GoodCardFrameCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

public class GoodActivity extends RxListActivity implements RxAdapterBindView {


    /**
     * Nothing in this class assigns a value other than 0, so onCreate passes 0 for all four
     * paddings.
     */
    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment.setPadding(margin, 0, margin, 0);

    }


    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Boutiques>(mFragment) {
            @Override
            public Observable<RxBaseData<Boutiques>> bindData() {
                // Set on each bindData call, just before the request is made.
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // Page count comes first, then cursor.
                return DiscoveryApi.discoveryRecommendBoutique(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Boutiques item, int position) {
                // Null items are skipped, leaving the recycled card as it was.
                if (item != null) {
                    ((GoodCardFrameCard) holder.itemView).setData(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {


        // Every row gets the same card type, which matches getItemViewType returning 0.
        GoodCardFrameCard goodCardFrameCard = new GoodCardFrameCard(this);
        return new RxSimpleViewHolder(goodCardFrameCard);

    }

    @Override
    public int getItemViewType(Object o, int position) {
        // Every row uses view type 0.
        return 0;
    }
}
