/*
 * Lists program cards from one of two article feeds, chosen by a long extra in the launching
 * intent. onCreate reads the extra once. bindData then calls the hot or the classic article
 * endpoint, paged by the fragment action's page size and cursor. Each row is a ProgramCard with a
 * picture layout, filled in onBindViewHolder.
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

public class ProgramActivity extends RxListActivity implements RxAdapterBindView {

    /**
     * Intent extra key. The value must be stored as a long because it is read with getLongExtra.
     * An int extra is not read as a long and yields the default 0, which means the hot feed.
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_HOT = 0;
    public static final int TYPE_CLASS = 1;

    /**
     * Kept as a long and compared with the int constants through widening. 0 selects hot and 1
     * selects classic.
     */
    private long type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getLongExtra(TYPE, 0);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Program>(mFragment) {
            @Override
            public Observable<RxBaseData<Program>> bindData() {
                if (type == TYPE_HOT) {
                    return ArticleApi.articleHot(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
                } else if (type == TYPE_CLASS) {
                    return ArticleApi.articleClassic(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
                }
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Program item, int position) {
                // Null items are skipped. The cast holds because bindView only creates ProgramCard
                // rows.
                if (item != null) {
                    ((ProgramCard) holder.itemView).setData(item, true);
                }
            }
        });
    }

    /**
     * There is one view type, so every row comes from bindView.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        ProgramCard card = new ProgramCard(this, ProgramCard.HAS_PIC_NO_MENU_FLAT);
        return new RxSimpleViewHolder(card);
    }

}
