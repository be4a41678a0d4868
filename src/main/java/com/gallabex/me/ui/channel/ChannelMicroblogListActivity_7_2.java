/*
 * Shows one channel as four swipeable list pages under a tab bar, and lets the user post or search
 * within that channel. onCreate builds the pager first, then reads the channel id and title from
 * the launching intent; start packs those same extras. The pager adapter creates each page
 * fragment, binds it by position to a list adapter and a paged fetch keyed on mChannelId, and
 * caches it in fragmentWeakContainer until the pager destroys it. Tab clicks move the pager and
 * page changes move the tab highlight, so the two stay in step.
 */
package com.gallabex.me.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.RxListFragmentBind;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.fragment.RxListFragment;
import com.gallabex.me.ui.rx.impl.RxListBaseDataSubscriber;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.ui.search.SearchHomeSectionAdapter;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.widget.ChannelTabButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelMicroblogListActivity_7_2 extends ActionBarBaseActivity {
    /**
     * Page size sent with every list request; each fetch asks for up to 20 items after the
     * fragment's current cursor.
     */
    public static final int MAX_COUNT = 20;
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title";
    /**
     * Stays -1 when the intent carries no channel id; newMb then opens no editor, while list
     * fetches and search still send -1.
     */
    public long mChannelId = -1;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tablebutton)
    ChannelTabButton mTabButton;
    /**
     * Page descriptors in pager order; its size is the page count, so the position switch in
     * instantiateItem must match the order in which items are added.
     */
    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    @BindView(R.id.myviewpager)
    ViewPager mViewPager;
    /**
     * Maps a pager position, boxed as an Integer, to the fragment already bound for it, so a page
     * is bound once until destroyItem drops it.
     */
    private HashMap<Object, RxListFragment> fragmentWeakContainer = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_microblog_list_new);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Highlights the first tab to match the pager's default first page.
        mTabButton.changeTab(0);
        // Tab clicks drive the pager; the reverse direction is wired in initViewPager through
        // onPageSelected.
        mTabButton.setEvent(new ChannelTabButton.Event() {
            @Override
            public void changeTab(int index) {
                mViewPager.setCurrentItem(index);
            }
        });

        // Runs before the extras are read, but the page bindings read mChannelId only when they
        // fetch, not when they are bound.
        initViewPager();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(CHANNEL_ID)) {
            mChannelId = extras.getLong(CHANNEL_ID);
        }
        if (extras != null && extras.containsKey(CHANNEL_TITLE)) {
            mTitle.setText(extras.getString(CHANNEL_TITLE));
        }
    }

    public void back() {
        finish();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // The adapter constructor attaches itself to mViewPager, so it is live before any item is
        // added, and each addItem notifies it.
        myViewPagerAdapter = new FragmentViewPagerAdapter();

        // 建立fragment的对象
        PagerInfo info = new PagerInfo(RxLinearListFragment.class);
        // All four pages use the same list fragment class; they differ only in what
        // instantiateItem binds to them by position.
        myViewPagerAdapter.addItem(info);

        PagerInfo info1 = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(info1);

        PagerInfo info2 = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(info2);

        PagerInfo info3 = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(info3);

        // 设置viewpager的事件处理对象
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabButton.changeTab(position);
            }
        });
        // With four pages and a limit of 3, the pager keeps every page alive from any position;
        // for example, from page 0 it retains pages 1 to 3. Pages are therefore rarely destroyed
        // and rebound.
        mViewPager.setOffscreenPageLimit(3);
        //设置默认页为第一页
        mViewPager.setCurrentItem(0);
    }

    /**
     * Holds the fragment class to instantiate for one page.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> fragcls) {
            aClass = fragcls;
        }
    }

    /**
     * State pager adapter that puts the position cache in front of the base class, so a page's
     * fragment is bound once each time it is created.
     */
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public Fragment getItem(int position) {
            // Prefers the cached, already bound fragment; otherwise it creates a fresh, unbound
            // one from the page's class with empty arguments, which instantiateItem then binds.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                return fragment;
            } else {
                Bundle args = new Bundle();
                return Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName(), args);
            }
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A cached fragment is returned as is, skipping both the base class and rebinding.
            RxListFragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null) {
                // The base class may return a restored fragment or one from getItem; the cast
                // requires each page class to be an RxListFragment.
                fragment = (RxListFragment) super.instantiateItem(container, position);
                // Pages 0 and 1 share the program binding and differ only in the position passed
                // to the fetch; page 2 lists sections and page 3 dub entries; any other position
                // stays unbound.
                switch (position) {
                    case 0:
                        bindProgramFragment(fragment, 0);
                        break;
                    case 1:
                        bindProgramFragment(fragment, 1);
                        break;
                    case 2:
                        bindSectionFragment(fragment);
                        break;
                    case 3:
                        bindDubFragment(fragment);
                        break;
                    default:
                        break;
                }

                // Cached only after binding, so later calls for this position reuse the bound
                // fragment.
                fragmentWeakContainer.put(position, fragment);
                return fragment;
            } else {
                return fragment;
            }
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Dropping the cache entry makes the next instantiateItem for this position create and
            // bind a fresh fragment.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(PagerInfo item) {
            fragmentList.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged from addItem treat the existing pages
            // as removed and re-instantiate them.
            return POSITION_NONE;
        }
    }

    /**
     * Inactive account: refetch the user. Without email activation, show the bind dialog;
     * otherwise open the editor. Guest: refetch the user. If still a guest, open account
     * management; otherwise open the editor. Any other user opens the editor directly. The editor
     * opens only when a channel id is known. A failed fetch opens the bind dialog or account
     * management on the stored info.
     */
    public void newMb() {
        // Ignores the tap when NoDoubleClickUtils reports a repeat click.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (!Personalization.get().getAuthInfo().isActive()) {
                // Both observeOn and subscribeOn use the main thread, so the callbacks can show
                // the dialog and start activities directly.
                UserApi.getUserInfo(
                        Personalization.get().getUserAuthInfo().getId(), false).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Stores the refetched info before branching, so Personalization holds the
                        // server's answer whichever screen opens.
                        Personalization.get().setUserInfo(userInfo);
                        if (!userInfo.email_activation) {
                            UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                        } else {
                            if (mChannelId != -1) {
                                AppEvent.onEvent("edit_forum_program_page_7_0");
                                MicroblogEditActivity.start(ChannelMicroblogListActivity_7_2.this, mChannelId);
                            }
                        }
                    }
                });
            } else {
                if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(
                            Personalization.get().getUserAuthInfo().getId(), false).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            startActivity(new Intent(ChannelMicroblogListActivity_7_2.this, AccountManagementActivity.class));
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);

                            // Reads guest status back from Personalization after setUserInfo,
                            // rather than from userInfo directly.
                            if (Personalization.get().getAuthInfo().isGuest()) {
                                startActivity(new Intent(ChannelMicroblogListActivity_7_2.this, AccountManagementActivity.class));
                            } else {
                                if (mChannelId != -1) {
                                    AppEvent.onEvent("edit_forum_program_page_7_0");
                                    MicroblogEditActivity.start(ChannelMicroblogListActivity_7_2.this, mChannelId);
                                }
                            }
                        }
                    });
                } else {
                    if (mChannelId != -1) {
                        AppEvent.onEvent("edit_forum_program_page_7_0");
                        MicroblogEditActivity.start(this, mChannelId);
                    }
                }
            }

        }
    }

    /**
     * Opens search scoped to this channel; the extras go under the keys channel and type, with
     * type fixed at 1.
     */
    public void search() {
        AppEvent.onEvent("search_forum_program_page_7_0");
        Intent intent = new Intent(ChannelMicroblogListActivity_7_2.this, SearchActivity.class);
        intent.putExtra("channel", mChannelId);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Binds page 2 to a section adapter whose fetch sends the channel id, the fragment's current
     * cursor and MAX_COUNT.
     */
    private void bindSectionFragment(final RxListFragment fragment) {
        RxListFragmentBind
                .bindFragment(fragment)
                .bindAdapter(
                        new SearchHomeSectionAdapter(this)
                )
                .subscribe(new RxListBaseDataSubscriber<Section>(fragment) {
                    @Override
                    public Observable<RxBaseData<Section>> bindData() {
                        return MicroBlogApi.getRxSectionListInChannel(
                                mChannelId,
                                fragment.getAction().cursor,
                                MAX_COUNT
                        );
                    }

                });
    }

    /**
     * Binds a program page; position selects the feed and is passed first to the fetch, ahead of
     * the channel id, page size and cursor. The cursor is read from the fragment's action on every
     * bindData call, so each call uses whatever cursor the fragment holds at that moment.
     */
    private void bindProgramFragment(final RxListFragment fragment, final int position) {
        RxListFragmentBind
                .bindFragment(fragment)
                .bindAdapter(
                        new ChannelMicroblogAdapter(this)
                )
                .subscribe(new RxListBaseDataSubscriber<DataType>(fragment) {
                    @Override
                    public Observable<RxBaseData<DataType>> bindData() {
                        return MicroBlogApi.fetchRxChannelMicroblog(
                                position,
                                mChannelId,
                                MAX_COUNT,
                                fragment.getAction().cursor
                        );
                    }

                });
    }

    /**
     * Binds page 3 to dub entries, fetched by channel id, cursor and MAX_COUNT, in the same
     * argument order as the section fetch.
     */
    private void bindDubFragment(final RxListFragment fragment) {
        RxListFragmentBind
                .bindFragment(fragment)
                .bindAdapter(
                        new ChannelDubShowAdapter(this)
                )
                .subscribe(new RxListBaseDataSubscriber<MicroBlogDetail>(fragment) {
                    @Override
                    public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                        return MicroBlogApi.getRxDubListInChannel(
                                mChannelId,
                                fragment.getAction().cursor,
                                MAX_COUNT
                        );
                    }

                });
    }

    /**
     * Launches the screen with the id and title under this class's keys, which onCreate reads
     * back; onCreate does not fail if either is absent.
     */
    public static void start(Context context, long channelId, String title){
        Intent intent = new Intent(context, ChannelMicroblogListActivity_7_2.class);
        Bundle bundle = new Bundle();
        bundle.putLong(CHANNEL_ID, channelId);
        bundle.putString(CHANNEL_TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
