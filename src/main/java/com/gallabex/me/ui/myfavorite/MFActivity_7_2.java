/*
 * Shows the favorites screen as a three-page ViewPager with a matching row of tab headers, plus an
 * edit toggle that acts on the page in view. initViewPager registers the pages in order: an
 * MFragment, an MFDubFragment, then a second MFragment. The adapter caches each live fragment by
 * position in fragmentWeakContainer. Tab clicks and swipes both pass through changeTab, which
 * keeps currentPageNum, the pager position and the header highlight in step. The edit button, page
 * changes and onActivityResult all find their fragment in that cache by position, so they do
 * nothing for a page that has not been created.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*在收藏界面，编辑按钮会根据当前的tab页面进行编辑*/
public class MFActivity_7_2 extends ActionBarBaseActivity {

    /**
     * Live fragments keyed by boxed page position (0, 1 or 2); filled by instantiateItem and
     * emptied by destroyItem.
     */
    private HashMap<Object, BaseFragment> fragmentWeakContainer = new HashMap<Object, BaseFragment>();

    @BindView(R.id.edit)
    TextView mEdit;

    @BindView(R.id.editbtn)
    RelativeLayout mEditbtn;

    /**
     * Flipped by each edit-button tap; false shows the edit label, true shows the done label.
     */
    boolean isDeleteState = false;


    @BindView(R.id.myfavorities_main_viewPager)
    ViewPager mMyfavoritiesMainViewPager;

    private FragmentViewPagerAdapter myViewPagerAdapter;

    private List<PagerInfo> fragmentList;

    @BindView(R.id.section_text)
    TextView mSectionText;

    @BindView(R.id.section_layout)
    FrameLayout mSectionLayout;

    @BindView(R.id.dub_text)
    TextView mDubText;

    @BindView(R.id.dub_layout)
    FrameLayout mDubLayout;

    @BindView(R.id.program_text)
    TextView mProgramText;

    @BindView(R.id.program_layout)
    FrameLayout mProgramLayout;

