/*
 * Shows the latest PK list as a tab, built the same way as the hot tab: a loading mask, a
 * PKListAdapter on one of two list views chosen by platform version, and a LastestPKListFetcher
 * started with the adapter's row count. Unlike the hot tab, it inflates a new root on every
 * onCreateView without detaching an earlier one. It also passes every non-failed result to addAll,
 * even an empty list.
 */
package com.gallabex.me.ui.pk;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.provider.pk.LastestPKListFetcher;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.LoadingMask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LastestPKListFragment extends SherlockFragment{

	View viewRoot;

	@ViewInject(id = R.id.pk_main_friends)
	PullToRefreshListView listView;

	@ViewInject(id = R.id.pk_main_friends_for_gb)
	ListView pk_main_friends_for_gb;
	
	LoadingMask loadingMask;

	PKListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the returned view is attached by whoever called
		// onCreateView.
		viewRoot = inflater.inflate(R.layout.pk_main_latest, null);
		FinalActivity.initInjectedView(this, viewRoot);
		
		loadingMask = new LoadingMask(getActivity());
		loadingMask.attachTo((RelativeLayout)viewRoot);

		loadingMask.show();

		adapter = new PKListAdapter(getActivity());
		// API level 11 and below get the plain ListView without pull-to-refresh, so only the
		// initial load runs there.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			
			listView.setVisibility(View.GONE);
			
			pk_main_friends_for_gb.setAdapter(adapter);
			loadData();
		}else{
			
			pk_main_friends_for_gb.setVisibility(View.GONE);
			
			listView.setAdapter(adapter);
			// Loading starts before the empty view and pull listener are configured on the list.
			loadData();
			ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
			emptyViewConfig.emptyTitle = "咦~\n没有最新PK！这一定是哪出问题啦";
			ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);
			

			// Each pull from the bottom calls loadData, which appends the fetched rows after the
			// current ones.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					loadData();
				}
			});
		}	
		return viewRoot;
	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		LastestPKListFetcher fetcher = new LastestPKListFetcher() {
			@Override
			protected void onPostExecute(List<PKListItem> pkListItems) {
				// fragment not running anymore
				if (LastestPKListFragment.this == null
						|| LastestPKListFragment.this.getActivity() == null)
					return;
				listView.onRefreshComplete();
				if (loadingMask != null)
					loadingMask.hide();
				// Only a null list together with a stored exception counts as failure and is
				// reported; every other result, including an empty list, goes to addAll.
				if (pkListItems == null && exceptionInDoBackground != null) {
					MobclickAgent.reportError(LastestPKListFragment.this.getActivity(), exceptionInDoBackground);
				} else {
					adapter.addAll(pkListItems);
				}
			}
		};
		// The current row count is passed; it is 0 for the first call and grows with each appended
		// batch.
		fetcher.execute(adapter.getCount());
	}
}
