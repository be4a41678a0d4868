/*
 * Hosts a two-page tag-selection flow in a view pager: UserStep1Fragment_9_1 first, then
 * UserStep3Fragment. The activity is the NextEvent callback. When page one reports its identity
 * and interest tag ids, it fetches related data through UserApi, moves to page two and hands that
 * result to the cached fragment there. Fragments are cached in fragmentWeakContainer by page
 * position: the adapter's instantiateItem fills it and destroyItem clears it. Ending from page two
 * or calling skip both finish with REQUEST_CODE_USER_TAG.
 */
package com.gallabex.me.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.dao.Album2User;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.NOScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * desc: 选择用户职能标签、兴趣标签
 */
public class UserTagActivity_9_1 extends ActionBarBaseActivity implements NextEvent {

    /**
     * Passed to setResult in skip as the result code, so the caller should compare the returned
     * resultCode with it.
     */
    public static final int REQUEST_CODE_USER_TAG = 55;
    /**
     * Also the shared-preference key: onCreate writes false under it, and isFirstShow reads it
     * with a default of true.
     */
    public static final String USER_TAG_ACTIVITY_FLAG = "UserTagActivity_9_1";

    private static final String TAG = "UserTagActivity";

    @Bind(R.id.mViewPager)
    NOScrollViewPager mViewPager;

    /**
     * Page descriptors in display order, read by getCount and getItem.
     */
    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    /**
     * Maps boxed page positions to fragments, filled by instantiateItem, cleared by destroyItem,
     * and read by next to reach page one.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtil.dWhenDebug(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_tag_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must run before initViewPager, because the adapter constructor calls
        // mViewPager.setAdapter.
        ButterKnife.bind(this);

        Database.getSharedPreferences().edit().putBoolean(USER_TAG_ACTIVITY_FLAG, false).commit();
        initViewPager();
    }

    /**
     * True only until this activity's onCreate has run once, because the key is absent before then
     * and the default is true.
     */
    public static boolean isFirstShow() {
        return Database.getSharedPreferences().getBoolean(USER_TAG_ACTIVITY_FLAG, true);
    }

    private void initViewPager() {

        PagerInfo pagerInfo;
        // Created before the adapter because addItem appends to this list.
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        pagerInfo = new PagerInfo(UserStep1Fragment_9_1.class);
        myViewPagerAdapter.addItem(pagerInfo);
        pagerInfo = new PagerInfo(UserStep3Fragment.class);
        myViewPagerAdapter.addItem(pagerInfo);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With two pages, a limit of 2 keeps both attached, so the step-3 fragment is usually
        // already cached when next looks for it.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void next(final BaseFragment fragment, String tag_ide_ids, String ide_content, String tag_int_ids, String int_content) {
        // Step one is done, so the related data for the chosen tag ids is requested; observeOn
        // moves the result to the main thread so doOnNext can touch views.
        if (fragment instanceof UserStep1Fragment_9_1) {


            UserApi.getTagRelatives(tag_ide_ids, tag_int_ids)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SubscriberBase<Album2User>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(final Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(final Album2User item) {
                    super.doOnNext(item);
                    // The page changes first. The lookup uses the autoboxed key 1, which matches
                    // the Integer keys stored by instantiateItem. If nothing is cached, the data
                    // is dropped but the page still changes.
                    mViewPager.setCurrentItem(1, false);
                    UserStep3Fragment fragment = (UserStep3Fragment) fragmentWeakContainer.get(1);
                    if (fragment != null) {
                        fragment.setAlbum2User(item);

                        fragment.refresh(new Bundle());
                    }
                }
            });
        }
        if (fragment instanceof UserStep3Fragment) {
            skip();
        }

    }

    @Override
    public void skip() {
        AppEvent.onEvent("register_follow_up_recommendation_skip_9_0");
        Intent data = new Intent();
        data.setFlags(-1);
        setResult(REQUEST_CODE_USER_TAG, data);
        finish();
    }

    @Override
    public void pre(final BaseFragment fragment) {

    }

    @Override
    public void next(final BaseFragment fragment, String tag_ids, final String content) {

    }

    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(final Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public Fragment getItem(final int position) {
            // Returns the cached fragment for this position; otherwise builds one from the page's
            // class with empty arguments.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                return fragment;
            }

            Bundle bundle = new Bundle();
            return Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName(), bundle);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Checks the cache first, so an already attached fragment skips the base class. Only
            // step-one fragments get this activity as their listener, and they get it on every
            // call.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null) {
                fragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, fragment);
            }
            if (fragment instanceof UserStep1Fragment_9_1) {
                ((UserStep1Fragment_9_1) fragment).setEvent(UserTagActivity_9_1.this);
            }
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Drops the position from the cache so the next instantiateItem builds a fresh
            // fragment.
            super.destroyItem(container, position, object);
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        @Override
        public int getItemPosition(final Object object) {
            // POSITION_NONE makes every notifyDataSetChanged, including the one in addItem, treat
            // every page as changed.
            return POSITION_NONE;
        }

        public void addItem(final PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            this.notifyDataSetChanged();
        }

    }
}
