/*
 * Shows the list produced by MyPKListFetcher as the third PK tab, set up like the other two. It
 * lays a loading mask over the layout, binds a PKListAdapter to the list view that suits the
 * platform version, and loads on creation and on each pull from the bottom. On a failed fetch it
 * shows the exception to the user through ToastUtil before reporting it to analytics. Other
 * results are appended as they are.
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
import com.gallabex.me.provider.pk.MyPKListFetcher;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.LoadingMask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyPKListFragment extends SherlockFragment {

	View viewRoot;

	@ViewInject(id = R.id.pk_main_my)
	PullToRefreshListView listView;
	
	@ViewInject(id = R.id.pk_main_my_for_gb)
	ListView pk_main_my_for_gb;
	
	LoadingMask loadingMask;

	PKListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new root is inflated on every call, with no parent, and the injected fields are
		// rebound to it.
		viewRoot = inflater.inflate(R.layout.pk_main_my, null);
		FinalActivity.initInjectedView(this, viewRoot);
		loadingMask = new LoadingMask(getActivity());
		loadingMask.attachTo((RelativeLayout)viewRoot);

		loadingMask.show();
		adapter = new PKListAdapter(getActivity());
		
		// At API level 11 and below the pull list is hidden and no pull listener is set, so only
		// the first load happens.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			listView.setVisibility(View.GONE);
			pk_main_my_for_gb.setAdapter(adapter);
			loadData();
		}else{
			pk_main_my_for_gb.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			loadData();
			ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
			emptyViewConfig.emptyTitle = "矮油~\n我居然还木有发布过魔方秀！";
			ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);

			// Pull-to-refresh is limited to the bottom edge, matching the append-only loading.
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
		MyPKListFetcher fetcher = new MyPKListFetcher() {
			@Override
			protected void onPostExecute(List<PKListItem> pkListItems) {
				// fragment not running anymore
				if (MyPKListFragment.this == null
						|| MyPKListFragment.this.getActivity() == null)
					return;
				listView.onRefreshComplete();
				if (loadingMask != null)
					loadingMask.hide();
				// Failure means a null list plus a stored exception; then the user sees a toast
				// and the error is also reported.
				if (pkListItems == null && exceptionInDoBackground != null) {
					ToastUtil.showException(MyPKListFragment.this.getActivity(), exceptionInDoBackground);
					MobclickAgent.reportError(MyPKListFragment.this.getActivity(), exceptionInDoBackground);
				} else {
					// Any other result goes to addAll, including an empty list.
					adapter.addAll(pkListItems);
				}
			}
		};
		// As in the other tabs, the current row count is passed, and the results are appended to the
		// existing rows.
		fetcher.execute(adapter.getCount());
	}
}
