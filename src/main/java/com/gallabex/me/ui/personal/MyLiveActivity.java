/*
 * Lists the live sessions the current user runs, as LiveCard_9_2_Inner cards filled from
 * LiveApi.getMyOwnLiveList. It overrides the SRxListActivity hooks: bindView creates a card,
 * bindData fetches a page and onBindViewHolder puts an item into a card. start opens this screen
 * from any Context.
 */
package com.gallabex.me.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.live.Live;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.card.LiveCard_9_2_Inner;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class MyLiveActivity extends SRxListActivity<Live> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("我开设的直播");
    }

    @Override
    public int getItemViewType(Object item, int position) {
        // Every item uses a single view type, so each row comes from bindView as the same kind of
        // card.
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new LiveCard_9_2_Inner(this);
    }

    @Override
    public Observable<RxBaseData<Live>> bindData(int cursor, int page_count) {
        // The page start comes from mFragment's action cursor, and the page size is fixed at 20.
        return LiveApi.getMyOwnLiveList(mFragment.getAction().cursor, 20);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Live item, int position) {
        // Both casts assume the holder wraps the card that bindView returned.
        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder)holder;
        final LiveCard_9_2_Inner liveCard = (LiveCard_9_2_Inner) viewHolder.view;
        liveCard.setData(item);
    }

    public static void start(Context context){
        Intent intent=new Intent(context,MyLiveActivity.class);
        context.startActivity(intent);
    }
}