    /**
     * Index of the selected page, written only by changeTab and used as the key into
     * fragmentWeakContainer.
     */
    int currentPageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavorities_main_7_2);
        ButterKnife.bind(this);
        //隐藏actionbar
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Must run after ButterKnife.bind, because the adapter constructor attaches itself to the
        // bound ViewPager.
        initViewPager();
        //初始化 编辑状态管理
        mEditbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDeleteState = !isDeleteState;
                if (isDeleteState) {
                    mEdit.setText(getResources().getString(R.string.fav_done));
                } else {
                    mEdit.setText(getResources().getString(R.string.fav_edit));
                }
                // The int autoboxes to an Integer, which matches the keys that instantiateItem
                // stores.
                BaseFragment fragment = fragmentWeakContainer.get(currentPageNum);
                if (fragment != null) {
                    if (fragment != null && fragment instanceof MFragment) {
                        ((MFragment) fragment).notifyChange();
                    }

                    if (fragment != null && fragment instanceof MFDubFragment) {
                        ((MFDubFragment) fragment).stopVideo();
                        ((MFDubFragment) fragment).notifyDataSetChanged();
                    }
                }
            }

        });


    }

    private void initViewPager() {
        // Created before the adapter, because setAdapter inside the adapter constructor already
        // reads getCount from this list.
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo section = new PagerInfo(MFragment.class);
        // Each addItem calls notifyDataSetChanged, and getItemPosition answers POSITION_NONE, so
        // the pager rebuilds its pages after every addition.
        myViewPagerAdapter.addItem(section);

        PagerInfo dub = new PagerInfo(MFDubFragment.class);
        myViewPagerAdapter.addItem(dub);

        PagerInfo program = new PagerInfo(MFragment.class);
        myViewPagerAdapter.addItem(program);

        mMyfavoritiesMainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates currentPageNum first so the lookup below gets the newly shown page and
                // not the previous one.
                changeTab(position);
                BaseFragment fragment = fragmentWeakContainer.get(currentPageNum);
                if (fragment != null && fragment instanceof MFragment) {
                    ((MFragment) fragment).notifyChange();
                }

                if (fragment != null && fragment instanceof MFDubFragment) {
                    ((MFDubFragment) fragment).stopVideo();
                    ((MFDubFragment) fragment).notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Highlights the first tab on start, since no page-change callback fires for the initial
        // page.
        changeTab(0);

        // With only three pages, a limit of two on each side keeps every page attached at once, so
        // destroyItem does not run during normal swiping.
        mMyfavoritiesMainViewPager.setOffscreenPageLimit(2);
        mMyfavoritiesMainViewPager.setCurrentItem(0);
    }

    @OnClick({R.id.tab_section_wrapper,
            R.id.tab_dub_wrapper,
            R.id.tab_program_wrapper,
            R.id.myfavorities_return_view})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tab_section_wrapper:
                changeTab(0);
                break;
            case R.id.tab_dub_wrapper:
                changeTab(1);
                break;
            case R.id.tab_program_wrapper:
                changeTab(2);
                break;
            case R.id.myfavorities_return_view:
                finish();
                break;
        }
    }

    /**
     * Clears every highlight first so only one tab is ever selected; an index other than 0, 1 or 2
     * moves the pager but leaves no tab highlighted.
     */
    public void changeTab(int index) {
        chaneNormal();
        currentPageNum = index;
        mMyfavoritiesMainViewPager.setCurrentItem(index);
        switch (index) {
            case 0:
                mSectionLayout.setSelected(true);
                mSectionText.setSelected(true);
                break;
            case 1:
                mDubLayout.setSelected(true);
                mDubText.setSelected(true);
                break;
            case 2:
                mProgramLayout.setSelected(true);
                mProgramText.setSelected(true);
                break;
        }
    }

    public void chaneNormal() {
        mProgramLayout.setSelected(false);
        mProgramText.setSelected(false);
        mSectionLayout.setSelected(false);
        mSectionText.setSelected(false);
        mDubLayout.setSelected(false);
        mDubText.setSelected(false);
    }

    public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mMyfavoritiesMainViewPager.setAdapter(this);
        }

        @Override
        public Fragment getItem(int arg0) {

            // Returns the cached fragment if there is one; otherwise it creates a new one from the
            // PagerInfo class at this position, with an empty argument bundle.
            Fragment fragment = fragmentWeakContainer.get(arg0);
            if (fragment != null) {
                return fragment;
            } else {
                Bundle bundle = new Bundle();
                return Fragment.instantiate(getApplicationContext(), fragmentList.get(arg0).aClass.getName(), bundle);
            }
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged drop and re-add every page instead of keeping existing
            // ones in place.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            BaseFragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null) {
                // Positions 0 and 2 hold the same MFragment class, so setType passes the position
                // (0 or 2) to tell the two lists apart.
                if (position == 0 || position == 2) {
                    // The superclass first reuses a fragment already in the FragmentManager for
                    // this position and calls getItem only when none exists.
                    fragment = (BaseFragment) super.instantiateItem(container, position);
                    if (fragment instanceof MFragment) {
                        ((MFragment) fragment).setType(position);
                    }
                    fragmentWeakContainer.put(position, fragment);
                } else {
                    fragment = (BaseFragment) super.instantiateItem(container, position);
                    fragmentWeakContainer.put(position, fragment);
                }
            }
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            // Drops the cache entry so the next instantiateItem for this position asks the
            // superclass again and caches what it returns.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null)
                fragmentWeakContainer.remove(position);
        }

        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            this.notifyDataSetChanged();
        }
    }


    /**
     * Holds only the fragment class for one page; the class name is used with Fragment.instantiate
     * in getItem.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results only to the fragment at position 1, the MFDubFragment page, and only if
        // it is currently cached.
        Fragment fragment1 = fragmentWeakContainer.get(1);
        if (fragment1 != null) {
            fragment1.onActivityResult(requestCode, resultCode, data);
        }
    }
}
