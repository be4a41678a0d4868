/*
 * Shows two tabs, published and unpublished, in a ViewPager whose pages are built from PagerInfo
 * entries that hold fragment classes. Tab headers and pager stay in step both ways: clicking a
 * header selects the page, and a page change recolors the headers through onSwitchTab. The adapter
 * keeps created fragments in a map keyed by position, which instantiateItem fills, destroyItem
 * empties and getItem reads. Count labels are set from outside through the public setters.
 */
package com.gallabex.me.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMidetiaShowActivity extends ActionBarBaseActivity {
    TextView hasPublishTitle;
    TextView hasPublishNum;
    RelativeLayout hasPublishWrapper;
    View split;
    TextView notPublishTitle;
    TextView notPublishNum;
    RelativeLayout notPublishWrapper;
    ViewPager mofunshowPager;
    ImageButton backBtnWrapper;
    TextView title;
    private List<PagerInfo> fragmentList = new ArrayList<>();
    private HashMap<Object, Fragment> fragmentWeakContainer= new HashMap<>();

    private final static int PUBLISH_SHOW_INDEX = 0;
    private final static int UNPUBLISH_SHOW_INDEX = 1;
    FragmentViewPagerAdapter fragmentViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.personal_my_mofunshow);
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        // Views must be bound before initPager, because the adapter's constructor calls setAdapter
        // on mofunshowPager.
        ButterKnife.bind(this);
        setTitle("我的魔方秀");
        initPager();
    }

    private void initPager() {
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter();

        // Insertion order fixes the page indices: PublishShowFragment becomes page 0 and
        // UnpublishShowFragment page 1, matching PUBLISH_SHOW_INDEX and UNPUBLISH_SHOW_INDEX.
        PagerInfo publicShowPagerInfo = new PagerInfo(PublishShowFragment.class);
        fragmentViewPagerAdapter.addItem(publicShowPagerInfo);

        PagerInfo unPublicShowPagerInfo = new PagerInfo(UnpublishShowFragment.class);
        fragmentViewPagerAdapter.addItem(unPublicShowPagerInfo);

        mofunshowPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {

            }

            @Override
            public void onPageSelected(final int index) {
                // Keeps the header colors in step when the page changes by swipe as well as by
                // click.
                onSwitchTab(index);
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }
        });
    }

    /**
     * 设置已发布数字
     *
     * @param num
     */
    public void setPublishNum(int num) {
        // Example: num 5 is shown as (5).
        hasPublishNum.setText("(" + num + ")");
    }

    /**
     * 设置未发布数字
     *
     * @param num
     */
    public void setNotPublishNum(int num) {
        notPublishNum.setText("(" + num + ")");
    }


    /**
     * 设置未发布数字
     *
     * @param num
     */
    public void setUnPublishNum(int num) {
        // Writes the same label, in the same format, as setNotPublishNum.
        notPublishNum.setText("(" + num + ")");
    }

    /**
     * 已发布/未发布TAB点击
     *
     * @param view
     */
    public void onClick(View view) {
        // A header click recolors at once and then moves the pager; if the page changes,
        // onPageSelected calls onSwitchTab again with the same index, which leaves the colors as
        // they are.
        switch (view.getId()) {
            case R.id.has_publish_wrapper:
                AppEvent.onEvent("ucenter_myshow_to_public_7_1_4");
                onSwitchTab(PUBLISH_SHOW_INDEX);
                mofunshowPager.setCurrentItem(PUBLISH_SHOW_INDEX);
                break;

            case R.id.not_publish_wrapper:
                AppEvent.onEvent("ucenter_myshow_in_private_7_1_4");
                onSwitchTab(UNPUBLISH_SHOW_INDEX);
                mofunshowPager.setCurrentItem(UNPUBLISH_SHOW_INDEX);
                break;
        }
    }


    /**
     * Bound to the back button, and closes the activity.
     */
    public void onClick() {
        finish();
    }

    /**
     * Holds only the fragment class; the fragment is created from the class name when the adapter
     * first needs it.
     */
    class PagerInfo {

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }

        final public Class<?> aClass;
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentViewPagerAdapter() {
            // Installs itself on the pager during construction, so mofunshowPager must already be
            // bound.
            super(getSupportFragmentManager());
            mofunshowPager.setAdapter(this);
        }

        /**
         * Field initializers run after the super constructor, so getString here resolves against
         * the outer activity. The array is indexed by page position, so a position above 1 would
         * be out of bounds.
         */
        private final String[] TITLES = {getString(R.string.mofunshow_has_publish),
                getString(R.string.mofunshow_not_publish)};


        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(final int position) {
            // The key is the autoboxed Integer position, which matches how instantiateItem stores
            // its entries.
            Fragment result = fragmentWeakContainer.get(position);
            if (null != result) {
                return result;
            }
            // On a cache miss, a new fragment is built from the PagerInfo class name using the
            // application context.
            return Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName());
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A cached fragment is returned directly only when the map already holds at least
            // three entries. Otherwise the superclass instantiates or restores the page, and the
            // result replaces the cached entry for this position.
            final Fragment result = fragmentWeakContainer.get(position);
            if (null != result) {
                if (fragmentWeakContainer.size() >= 3)
                    return result;
            }

            final Fragment fragement = (Fragment) super.instantiateItem(container, position);
            fragmentWeakContainer.put(position, fragement);

            return fragement;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry makes the next instantiateItem for this position go through the
            // superclass again.
            final Fragment result = fragmentWeakContainer.get(position);
            if (null != result) {
                fragmentWeakContainer.remove(position);
            }

        }

        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            // Each addition notifies the pager, which is already attached at this point.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object){
            // POSITION_NONE makes every notifyDataSetChanged treat all pages as removed, so the
            // pager destroys and rebuilds them.
            return POSITION_NONE;
        }
    }


    /**
     * 切换TAB文字颜色
     *
     * @param index
     */
    private void onSwitchTab(int index) {
        // The selected tab's count and title get the first color and the other tab's get the
        // second; an index other than the two constants changes nothing.
        switch (index) {
            case PUBLISH_SHOW_INDEX:
                hasPublishNum.setTextColor(Color.parseColor("#0fa2f8"));
                hasPublishTitle.setTextColor(Color.parseColor("#0fa2f8"));
                notPublishNum.setTextColor(Color.parseColor("#393939"));
                notPublishTitle.setTextColor(Color.parseColor("#393939"));
                break;
            case UNPUBLISH_SHOW_INDEX:
                notPublishNum.setTextColor(Color.parseColor("#0fa2f8"));
                notPublishTitle.setTextColor(Color.parseColor("#0fa2f8"));
                hasPublishNum.setTextColor(Color.parseColor("#393939"));
                hasPublishTitle.setTextColor(Color.parseColor("#393939"));
                break;
        }
    }
}
