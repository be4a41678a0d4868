/*
 * Shows a paged list of HomeMoudle items for the id passed in the launching Intent, each drawn by
 * an HMoviceCardView. start builds that Intent, onCreate reads the id back, and the list base
 * class then calls bindData for data, bindView for row views and onBindViewHolder to fill them.
 */
package com.gallabex.me.ui.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.home.HomeMoudle;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.ui.hometab.card.HMoviceCardView;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

/**
 * 栏目更多
 */
public class HomeMoudleListActivity extends SRxListActivity<HomeMoudle> {
	private String id;
	public static final String KEY_ID="id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate; if the extra is missing, id stays null and is passed to
		// HomeApi.moudles as is.
		id = getIntent().getStringExtra(KEY_ID);
	}
	@Override
	public View bindView(ViewGroup parent, int viewType) {
		return new HMoviceCardView(this);
	}

	@Override
	public Observable<RxBaseData<HomeMoudle>> bindData(int cursor, int page_count) {
		// Only the first page is requested. When the action's cursor is not 0, an empty RxBaseData
		// is emitted instead, so further paging adds nothing.
		if(mFragment.getAction().cursor==0){
			return HomeApi.moudles(id, cursor, page_count);
		}
		return Observable.just(new RxBaseData<HomeMoudle>());
		
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, HomeMoudle item, int position) {
		((HMoviceCardView)holder.itemView).setData(item);
	}

	public static void start(Context mContext, String id, String name) {
		Intent intent = new Intent(mContext, HomeMoudleListActivity.class);
		intent.putExtra(KEY_ID, id);
		intent.putExtra("TITLE", name);
		mContext.startActivity(intent);
	}

	@Override
	public int getItemViewType(Object data, int position) {
		// Every row uses the same view type.
		return 0;
	}
}
