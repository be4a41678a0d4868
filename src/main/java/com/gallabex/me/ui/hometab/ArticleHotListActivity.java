/*
 * Shows hot programs as a paged list built on SRxListActivity, which calls back here for the
 * layout, row views, data pages and binding. Every row is a ProgramCard in its
 * HAS_PIC_NO_MENU_FLAT style, filled by setDataNoTag, and each page comes from
 * ArticleApi.articleHot.
 */
package com.gallabex.me.ui.hometab;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.server.api3.ArticleApi;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class ArticleHotListActivity extends SRxListActivity<Program>{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("热门节目");
    }

    @Override
    public int Rid() {
        return R.layout.article_hot_list_activity;
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new ProgramCard(this,ProgramCard.HAS_PIC_NO_MENU_FLAT);
    }


    @Override
    public Observable<RxBaseData<Program>> bindData(int cursor, int page_count) {
        // The cursor and page_count arguments go unread. Page size and cursor are taken from the
        // fragment's action instead, with the page size passed first.
        return ArticleApi.articleHot(mFragment.getAction().PAGE_COUNT,mFragment.getAction().cursor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Program item, int position) {
        ((ProgramCard)holder.itemView).setDataNoTag(item);
    }

    public void  click(){
       // Opens the microblog editor from this activity.
       MicroblogEditActivity.start(this);
    }
}
