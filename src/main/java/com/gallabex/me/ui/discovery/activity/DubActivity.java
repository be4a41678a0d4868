/*
 * Shows recommended dubs as audio cards in the base grid activity. bindDubFragment attaches a
 * subscriber whose bindData sets a white background and requests
 * DiscoveryApi.discoveryRecommendDub with the fragment's page count and cursor. onBindViewHolder
 * then fills each card with one MicroBlogDetail.
 */
package com.gallabex.me.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.server.api3.DiscoveryApi;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxSGridActivity;

import rx.Observable;

public class DubActivity extends RxSGridActivity implements RxAdapterBindView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; list setup happens in bindDubFragment.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // Runs on every bindData call, so the white background is set again before each
                // page request.
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // Page count comes before cursor for this API.
                return DiscoveryApi.discoveryRecommendDub( mFragment.getAction().PAGE_COUNT,mFragment.getAction().cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                // A null item keeps the recycled card's previous content.
                if (item != null)
                    ((AudioCard) holder.itemView).setData(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
         // Every row uses the NO_PRAISE_FLAT style, whatever parent and viewType are.
         AudioCard audioCard = new AudioCard(this,AudioCard.NO_PRAISE_FLAT);
        return new RxSimpleViewHolder(audioCard);
    }


    @Override
    public int getItemViewType(Object o, int position) {
        // Every row uses view type 0.
        return 0;
    }
}
