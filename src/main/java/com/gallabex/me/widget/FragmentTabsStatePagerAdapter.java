/*
 * Gives the same tab-to-page pairing as FragmentTabsPagerAdapter, but a tab may bring a ready-made
 * fragment instead of only a class and arguments. It can be built from a fragment, which uses its
 * child fragment manager, or from an activity, which uses its support fragment manager. Both
 * public constructors funnel into the private one, which registers this object with the TabHost
 * and the ViewPager. Page index and tab index match because addTab appends to all three lists and
 * to the TabHost together.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties a TabHost to a ViewPager of fragments like FragmentTabsPagerAdapter, but pages out of view
 * keep only their saved state (FragmentStatePagerAdapter).
 */
public class FragmentTabsStatePagerAdapter extends FragmentStatePagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();
    /**
     * Null entries mean the page is built from the class and arguments. The list always has the
     * same length as mClasses, so the indexes line up.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    public FragmentTabsStatePagerAdapter(Fragment fragment, TabHost tabHost, ViewPager pager) {
        // The hosting activity serves as context, and the pages are managed by the fragment's
        // child manager so they belong to that fragment.
        this(fragment.getActivity(), fragment.getChildFragmentManager(), tabHost, pager);
    }

    public FragmentTabsStatePagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        this(activity, activity.getSupportFragmentManager(), tabHost, pager);
    }

    private FragmentTabsStatePagerAdapter(Context context, FragmentManager fm, TabHost tabHost, ViewPager pager) {
        super(fm);
        mContext = context;
        mTabHost = tabHost;
        mViewPager = pager;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }

    /** @param fragment the page to show, or null to create one from clss and args */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args, Fragment fragment) {
        // A zero-size placeholder. The TabHost needs content for each tab, but the pager shows the
        // page.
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
        mFragments.add(fragment);
        mTabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A supplied fragment is returned as it is every time. Without one, each call builds a
        // fresh instance, which the state adapter restores from saved state after it has destroyed
        // the page.
        Fragment fragment = mFragments.get(position);
        return fragment != null ? fragment : Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public void onTabChanged(String tabId) {
        // Moves the pager to the chosen tab. Selecting the page already shown does not call back,
        // so this and onPageSelected do not loop.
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
