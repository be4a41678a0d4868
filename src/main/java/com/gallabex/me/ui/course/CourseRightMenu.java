/*
 * Side panel fragment that pairs a TabHost with a ViewPagerEx through a FragmentTabsPagerAdapter.
 * onCreateView builds the adapter, so initTabs must run after it. initTabs adds the two tabs only
 * while the adapter is empty. getTabTitle inflates each indicator and stores it in tabIndicators
 * under its tab index. onSwitchTab then uses that map to grey out every indicator and highlight
 * the current one.
 */
package com.gallabex.me.ui.course;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.gallabex.me.R;
import com.gallabex.me.widget.FragmentTabsPagerAdapter;
import com.gallabex.me.widget.ViewPagerEx;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseRightMenu extends SherlockFragment {

    @ViewInject(id = android.R.id.tabhost)
    TabHost tabHost;

    @ViewInject(id = R.id.course_learn_right_menu_viewPager)
    ViewPagerEx viewPager;

    View viewRoot;

    FragmentTabsPagerAdapter fragmentTabsPagerAdapter;

    /**
     * Maps a tab index to its indicator view; filled only by getTabTitle.
     */
    SparseArray<View> tabIndicators = new SparseArray<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated once and reused on later calls, but injection, tab setup and
        // the adapter are redone each time.
        if (viewRoot == null) {
            viewRoot = inflater.inflate(R.layout.course_learn_right_menu, null);
        }
        FinalActivity.initInjectedView(this, viewRoot);

        // setup() must run before any tab is added through the adapter.
        tabHost.setup();
        fragmentTabsPagerAdapter = new FragmentTabsPagerAdapter(this, tabHost, viewPager);

        BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.side_menu_bg1);
        // REPEAT on both axes tiles the bitmap across the whole panel instead of stretching it.
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        viewRoot.setBackgroundDrawable(bg);

        tabHost.getTabWidget().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSwitchTab();
            }
        });

        return viewRoot;
    }

    private void onSwitchTab() {
        int currentTab = tabHost.getCurrentTab();
        // The loop reads keys 0 to size()-1, so it relies on indicators being stored under
        // contiguous indices starting at 0, as initTabs does with 0 and 1.
        for (int i = 0; i < tabIndicators.size(); i++) {
            tabIndicators.get(i).setSelected(false);
            TextView text = (TextView) tabIndicators.get(i).findViewById(R.id.tab_title);
            // Every tab is first reset to the unselected grey, so at most one indicator ends up
            // highlighted.
            text.setTextColor(Color.parseColor("#999999"));
        }
        View tabIndicator = tabIndicators.get(currentTab);
        // A tab index with no stored indicator is skipped, and every tab is left in its grey,
        // unselected state.
        if (tabIndicator != null) {
            TextView text = (TextView) tabIndicator.findViewById(R.id.tab_title);
            text.setTextColor(getResources().getColor(R.color.text_color_white));
            tabIndicator.setSelected(true);
        }
    }

    public void initTabs() {
        // The count check makes repeated calls harmless; without it each call would append another
        // pair of tabs.
        if (fragmentTabsPagerAdapter.getCount() == 0) {
            fragmentTabsPagerAdapter.addTab(tabHost.newTabSpec("课程").setIndicator(getTabTitle("课程", 0)),
                    SectionListFragment.class, null);

            fragmentTabsPagerAdapter.addTab(tabHost.newTabSpec("单词烤箱").setIndicator(getTabTitle("单词烤箱", 1)),
                    WordBoxFragment.class, null);
        }
    }

    public View getTabTitle(String title, int tabId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.course_learn_right_menu_tab_header, null);
        TextView text = (TextView) view.findViewById(R.id.tab_title);
        text.setText(title);
        // put replaces any earlier view stored under the same index, so rebuilding a title keeps
        // one entry per tab.
        tabIndicators.put(tabId, view);
        return view;
    }

}
