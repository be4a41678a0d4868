/*
 * Hosts the study tab: a header with edit, search and message buttons, and a ViewPager with one
 * page, SPathFragment, behind a tab strip that is hidden. Layout init builds the pager adapter,
 * keeps tab and pager in sync both ways, and registers with the MessageService event bus. The bus
 * delivers notice lists that are summed into msgTotal, which drives the red message badge when a
 * list arrives and again on every onResume. Page fragments are cached by position while they
 * exist, so activity results can be forwarded to the first page.
 */
package com.gallabex.me.ui.study4course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.discovery.DActivityFragment;
import com.gallabex.me.ui.discovery.DHomeFragment;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.widget.tab.ViewPagerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyFragment extends BaseFragment {
    public static final int INDEX_PATH = 0;
    private List<PagerInfo> fragmentList;
    /**
     * Cache of live page fragments keyed by boxed Integer position. instantiateItem fills it,
     * destroyItem empties it, and getItem and onActivityResult read it.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();


    RelativeLayout mBtnHistoryWrapper;

    LinearLayout mSearchView;

    ImageView mMessageImageView;

    FrameLayout mMessageView;

    ViewPagerTab mTab;

    ViewPager mViewPager;

    TextView mRemindText;

    ImageView mRemindMore;

    RelativeLayout mRemindWrapper;

    FrameLayout mContentWrapper;

    ImageView mPicNoweb;

    LinearLayout mNoWebWrapper;

    ImageView mMessageRed;

    ImageView mEditImage;

    private JsonArray msgNotices;


    private FragmentViewPagerAdapter myViewPagerAdapter;// 滑动页



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setContentView(R.layout.study_fragment);
        ButterKnife.bind(this,getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentDataBind() {

    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this,getFragmentViewRoot());

        mTab.addItem(getString(R.string.study_tab_path), INDEX_PATH);

        // The tab is selected before it is hidden, so its state matches page 0 while it is
        // invisible.
        mTab.changeTab(INDEX_PATH);
        mTab.setVisibility(View.GONE);


        initViewPager();

        /**
         *重新注册事件， 防止未注销
         */
        MessageService.getEventBus().unregister(this);
        // Unregistering first leaves a single registration if layout init runs more than once.
        MessageService.getEventBus().register(this);

        mEditImage.setColorFilter(Color.parseColor("#ffffff"));




    }

    public void click(View v) {
        switch (v.getId()){
            case R.id.btn_history_wrapper:
                Intent intent = new Intent();
                intent.setClass(getActivity(), MicroblogEditActivity.class);
                intent.putExtras(new Bundle());
                startActivity(intent);
                break;

            case R.id.search_view:
                startActivity(new Intent(getActivity(),SearchActivity.class));
                break;
            case R.id.message_view:

                // The envelope is reset on tap, while the red badge is left to the next
                // MessageReceivedEvent.
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);

                AppEvent.onEvent("learning_message_clicks_9_0");
                // msgNotices is null until the first event arrives, so the message center can
                // receive null.
                MessageCenterActivity.start(getActivity(),msgNotices);
                break;
        }
    }

    private void initViewPager() {

        // fragmentList must exist before the adapter is built, because the adapter's constructor
        // calls setAdapter and getCount reads this list.
        fragmentList = new ArrayList<>();
        /**
         * 创建这几个ViewPager下的fragment
         */
        myViewPagerAdapter = new FragmentViewPagerAdapter();


        PagerInfo pathinfo = new PagerInfo(SPathFragment.class);

        myViewPagerAdapter.addItem(pathinfo);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int position) {
                mTab.changeTab(position);



            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps pages within 5 of the current one alive, which covers the whole single-page list.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(INDEX_PATH);
        // Tab taps move the pager and onPageSelected moves the tab, so each side stays in step
        // with the other.
        mTab.setEvent(new ViewPagerTab.Event() {
            @Override
            public void changeTab(int position) {
                mViewPager.setCurrentItem(position);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        // A null arg hides the badge and clears msgTotal, so onResume keeps it hidden.
        msgNotices = event.arg;
        if (msgNotices == null) {
            msgTotal = 0;
            if (mMessageRed != null) {
                mMessageRed.setVisibility(View.GONE);
            }
            return;
        }
        msgTotal =0 ;

        // Each notice is an object with integer type and count fields. Counts are summed only for
        // types 4, 5, 2 and 9; for example {4,3},{1,7},{9,2} gives msgTotal 5 and shows the badge.
        for (JsonElement jsonElement : msgNotices) {
            int type= jsonElement.getAsJsonObject().get("type").getAsInt();
            int count = jsonElement.getAsJsonObject().get("count").getAsInt();
            if (type == 4 ||type == 5 || type == 2 || type == 9){
                msgTotal+=count;
            }

        }

        // The badge view may be unbound when the event arrives, so it is null-checked, and
        // msgTotal still keeps the result for onResume.
        if (mMessageRed != null) {
            if (msgTotal >0){
                mMessageRed.setVisibility(View.VISIBLE);
            }else {
                mMessageRed.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Shared by the event handler and onResume, so the badge state survives the fragment being
     * paused.
     */
    int msgTotal =0;

    @Override
    public void onResume() {
        super.onResume();
         // Reapplies the badge from the last computed total, since an event may have arrived while
         // the fragment was not resumed.
         if (msgTotal >0){
             mMessageRed.setVisibility(View.VISIBLE);
         }else {
             mMessageRed.setVisibility(View.GONE);

         }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageService.getEventBus().unregister(this);
    }

    /**
     * Describes one pager page by the fragment class that getItem instantiates by name.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }

    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentViewPagerAdapter(){
            super(getChildFragmentManager());
            // Attaches itself to mViewPager at construction, so building the adapter also installs
            // it.
            mViewPager.setAdapter(this);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for a live position. Otherwise it creates a new one from
            // the page's class name with an empty argument Bundle.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment!= null){
                return fragment;
            }

            Bundle args = new Bundle();
            return Fragment.instantiate(getActivity().getApplicationContext(), fragmentList.get(position).aClass.getName(), args);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so the
            // pager destroys and rebuilds them.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null){
                 // On a cache miss the base class restores or creates the fragment, then the
                 // type-specific setup below runs once before the fragment is cached.
                 fragment =  (Fragment) super.instantiateItem(container,position);
                if (fragment instanceof DActivityFragment){

                    ((DActivityFragment)fragment).setUrl("http://www.host.example/platform_app/search");
                }


                if (fragment instanceof DHomeFragment){

                    //添加VP
                    ((DHomeFragment) fragment).setViewPager(mViewPager);
                }

                fragmentWeakContainer.put(position,fragment);
                return fragment;
            }else {
                return fragment;
            }

        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);

            // Drops the cache entry so getItem and onActivityResult stop seeing a destroyed
            // fragment.
            if (fragmentWeakContainer.get(position) != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            this.notifyDataSetChanged();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the page at INDEX_PATH, and only while it is instantiated; otherwise
        // they are dropped.
        if (fragmentWeakContainer.get(INDEX_PATH) != null) {
            fragmentWeakContainer.get(INDEX_PATH).onActivityResult(requestCode, resultCode, data);
        }
    }
}
