/*
 * Keeps a TabHost and a ViewPager in step over one list of fragment pages. addTab records the
 * fragment class and arguments at the tab's index and gives the TabHost an empty placeholder view,
 * because the pager shows the real content. A tab change moves the pager to the same index and a
 * page selection moves the tab, so tab order and page order must match. The constructor registers
 * this object on both widgets, so it must run before any tab is added.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties a TabHost to a ViewPager of fragments: each tab is a page, picking a tab turns the pager and
 * turning the pager picks the tab. Pages stay in memory (FragmentPagerAdapter).
 */
public class FragmentTabsPagerAdapter extends FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    /**
     * Parallel lists indexed by page position. Entry i of each belongs to the i-th tab added.
     */
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();

    public FragmentTabsPagerAdapter(Fragment fragment, TabHost tabHost, ViewPager pager) {
        super(fragment.getChildFragmentManager());
        mContext = fragment.getActivity();
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The zero-size view only satisfies the TabHost's need for per-tab content. Nothing is
        // shown there.
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        mClasses.add(clss);
        mArgs.add(args);
        mTabHost.addTab(tabSpec);
        // Tells the pager at once that the page count has grown, so the new tab's page can be
        // reached.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment from the stored class name and arguments whenever the base adapter
        // asks for this position.
        return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public void onTabChanged(String tabId) {
        // Each listener sets the other widget. Setting the tab or page that is already current
        // does not notify again, so the two do not loop.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mTabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
