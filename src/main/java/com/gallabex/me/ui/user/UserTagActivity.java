/*
 * Hosts a pager of up to three tag steps: identity tags, interest tags and, when the ISHOWTHREE
 * extra is true or absent, recommended albums and users. On start it marks the first-show flag as
 * done and builds the pager. It then loads the user's profile and the full identity-tag tree in
 * parallel, checks the tags already on the profile, and hands the list to the first two pages.
 * Pages report back through the NextEvent callbacks: step one chooses which interests step two
 * shows, and step two triggers the tag-relatives request that either feeds step three or ends the
 * flow. Fragments are reached through a position-keyed cache that instantiateItem fills and
 * destroyItem empties, and the activity finishes with RESULT_OK carrying the chosen identity and
 * interest names.
 */
package com.gallabex.me.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.core.Database;
import com.gallabex.me.dao.Album2User;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.NOScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UserTagActivity extends ActionBarBaseActivity implements NextEvent {

    private static final String TAG = "UserTagActivity";
    //初次进入展示该界面
    public static final String USER_TAG_ACTIVITY_FLAG = "UserTagActivity8.0";

    //只显示序号页面
    public static final String PAGE_ONLY = "PAGE_ONLY";

    //显示指定页下标
    public static final String PAGE_N = "PAGE_N";

    //传入的TAG数据的key
    public static final String IDENTITY_STRS = "IDENTITY_STRS";

    public static final String INTEREST_STRS = "INTEREST_STRS";

    public static final String ISHOWTHREE = "ishowthree";

    /**
     * Page indexes follow the order in which initViewPager adds the pages. The third page has no
     * constant and is addressed with the literal 2.
     */
    public static final int PAGE_IDENTIFY = 0;

    public static final int PAGE_INTEREST = 1;

    /**
     * Request code that both static launchers pass to startActivityForResult.
     */
    public static final int REQUEST_CODE_USER_TAG = 55;

    /**
     * Read with getLongExtra, so a caller must put a long. An int extra under PAGE_N is not read
     * as a long, and the pager then opens on page 0.
     */
    private long page_n;

    private boolean pageOnly;

    //身份标签ID合并字符串
    private String identity_ids;
    //兴趣标签ID合并字符串
    private String interest_ids;


    //身份标签名称，返回时带回
    private String identity_str;
    //兴趣标签名称，返回时带回
    private String interest_str;

    private List<PagerInfo> fragmentList;

    private FragmentViewPagerAdapter myViewPagerAdapter;

    FrameLayout mBgFragment;

    @Bind(com.gallabex.me.R.id.fl_toolbar)
    FrameLayout mToolbar;

    NOScrollViewPager mViewPager;

    /**
     * Maps a position to its live fragment so callbacks can reach pages. Keys are Integer
     * positions, and lookups such as get(PAGE_IDENTIFY) autobox to an equal Integer, so they
     * match. It holds strong references until destroyItem removes the entry.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<Object, Fragment>();

    /**
     * Decides whether the third page is added at all, and whether step two's result goes to that
     * page or ends the flow.
     */
    private boolean isShowThreePage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogUtil.dWhenDebug(TAG, "onCreate: ");

        // Window features must be requested before the content is set up, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(UserTagActivity.this, 128);
        super.onCreate(savedInstanceState);

        setContentView(com.gallabex.me.R.layout.user_tag_activity);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //适配沉浸式布局
        int statusBarHeight = DisplayAdapter.getStatusBarHeight();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the toolbar below the status bar, because the status bar is translucent and the
        // layout draws under it.
        params.setMargins(0, statusBarHeight, 0, 0);
        mToolbar.setLayoutParams(params);
        DisplayAdapter.StatusBarLightMode(this, DisplayAdapter.StatusBarLightMode(this));

        page_n = getIntent().getLongExtra(PAGE_N, 0);

        pageOnly = getIntent().getBooleanExtra(PAGE_ONLY, false);

        identity_str = getIntent().getStringExtra(IDENTITY_STRS);
        interest_str = getIntent().getStringExtra(INTEREST_STRS);

        isShowThreePage = getIntent().getBooleanExtra(ISHOWTHREE, true);


        SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
        // Cleared on every creation, so isFirstShow, which defaults to true, returns false from
        // then on. commit writes synchronously.
        editor.putBoolean(USER_TAG_ACTIVITY_FLAG, false).commit();

        //初始化 viewPager
        initViewPager();

    }

    /**
     * Both requests run on the io scheduler, and zip waits for both results. If either request
     * fails, doOnError only hides the loading animation and mList stays null.
     */
    private void fetchTigs() {
        showLoadingAnim();
        Observable.zip(UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false), UserApi.getIdentityTagsAll(), new Func2<UserInfo, List<IdentityTagsBean_9_1>, List<IdentityTagsBean_9_1>>() {
            @Override
            public List<IdentityTagsBean_9_1> call(UserInfo userInfo, List<IdentityTagsBean_9_1> list) {

                if (userInfo != null && userInfo.tags != null) {

                    // Stays 0 when no identity name matches, so interests are then read from the
                    // first identity.
                    int identityIndex = 0;

                    //赋值 身份标签
                    if (!TextUtils.isEmpty(userInfo.tags.identity_tag)) {
                        for (int i = 0; i < list.size(); i++) {
                            IdentityTagsBean_9_1 identityTagsBean = list.get(i);
                            // contains is a substring test on the stored string. With a stored
                            // identity_tag of "A,B" and names "A", "C", "B" at indexes 0 to 2,
                            // entries 0 and 2 are checked and identityIndex ends at 2, the last
                            // match. A name that is part of a longer stored name also matches.
                            if (userInfo.tags.identity_tag.contains(identityTagsBean.identity_name)) {
                                identityTagsBean.checked = true;
                                identityIndex = i;
                            }
                        }
                    }

                    //赋值 兴趣标签
                    if (!TextUtils.isEmpty(userInfo.tags.interest_tag)) {
                        // Only the interests under identityIndex, meaning the last matching
                        // identity, are checked. list.get(identityIndex) needs a non-empty tag
                        // list.
                        for (int i = 0; i < list.get(identityIndex).interests.size(); i++) {
                            IdentityTagsBean_9_1.InterestTagsBean interestTagsBean = list.get(identityIndex).interests.get(i);
                            if (userInfo.tags.interest_tag.contains(interestTagsBean.interest_name)) {
                                interestTagsBean.checked = true;
                            }
                        }
                    }
                }

                return list;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<IdentityTagsBean_9_1>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(List<IdentityTagsBean_9_1> list) {
                        super.doOnNext(list);

                        // Stored so that pages created later can receive the tags in
                        // instantiateItem, and so that step one's next() can look up interests by
                        // identity id.
                        mList = list;

                        // Fragments missing from the cache, because they are not yet created or
                        // were destroyed, are skipped here; instantiateItem hands step 1 the list.
                        UserStep1Fragment userStep1Fragment = (UserStep1Fragment) fragmentWeakContainer.get(PAGE_IDENTIFY);
                        if (userStep1Fragment != null) {
                            userStep1Fragment.setIdentityTagsBean(list);
                            userStep1Fragment.setShowThreePage(isShowThreePage);
                            userStep1Fragment.refresh(new Bundle());
                        }

                        // Each checked identity sets its interests in turn, so when several are
                        // checked the last one wins, and the page refreshes once per match.
                        UserStep2Fragment userStep2Fragment = (UserStep2Fragment) fragmentWeakContainer.get(PAGE_INTEREST);
                        if (userStep2Fragment != null) {
                            for (IdentityTagsBean_9_1 item : list) {
                                if (item.checked) {
                                    userStep2Fragment.setInterestTagsBean(item.interests);
                                    userStep2Fragment.refresh(new Bundle());
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Returns true until an instance of this activity has been created once, because onCreate
     * stores false under the same key.
     */
    public static boolean isFirstShow() {
        return Database.getSharedPreferences().getBoolean(USER_TAG_ACTIVITY_FLAG, true);
    }

    public List<IdentityTagsBean_9_1> mList;

    /**
     * The page classes are registered before any data arrives, and the tag fetch starts last,
     * after the pager is set up.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<PagerInfo>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo one = new PagerInfo(UserStep1Fragment.class);
        myViewPagerAdapter.addItem(one);

        PagerInfo twoo = new PagerInfo(UserStep2Fragment.class);
        myViewPagerAdapter.addItem(twoo);

        // When the third page is left out, getCount is 2 and step two ends the flow through skip.
        if (isShowThreePage) {
            PagerInfo three = new PagerInfo(UserStep3Fragment.class);
            myViewPagerAdapter.addItem(three);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With at most three pages, a limit of 3 keeps neighbouring pages alive while paging, so
        // they are not destroyed and dropped from the cache as the user moves between steps.
        mViewPager.setOffscreenPageLimit(3);
        // page_n is cast to int, and ViewPager clamps a value beyond the last page.
        mViewPager.setCurrentItem((int) page_n, false);

        fetchTigs();
    }

    /**
     * Holds only the page's class. getItem builds the fragment from the class name by reflection.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Attaches itself to mViewPager as soon as it is built, before any page is added.
         */
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the cached page if there is one. Otherwise it builds the registered class
            // with an empty Bundle, leaving all data to the setters in instantiateItem.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                return fragment;
            } else {
                Bundle bundle = new Bundle();
                fragment = Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName(), bundle);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create the pages,
            // which also clears their cache entries through destroyItem.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A cached fragment is returned without calling super, so only the first instantiation
            // of a position goes through the fragment manager.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null) {
                fragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, fragment);
            }

            // Callbacks and data are pushed on every instantiation, cached or not, so a page made
            // before or after fetchTigs finished ends up in the same state. mList is null until
            // the fetch succeeds.
            if (fragment instanceof UserStep1Fragment) {
                ((UserStep1Fragment) fragment).setEvent(UserTagActivity.this);
                ((UserStep1Fragment) fragment).setPageOnly(pageOnly);
                // the tags may have come before this page was made
                ((UserStep1Fragment) fragment).setIdentityTagsBean(mList);
                ((UserStep1Fragment) fragment).setShowThreePage(isShowThreePage);
            }
            if (fragment instanceof UserStep2Fragment) {
                ((UserStep2Fragment) fragment).setEvent(UserTagActivity.this);
                ((UserStep2Fragment) fragment).setPageOnly(pageOnly);
                // the tags may have come before this page was made (the 兴趣 row opens on it)
                if (mList != null) {
                    // As in fetchTigs, the last checked identity decides which interests step two
                    // shows.
                    for (IdentityTagsBean_9_1 item : mList) {
                        if (item.checked) {
                            ((UserStep2Fragment) fragment).setInterestTagsBean(item.interests);
                        }
                    }
                }
            }
            // Step three receives only the callback here. Its data arrives later through
            // setAlbum2User in next().
            if (fragment instanceof UserStep3Fragment) {
                ((UserStep3Fragment) fragment).setEvent(UserTagActivity.this);
            }
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry makes a destroyed page get re-created rather than reused from the
            // cache.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Notifying after each add lets getCount grow as pages are registered.
         */
        public void addItem(PagerInfo clss) {
            fragmentList.add(clss);
            notifyDataSetChanged();
        }
    }

    /**
     * 下一步
     *
     * @param fragment
     * @param tag_ide_ids     身份ID合并字符串
     * @param ide_content     身份名称合并字符串
     * @param tag_int_ids     兴趣ID合并字符串
     * @param int_content     兴趣名称合并字符串
     */
    @Override
    public void next(BaseFragment fragment, String tag_ide_ids, String ide_content, String tag_int_ids, String int_content) {

    }

    /**
     * 下一步
     *
     * @param fragment
     * @param ids_content ID合并字符串
     * @param strs        名称合并字符串
     */
    @Override
    public void next(BaseFragment fragment, String ids_content, final String strs) {
        // Step one reports a single identity, and the id must equal identity_tag_id written as
        // text. A joined value like "3,5" matches no entry, so step two keeps its old interests.
        // When step two is cached, mList must already be loaded.
        if (fragment instanceof UserStep1Fragment) {
            identity_ids = ids_content;
            identity_str = strs;
            UserStep2Fragment userStep2Fragment = (UserStep2Fragment) fragmentWeakContainer.get(PAGE_INTEREST);
            if (userStep2Fragment != null) {
                for (IdentityTagsBean_9_1 item : mList) {
                    if (ids_content.equals("" + item.identity_tag_id)) {
                        userStep2Fragment.setInterestTagsBean(item.interests);
                    }
                }
                userStep2Fragment.refresh(new Bundle());
            }
            // Moves to step two even when it is not cached yet. instantiateItem then gives it the
            // interests of mList's checked identity.
            mViewPager.setCurrentItem(PAGE_INTEREST, false);
        }

        if (fragment instanceof UserStep2Fragment) {
            interest_ids = ids_content;
            interest_str = strs;
            // identity_ids is set only when step one reports, so it is null if this activity
            // opened directly on step two and step one never reported. Nothing advances on error,
            // and the page stays where it is.
            UserApi.getTagRelatives(identity_ids, ids_content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Album2User>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(Album2User item) {
                            super.doOnNext(item);
                            // Switching first lets the pager create step three if it does not
                            // exist yet, so the cache lookup that follows can find it.
                            // setAlbum2User pre-checks all albums and users before refresh redraws
                            // them.
                            if (isShowThreePage) {
                                mViewPager.setCurrentItem(2, false);
                                UserStep3Fragment userStep3Fragment = (UserStep3Fragment) fragmentWeakContainer.get(2);
                                if (userStep3Fragment != null) {
                                    userStep3Fragment.setAlbum2User(item);
                                    userStep3Fragment.refresh(new Bundle());
                                }
                            } else {
                                // Without a third page the relatives result is not used, and the
                                // flow ends here.
                                skip();
                            }
                        }
                    });
        }

        if (fragment instanceof UserStep3Fragment) {
            // A report from step three ends the flow with the names gathered so far.
            skip();
        }
    }

    @Override
    public void skip() {
        // Returns names, not ids. If a step never reported, the values are the IDENTITY_STRS and
        // INTEREST_STRS extras from the launching intent, which may be null.
        Intent intent = new Intent();
        intent.putExtra("USERTAG_IDENTITY", identity_str);
        intent.putExtra("USERTAG_INTEREST", interest_str);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void pre(BaseFragment fragment) {
        // Back moves one page. A report from step one has no page to go back to and is ignored.
        if (fragment instanceof UserStep2Fragment) {
            mViewPager.setCurrentItem(PAGE_IDENTIFY, false);
        }
        if (fragment instanceof UserStep3Fragment) {
            mViewPager.setCurrentItem(PAGE_INTEREST, false);
        }
    }

    /**
     * Both launchers use REQUEST_CODE_USER_TAG, so the caller's onActivityResult receives the
     * USERTAG_IDENTITY and USERTAG_INTEREST extras set in skip(). This one leaves out the
     * recommendations page.
     */
    public static void startActivityNoThree(ActionBarBaseActivity mActivity) {
        Intent intent = new Intent(mActivity, UserTagActivity.class);
        intent.putExtra(UserTagActivity.ISHOWTHREE, false);
        mActivity.startActivityForResult(intent, UserTagActivity.REQUEST_CODE_USER_TAG);
    }

    /**
     * Same as above but with the third page shown, which is also the default when ISHOWTHREE is
     * absent.
     */
    public static void startActivity(ActionBarBaseActivity mActivity) {
        Intent intent = new Intent(mActivity, UserTagActivity.class);
        intent.putExtra(UserTagActivity.ISHOWTHREE, true);
        mActivity.startActivityForResult(intent, UserTagActivity.REQUEST_CODE_USER_TAG);
    }
}
