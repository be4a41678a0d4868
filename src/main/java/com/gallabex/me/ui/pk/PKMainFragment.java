/*
 * Hosts the three PK list tabs in a TabHost paired with a pager whose swiping is turned off. When
 * its view is created, it also reconfigures the home activity's action bar and sliding menu.
 * FragmentTabsPagerAdapter links each tab spec to a fragment class, while getTabTitle inflates
 * each header and records it in tabIndicators under its index. onSwitchTab reads the current tab
 * and marks only that header selected. The left action-bar item opens the sliding menu.
 */
package com.gallabex.me.ui.pk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.MEActionBar;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.widget.FragmentTabsPagerAdapter;
import com.gallabex.me.widget.ViewPagerEx;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PKMainFragment extends Fragment implements
		MEActionBar.OnMenuItemClickListener {

	@ViewInject(id = android.R.id.tabhost)
	TabHost tabHost;

	@ViewInject(id = R.id.pk_main_viewPager)
	ViewPagerEx viewPager;
	View viewRoot;

	/**
	 * Keys are the tab ids 0 to 2 passed to getTabTitle.
	 */
	SparseArray<View> tabIndicators = new SparseArray<View>();

	FragmentTabsPagerAdapter fragmentTabsPagerAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public boolean onMenuItemClick(int iconId, View iconView) {
		switch (iconId) {
		case R.drawable.home_open_left_menu: {
			// getActivity is null while the fragment is detached, so the menu is opened only when
			// a host exists.
			HomeActivity home = (HomeActivity) getActivity();
			if (home != null) {
				home.getSlidingMenu().showMenu();
			}
			break;
		}
		default:
			break;
		}
		// Returns false for every icon, including the one it handles.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host's shared action bar is cleared and refilled, so the title and left menu item
		// are set again each time this view is created.
		HomeActivity home = (HomeActivity) getActivity();
		if (home != null) {
			home.getMeActionBar().setTitle("魔方秀PK");
			home.getMeActionBar().setTitleImage(-1);

			home.getSlidingMenu().setMode(0);

			home.getMeActionBar().clearMenuItems();

			home.getMeActionBar().addLeftMenuItem(R.drawable.home_open_left_menu);

			home.getMeActionBar().setOnMenuItemClickListener(this);
			home.getSlidingMenu().setOnTouchDispatchListener(null);
		}

		viewRoot = inflater.inflate(R.layout.pk_main, null);
		FinalActivity.initInjectedView(this, viewRoot);

		
		// set up the tab pager
		fragmentTabsPagerAdapter = new FragmentTabsPagerAdapter(this,
				tabHost, viewPager);

		// TabHost requires setup before tabs are added when it is not hosted by a TabActivity.
		tabHost.setup();

		// Tab order defines the indices: hot 0, new 1, my 2, matching the ids given to
		// getTabTitle.
		fragmentTabsPagerAdapter.addTab(
				tabHost.newTabSpec("hot").setIndicator(getTabTitle("热门", 0)),
				HotPKListFragment.class, null);
		fragmentTabsPagerAdapter.addTab(
				tabHost.newTabSpec("new").setIndicator(getTabTitle("最新", 1)),
				LastestPKListFragment.class, null);
		fragmentTabsPagerAdapter.addTab(
				tabHost.newTabSpec("my").setIndicator(getTabTitle("我的", 2)),
				MyPKListFragment.class, null);

		// Swiping is disabled, so pages change only through the tabs.
		viewPager.setPagingEnabled(false);

		// Clicks on the tab widget and on the root both call onSwitchTab to refresh the headers'
		// selected state.
		tabHost.getTabWidget().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSwitchTab();
			}
		});
		viewRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSwitchTab();
			}
		});
		return viewRoot;
	}

	private void onSwitchTab() {
		int currentTab = tabHost.getCurrentTab();

		// Looking up by the counter i requires keys 0 to size-1, which getTabTitle's ids 0, 1 and
		// 2 provide.
		for (int i = 0; i < tabIndicators.size(); i++) {
			tabIndicators.get(i).setSelected(false);
		}
		// This is null only if the current tab has no recorded header, and then no header is
		// selected.
		View curIndicator = tabIndicators.get(currentTab);
		if (curIndicator != null)
			curIndicator.setSelected(true);
	}

	public View getTabTitle(String title, int tabId) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pk_main_tab_header, null);
		TextView textView = (TextView) view.findViewById(R.id.tab_title);
		textView.setText(title);

		// Stored by tabId, so a repeated onCreateView replaces a header rather than adding a
		// fourth.
		this.tabIndicators.put(tabId, view);
		return view;
	}
}
