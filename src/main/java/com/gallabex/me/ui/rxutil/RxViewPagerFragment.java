/*
 * Base fragment with a tab strip above a ViewPager of child fragments. After the layout is bound,
 * the subclass adds tab items, and initViewPager then builds the page list and adapter and asks
 * the subclass to add pages. Swiping to a page calls mTab.changeTab, and tapping a tab calls
 * pageChange and then moves the pager, so tab and page stay in step. Page fragments are cached by
 * position while they are live and are handed to changeFragmentItem when they are first made.
 */
package com.gallabex.me.ui.rxutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.widget.tab.ViewPagerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 如果只有TAB和ViewPager这两部分的话就HOOK这两个函数就可以实现顶部一个TAB 底下viewpager
 */
public abstract class RxViewPagerFragment extends BaseFragment {

    public ViewPagerTab mTab;

    public ViewPager mViewPager;

    private List<PagerInfo> fragmentList;

    private FragmentViewPagerAdapter myViewPagerAdapter;

    /**
     * Keys are the boxed Integer page positions the adapter uses to store and look up fragments;
     * an entry lives from instantiateItem until destroyItem.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(getRid());

        ButterKnife.bind(this, getFragmentViewRoot());

        return getFragmentViewRoot();

    }

    public int getRid() {

        return R.layout.page_view_fragment;

    }

    @Override
    protected void onFragmentLayoutInit() {
        //绑定视图
        ButterKnife.bind(this, getFragmentViewRoot());
        //向上面的Tab加入TabItem
        addTabItem(mTab);
        //初始化Viewpager
        initViewPager();

    }

    @Override
    protected void onFragmentDataBind() {

    }

    /**
     * fragmentList must exist before the adapter is built, because the adapter's constructor
     * attaches it to mViewPager and getCount reads the list.
     */
    private void initViewPager() {

        fragmentList = new ArrayList<>();

        myViewPagerAdapter = new FragmentViewPagerAdapter();

        addFragmentToAdapter(myViewPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //Viewpager 滑动的时候切换Tab的状态
                mTab.changeTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置缓存的页面是
        mViewPager.setOffscreenPageLimit(2);
        //设置进入的页面是哪个
        mViewPager.setCurrentItem(0);

        // Tab taps go to pageChange first and then select the page; when the position changes,
        // onPageSelected then calls mTab.changeTab with the same position.
        mTab.setEvent(new ViewPagerTab.Event() {
            @Override
            public void changeTab(int position) {

                pageChange(position);

                mViewPager.setCurrentItem(position);
            }
        });

    }

    protected abstract void pageChange(int position);

    public abstract void addTabItem(ViewPagerTab mTab);

    public class PagerInfo {

        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Needs mViewPager to be bound already, because the adapter sets itself on it here; the
         * pages are managed by this fragment's child fragment manager.
         */
        public FragmentViewPagerAdapter() {
            super(getChildFragmentManager());
            mViewPager.setAdapter(this);
        }


        @Override
        public Fragment getItem(int position) {

            // Returns the cached fragment for this position if one is live; otherwise it makes a
            // new instance of the page's class with an empty argument bundle.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                return fragment;
            }
            Bundle bundle = new Bundle();

            return Fragment.instantiate(getActivity()
                            .getApplicationContext(),
                    fragmentList.get(position).aClass.getName(), bundle);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {


            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null) {

                // Only a newly created fragment goes to changeFragmentItem and into the cache, so
                // that hook runs once per page until destroyItem drops the entry.
                final Fragment f = (Fragment) super.instantiateItem(container, position);

                changeFragmentItem(f, position);

                fragmentWeakContainer.put(position, f);
                return f;
            }
            return fragment;

        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {

            super.destroyItem(container, position, object);

            //如果需要Fragment的话，加这段代码
            final Fragment f = fragmentWeakContainer.get(position);
            if (f != null) {
                fragmentWeakContainer.remove(position);
            }

        }

        /**
         * Each added page raises getCount by one, and notifyDataSetChanged then rebuilds the
         * pager.
         */
        public void addItem(PagerInfo page) {
            fragmentList.add(page);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages instead
            // of keeping their old positions.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public abstract void changeFragmentItem(Fragment f, int position);

    protected abstract void addFragmentToAdapter(FragmentViewPagerAdapter myViewPagerAdapter);




}
