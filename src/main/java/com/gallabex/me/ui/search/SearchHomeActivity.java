/*
 * Runs the search home screen, where three text buttons act as tabs over a ViewPager of section,
 * program and user search pages. A button click moves the pager to a page. The page-change
 * listener then calls change, which marks the selected button, sets type and refreshes the page's
 * fragment if one exists. fragmentWeakContainer maps each page position to its fragment;
 * instantiateItem fills it and destroyItem empties it. The keyword extra is read after the pager
 * is built.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHomeActivity extends ActionBarBaseActivity {
    /**
     * These type codes match the page positions 0, 1 and 2 used by change.
     */
    public static final int SECTION_TYPE = 0;
    public static final int PROGRAM_TYPE = 1;
    public static final int USER_TYPE = 2;
    public static final String KEYWORD = "keyword";

    @BindView(R.id.btnBackHistory)
    ImageButton mBtnBackHistory;
    @BindView(R.id.search_left_button)
    TextView mSearchLeftButton;
    @BindView(R.id.search_center_button)
    TextView mSearchCenterButton;
    @BindView(R.id.search_right_button)
    TextView mSearchRightButton;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;

    private int type = SECTION_TYPE;

    /**
     * The int position is boxed to Integer for both put and get, so the lookups match.
     */
    private HashMap<Object, BaseFragment> fragmentWeakContainer = new HashMap<>();

    public void back(View view) {
        finish();
    }

    /**
     * Never null once onCreate finishes; it becomes "" when the intent has no keyword extra.
     */
    public String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_home);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // Must run after ButterKnife.bind, since the adapter's constructor attaches itself to
        // mViewPager.
        initViewPager();

        keyword = getIntent().getStringExtra(KEYWORD);
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
    }

    /**
     * Only moves the pager. The button highlight and type change happen in change, through
     * onPageSelected.
     */
    public void switchClick(View view) {
        switch (view.getId()) {
            case R.id.search_left_button:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.search_center_button:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.search_right_button:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Clears all three highlights, then sets one of them. For example, position 1 selects the
     * center button and sets type to PROGRAM_TYPE. A page whose fragment is not yet created is not
     * refreshed.
     */
    private void change(int position) {
        mSearchLeftButton.setSelected(false);
        mSearchCenterButton.setSelected(false);
        mSearchRightButton.setSelected(false);
        switch (position) {
            case 0:
                mSearchLeftButton.setSelected(true);
                type = SECTION_TYPE;
                break;
            case 1:
                mSearchCenterButton.setSelected(true);
                type = PROGRAM_TYPE;
                break;
            case 2:
                mSearchRightButton.setSelected(true);
                type = USER_TYPE;
                break;
        }
        BaseFragment baseFragment = fragmentWeakContainer.get(position);
        if (baseFragment != null) {
            baseFragment.refresh();
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<PagerInfo>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();

        PagerInfo item1 = new PagerInfo(SearchHomeSectionFragment.class);
        // Each addItem notifies the adapter, so the page count grows from 0 to 3 across these
        // calls.
        myViewPagerAdapter.addItem(item1);
        PagerInfo item2 = new PagerInfo(SearchHomeProgramFragment.class);
        myViewPagerAdapter.addItem(item2);
        PagerInfo item3 = new PagerInfo(SearchHomeUserFragment.class);
        myViewPagerAdapter.addItem(item3);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                change(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // A limit of 2 with three pages keeps all three pages within range from any current
        // position.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // Called directly so the first tab is highlighted and type is set without waiting for a
        // page change.
        change(0);
    }

    class PagerInfo {
        public PagerInfo(Class<?> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public final Class<?> fragmentClass;
    }


    /**
     * Its constructor calls setAdapter on mViewPager, so it can only be created after the views
     * are bound.
     */
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the fragment held for this position. Otherwise it builds a new one from the
            // PagerInfo class name, with empty arguments.
            Fragment weakReference = fragmentWeakContainer.get(position);
            if (weakReference != null) {
                return weakReference;
            }
            Bundle args = new Bundle();
            return Fragment.instantiate(getApplicationContext(), fragmentList.get(position).fragmentClass.getName(), args);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            BaseFragment fragment = fragmentWeakContainer.get(position);
            // A held fragment is returned directly only once all three positions are held. Before
            // that, the fragment comes from the superclass and its result is stored for the
            // position.
            if (fragment != null && fragmentWeakContainer.size() >= 3) {
                return fragment;
            }
            fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentWeakContainer.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // After the superclass removes the page, its map entry is dropped so getItem and
            // change stop using it.
            super.destroyItem(container, position, object);
            Fragment o = fragmentWeakContainer.get(position);
            if (o != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(final PagerInfo item) {
            fragmentList.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so the
            // pager recreates them.
            return POSITION_NONE;
        }
    }
}
