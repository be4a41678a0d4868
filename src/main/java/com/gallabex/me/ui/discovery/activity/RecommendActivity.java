/*
 * Lists recommendation cards from a single SquareApi feed under a fixed title. bindData requests
 * each page with the fragment action's page size and current cursor. Every row is a
 * HomeRecommendCard built with the LINE style, and onBindViewHolder fills it from the item.
 */
package com.gallabex.me.ui.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.square.RecommendMsgInfoItem;
import com.gallabex.me.server.api3.SquareApi;
import com.gallabex.me.ui.card.HomeRecommendCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

public class RecommendActivity extends RxListActivity implements RxAdapterBindView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("魔师推荐");
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<RecommendMsgInfoItem>(mFragment) {
            @Override
            public Observable<RxBaseData<RecommendMsgInfoItem>> bindData() {
                return SquareApi.getSquareRecommendListRx(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, RecommendMsgInfoItem item, int position) {
                // Null items are skipped. The cast relies on bindView creating only
                // HomeRecommendCard rows.
                if (item != null) {
                    ((HomeRecommendCard) holder.itemView).setData(item);
                }
            }
        });
    }

    /**
     * With a single view type, the adapter never needs a second kind of row.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        HomeRecommendCard card = new HomeRecommendCard(this, HomeRecommendCard.LINE);
        return new RxSimpleViewHolder(card);
    }

}
