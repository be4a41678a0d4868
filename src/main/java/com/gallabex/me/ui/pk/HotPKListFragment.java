/*
 * Shows the hot PK list as one tab. It inflates its layout, lays a loading mask over it, and binds
 * a PKListAdapter to one of two list views, chosen by platform version. loadData runs a
 * HotPKListFetcher with the adapter's current row count. Its onPostExecute hides the mask, ends
 * the pull-to-refresh state and appends any returned items. On newer platforms, pulling at the
 * list's end calls loadData again, so each pull asks for rows beyond those already shown.
 */
package com.gallabex.me.ui.pk;

import android.os.Build;
import android.os.Bundle;
import android.view.InflateException;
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
import com.gallabex.me.provider.pk.HotPKListFetcher;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.LoadingMask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HotPKListFragment extends SherlockFragment {

	View viewRoot;

	@ViewInject(id = R.id.pk_main_hots)
	PullToRefreshListView listView;
	
	@ViewInject(id = R.id.pk_main_hots_for_gb)
	ListView pk_main_my_for_gb;

	LoadingMask loadingMask;

	PKListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If a root view survives from an earlier onCreateView, it is first detached from its old
		// parent; a fresh layout is then inflated and replaces it.
		if (viewRoot != null)
	     {
	         ViewGroup parent = (ViewGroup) viewRoot.getParent();
	         if (parent != null)
	             parent.removeView(viewRoot);
	     }
	     try
	     {
	    	viewRoot = inflater.inflate(R.layout.pk_main_hots, null);
	    	FinalActivity.initInjectedView(this, viewRoot);
	    	loadingMask = new LoadingMask(getActivity());
			loadingMask.attachTo((RelativeLayout)viewRoot);
	     }
	     catch (InflateException e)
	     {
	         e.printStackTrace();
	     }
		loadingMask.show();
		adapter = new PKListAdapter(getActivity());
		
		// Up to API level 11 the plain ListView is shown and the pull list is hidden; no refresh
		// listener is set there, so only the first load runs.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			listView.setVisibility(View.GONE);
			pk_main_my_for_gb.setAdapter(adapter);
			loadData();
		}else{
			pk_main_my_for_gb.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			loadData();

			ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
			emptyViewConfig.emptyTitle = "咦~\n没有热门PK！这一定是哪出问题啦";
			ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);
			
			// Only pulling from the bottom is enabled, so a refresh means fetching more rows, not
			// reloading the top.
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
		HotPKListFetcher fetcher = new HotPKListFetcher() {
			@Override
			protected void onPostExecute(List<PKListItem> pkListItems) {
				// fragment not running anymore
				if (HotPKListFragment.this == null
						|| HotPKListFragment.this.getActivity() == null)
					return;
				// This runs in both platform branches; on older platforms the pull list still
				// exists, only with visibility GONE.
				listView.onRefreshComplete();
				if (loadingMask != null)
					loadingMask.hide();
				// A null list with a recorded fetcher exception is reported to analytics and
				// nothing is added; an empty list adds nothing either.
				if (pkListItems == null && exceptionInDoBackground != null) {
					MobclickAgent.reportError(HotPKListFragment.this.getActivity(), exceptionInDoBackground);
				} else if(pkListItems.size() > 0){
					adapter.addAll(pkListItems);
				}
			}
		};
		// The row count already shown is passed, 0 on the first load while the adapter is empty,
		// and the results are appended to the existing rows.
		fetcher.execute(adapter.getCount());
	}
}
