/*
 * "My courses" screen hosted inside HomeActivity. onCreateView first adapts the host's action bar
 * and sliding menu: it sets a title, leaves only the left menu icon, and routes clicks on it to
 * this fragment. It then builds three tabs, favourite, learning and downloaded, paged by a
 * FragmentTabsStatePagerAdapter with swiping disabled. Each tab indicator is kept in tabIndicators
 * by index so onSwitchTab can mark the current one selected. Clicking the left icon opens the
 * sliding menu.
 */
package com.gallabex.me.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.gallabex.me.R;
import com.gallabex.me.ui.MEActionBar;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.widget.FragmentTabsStatePagerAdapter;
import com.gallabex.me.widget.ViewPagerEx;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 栏目：我的课程.
 */
public class MyCoursesFragment extends SherlockFragment implements MEActionBar.OnMenuItemClickListener {

    @ViewInject(id = android.R.id.tabhost)
    TabHost tabHost;

    @ViewInject(id = R.id.course_my_courses_viewPager)
    ViewPagerEx viewPager;

    private View viewRoot;

    FragmentTabsStatePagerAdapter fragmentTabsPagerAdapter;

    /**
     * Maps a tab index (0 to 2) to its indicator view; filled by getTabTitle.
     */
    SparseArray<View> tabIndicators = new SparseArray<View>();

    /**
     * MyCourse的根Fragment
     */
    public MyCoursesFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by HomeActivity. The null check skips the
        // action bar setup when no activity is attached.
        HomeActivity homeActivity = (HomeActivity) getActivity();

        if (homeActivity != null) {
            homeActivity.getMeActionBar().setTitle("我的课程");
            homeActivity.getMeActionBar().setTitleImage(-1);
            // 仅左侧菜单
            homeActivity.getSlidingMenu().setMode(0);
            // Items left by the previous screen are cleared before the single left icon is added.
            homeActivity.getMeActionBar().clearMenuItems();
            homeActivity.getMeActionBar().addLeftMenuItem(R.drawable.home_open_left_menu);
            // This fragment becomes the listener for action bar clicks, which are handled in
            // onMenuItemClick.
            homeActivity.getMeActionBar().setOnMenuItemClickListener(this);

            // The sliding menu's touch dispatch listener is cleared to null while this screen is
            // shown.
            homeActivity.getSlidingMenu().setOnTouchDispatchListener(null);
        }

        // Unlike the child list fragments, a new root is inflated on every call.
        viewRoot = inflater.inflate(R.layout.course_my_courses, null);
        FinalActivity.initInjectedView(this, viewRoot);

        fragmentTabsPagerAdapter = new FragmentTabsStatePagerAdapter(this, tabHost, viewPager);
        tabHost.setup();

        fragmentTabsPagerAdapter.addTab(tabHost.newTabSpec("favourite").setIndicator(getTabTitle("收藏", 0)),
                FavCoursesFragment.class, null, null);

        fragmentTabsPagerAdapter.addTab(tabHost.newTabSpec("learning").setIndicator(getTabTitle("正在学", 1)),
                LearningCoursesFragment.class, null, null);

        fragmentTabsPagerAdapter.addTab(tabHost.newTabSpec("downloaded").setIndicator(getTabTitle("已下载", 2)),
                DownloadedCoursesFragment.class, null, null);

        // With paging disabled, pages change only through the tabs.
        viewPager.setPagingEnabled(false);

        tabHost.getTabWidget().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSwitchTab();
            }
        });

        // Clicks on the root also refresh the selection state, in addition to clicks on the tab
        // widget.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSwitchTab();
            }
        });

        return viewRoot;
    }

    private void onSwitchTab() {
        int currentTab = tabHost.getCurrentTab();
        // Every stored indicator is first cleared, so only the current tab ends up selected; this
        // relies on indicators stored under indices 0 to size()-1.
        for (int i = 0; i < tabIndicators.size(); i++) {
            tabIndicators.get(i).setSelected(false);
        }

        View tabIndicator = tabIndicators.get(currentTab);
        if (tabIndicator != null) {
            tabIndicator.setSelected(true);
        }
    }

    public View getTabTitle(String title, int tabId) {
        // Each call inflates a new indicator view, which replaces any indicator stored earlier
        // under the same tabId.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pk_main_tab_header, null);

        TextView text = (TextView) view.findViewById(R.id.tab_title);

        text.setText(title);

        tabIndicators.put(tabId, view);

        return view;
    }

    @Override public boolean onMenuItemClick(int iconId, View iconView) {
        // Menu items are identified by their drawable resource id, the same id passed to
        // addLeftMenuItem.
        switch (iconId) {
            case R.drawable.home_open_left_menu:
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (homeActivity != null) {
                    homeActivity.getSlidingMenu().showMenu();
                }
                break;
        }

        // False is returned whether or not the click was handled.
        return false;
    }
}
