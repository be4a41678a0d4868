/*
 * Shows the home live list in a paged list, drawing each Live item with a LiveCard_9_2_Inner; the
 * cursor and page size the list requests go unchanged to LiveApi.getHomeLiveList.
 */
package com.gallabex.me.ui.study4course.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.live.Live;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.card.LiveCard_9_2_Inner;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class LiveActivity extends SRxListActivity<Live> {

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new LiveCard_9_2_Inner(this);
    }

    @Override
    public Observable<RxBaseData<Live>> bindData(int cursor, int page_count) {
        return LiveApi.getHomeLiveList(cursor,page_count);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Live data, int position) {
        LiveCard_9_2_Inner card = (LiveCard_9_2_Inner) holder.itemView;
        card.setData(data);
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // There is only view type 0, so every holder's itemView is a LiveCard_9_2_Inner and the
        // cast in onBindViewHolder holds.
        return 0;
    }

}
