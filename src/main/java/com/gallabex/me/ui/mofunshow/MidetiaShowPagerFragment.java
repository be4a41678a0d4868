/*
 * Shows three list fragments in a ViewPager with a PagerSlidingTabStrip over it, built in the
 * first onCreateView and returned again on later calls. InitViewPager creates MyViewPagerAdapter,
 * which sets itself on the pager in its constructor, and then adds one PagerInfo per list class.
 * The adapter builds each page from its class name and caches the fragments by position in
 * fragmentWeakContainer. MyOnPageChangeListener logs analytics events for pages 1 and 2. Depending
 * on a smart-bar check, the action bar is either emptied or hidden.
 */
package com.gallabex.me.ui.mofunshow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.ui.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three list pages in a ViewPager under a PagerSlidingTabStrip. The root view is cached and reused
 * the same way as in MidetiaShowHomeFragment.
 */
public class MidetiaShowPagerFragment extends BaseFragment {

    private View rootView;
    private ViewPager mPager;
    /**
     * Page classes in display order; its size is the page count, and TITLES needs an entry for
     * each index.
     */
    private List<PagerInfo> fragmentList;
    private List<TextView> titleList;
    PagerSlidingTabStrip tabs;
    /**
     * Only ever read, so every creation or reuse of the view shows page 0.
     */
    private int currIndex = 0;
    public static final String RESTORE_DATA = "restore_data";
    /**
     * Holds only the class to instantiate; the page fragment is built from its name without
     * arguments.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES = { "发现", "热门", "最新"};

        /**
         * Needs mPager to be assigned already, so InitViewPager looks up the pager first. The
         * adapter attaches while fragmentList is empty, and each later addItem notifies it.
         */
        public MyViewPagerAdapter() {
            super(getChildFragmentManager());
            mPager.setAdapter(this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged treat the existing pages as
         * removed and recreate them.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        /**
         * Reuses the fragment cached for this position, otherwise creates a new one from the
         * PagerInfo class name.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if(mWeakFragment == null)
            mWeakFragment = Fragment.instantiate(getActivity(), fragmentList.get(position).aClass.getName());

            return mWeakFragment;
        }



        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
             // While fewer than three positions are cached, the superclass is always asked, and it
             // may return an existing fragment or create one through getItem. After that, a cached
             // fragment is returned directly.
             Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if(mWeakFragment == null || fragmentWeakContainer.size() < 3){
                mWeakFragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position,mWeakFragment);
            }
            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Drops the cache entry, so the next instantiateItem for this position goes through
            // the superclass again.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if(mWeakFragment != null){

                fragmentWeakContainer.remove(position);
            }


        }

        /**
         * Each addition calls notifyDataSetChanged, so the pager sees the new count at once.
         */
        public void addItem(PagerInfo fragment) {
            fragmentList.add(fragment);
            notifyDataSetChanged();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.e("Pager","Save");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.e("Pager","Save");
    }

    /**
     * Keyed by page position; filled in instantiateItem and cleared in destroyItem.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<Object, Fragment>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Pager","Create");
        // A cached root is detached from its old parent before reuse, and the pager is reset to
        // currIndex.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            mPager.setCurrentItem(currIndex);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.mofunshow_home_pager, null);

        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

        InitViewPager();

        mPager.setCurrentItem(currIndex);

        // The strip takes the page listener and forwards events from the pager it is bound to in
        // the next call.
        tabs.setOnPageChangeListener(new MyOnPageChangeListener());
        tabs.setViewPager(mPager);
        tabs.setDividerColor(getResources().getColor(R.color.text_color_white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_0EA3F9));
        tabs.setUnderlineColor(getResources().getColor(R.color.blue_0EA3F9));
        // Sizes are given in dp and converted to pixels: 18 dp text and a 5 dp indicator.
        tabs.setTextSize(DisplayAdapter.dip2px(getActivity(), 18));
        tabs.setIndicatorHeight(DisplayAdapter.dip2px(getActivity(), 5));
        tabs.setTextColor(Color.parseColor("#000000"));
        tabs.setTypeface(null,0);


        // Set here rather than in onCreate, so it runs only on the first inflation, since the
        // cached path returns earlier.
        setHasOptionsMenu(true);

        MobclickAgent.onEvent(getActivity(), "魔方秀列表展示");

        return rootView;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() instanceof ActionBarActivity) {

            // On a smart-bar device the bar keeps showing but loses its home, title, logo and
            // custom views; elsewhere it is hidden.
            if (hasSmartBar()) {
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
            } else {
                ((ActionBarActivity) getActivity()).getSupportActionBar().hide();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reflection failures of any kind fall through to the Build.DEVICE check, where only "mx2"
     * returns true.
     */
    private boolean hasSmartBar() {
        try {
            // Invoke the "hasSmartBar" method to check for devices with smart bar
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        // Fall back to checking the device name
        if (android.os.Build.DEVICE.equals("mx2")) {
            return true;
        } else if (android.os.Build.DEVICE.equals("mx") || android.os.Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    private void InitViewPager() {
        mPager = (ViewPager) rootView.findViewById(R.id.vPager);
        // With three pages, a limit of 4 keeps every page alive once it is created.
        mPager.setOffscreenPageLimit(4);
        fragmentList = new ArrayList<PagerInfo>();

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();

        PagerInfo pagerInfo = new PagerInfo(MofunshowFindListFragment.class);
        myViewPagerAdapter.addItem(pagerInfo);

        pagerInfo = new PagerInfo(MofunshowHotListFragment.class);
        myViewPagerAdapter.addItem(pagerInfo);

        pagerInfo = new PagerInfo(MofunshowNewListFragment.class);
        myViewPagerAdapter.addItem(pagerInfo);

        mPager.setCurrentItem(currIndex);

    }

    /**
     * Every scroll lasts mDuration milliseconds, 500 by default, whatever duration the caller asks
     * for; setmDuration changes it for later scrolls.
     */
    class FixedSpeedScroller extends Scroller{

        private int mDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context,
                                  Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time)  {
            mDuration = time;
        }

        public int getmDuration()  {
            return mDuration;
        }
    }



    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Page 0 logs nothing here; only pages 1 and 2 send an event when selected.
            if (position == 1){
                MobclickAgent.onEvent(getActivity(), "热门魔方秀列表展示");
            }
            if (position == 2){
                MobclickAgent.onEvent(getActivity(), "最新魔方秀列表展示");
            }
            mPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Asks the parents not to intercept touch events while the page scrolls, so an
            // enclosing scrollable view cannot take over the horizontal swipe.
            mPager.requestDisallowInterceptTouchEvent (true);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
