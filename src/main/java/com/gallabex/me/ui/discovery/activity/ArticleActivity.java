/*
 * Lists hot articles as program cards inside the base list activity. bindDubFragment wires the
 * fragment to a subscriber whose bindData requests ArticleApi.articleHot with the fragment's
 * paging values, and onBindViewHolder fills each card. Every row uses the same ProgramCard style
 * and view type.
 */
package com.gallabex.me.ui.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.card.Program;
import com.gallabex.me.server.api3.ArticleApi;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

/**
 * @description：文章列表
 */
public class ArticleActivity extends RxListActivity implements RxAdapterBindView {

    /**
     * Only delegates; all list setup happens through bindDubFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Program>(mFragment) {
            @Override
            public Observable<RxBaseData<Program>> bindData() {
                // This API takes page count first and cursor second, the reverse of the AlbumApi
                // calls.
                return ArticleApi.articleHot(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Program item, int position) {
                // Null items are skipped, so a recycled card keeps its previous data.
                if (item != null) {
                    ((ProgramCard) holder.itemView).setData(item, true);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // All cards use the HAS_PIC_NO_MENU_FLAT style regardless of viewType.
        ProgramCard programCard = new ProgramCard(this, ProgramCard.HAS_PIC_NO_MENU_FLAT);
        return new RxSimpleViewHolder(programCard);
    }


    @Override
    public int getItemViewType(Object o, int position) {
        // Every row uses view type 0.
        return 0;
    }
}
